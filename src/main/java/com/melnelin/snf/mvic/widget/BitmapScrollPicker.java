/*
 * ScrollPickerView subclass that draws each bitmap fitted inside its cell, shrinking and fading it
 * with its distance from center. It asks for 48 dp square cells when measuring.
 */
package com.melnelin.snf.mvic.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * 图片横向滚动选择器：每项画一张图，中间项原大，越往两边越小越淡。
 */
public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {

    /** 两边的项最小缩放与最低透明度 */
    private static final float MIN_SCALE = 0.6f;
    private static final int MIN_ALPHA = 90;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF mRect = new RectF();
    private final int mDefaultItemSize;

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp in pixels, truncated to int: 144 px at density 3.
        mDefaultItemSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void drawItem(Canvas canvas, Bitmap item, float centerX, float centerY,
                            float itemWidth, float itemHeight, float distance) {
        // Null or recycled bitmaps are skipped, since drawing a recycled bitmap throws.
        if (item == null || item.isRecycled()) {
            return;
        }
        // The effect saturates two items out: distance 1 gives fraction 0.5, scale 0.8 and alpha
        // 172; distance 2 or more gives 0.6 and 90.
        float fraction = Math.min(1f, distance / 2f);
        float scale = 1f - (1f - MIN_SCALE) * fraction;
        // 等比缩放到格子里
        float fit = Math.min(itemWidth / item.getWidth(), itemHeight / item.getHeight()) * scale;
        float halfW = item.getWidth() * fit / 2f;
        float halfH = item.getHeight() * fit / 2f;
        mRect.set(centerX - halfW, centerY - halfH, centerX + halfW, centerY + halfH);
        mPaint.setAlpha((int) (255 - (255 - MIN_ALPHA) * fraction));
        canvas.drawBitmap(item, null, mRect, mPaint);
    }

    @Override
    protected int getDesiredItemWidth() {
        return mDefaultItemSize;
    }

    @Override
    protected int getDesiredItemHeight() {
        return mDefaultItemSize;
    }
}
