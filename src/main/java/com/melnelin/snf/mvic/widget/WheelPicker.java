/*
 * A vertical wheel that draws each item as text through String.valueOf and overrides the base
 * class's item sizing and item drawing hooks. Row size comes from the widest label and the font's
 * line height. onDraw adds two divider lines around the centre row before drawing the items.
 * drawItem scales and colours each item on the shared text paint, so onDraw restores the base size
 * afterwards.
 */
package com.melnelin.snf.mvic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 竖向滚轮选择器：一列文字，拖动或快速滑动后停在某一项上，停在中间两条线之间的一项被选中并回调。
 */
public class WheelPicker extends ScrollPickerView<Object> {

    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFAAAAAA;
    private static final int COLOR_DIVIDER = 0xFFFE7778;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    private final int mItemSpace;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs, true);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        mItemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(COLOR_DIVIDER);
        // The line is at least 1px wide even at low densities; on xhdpi (density 2) it is 2px
        // wide.
        mDividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
    }

    /** 直接停到某一项，不回调监听 */
    public void setSelectedItemPosition(int position) {
        setSelectedPosition(position);
    }

    /** 停稳后回调选中的一项 */
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        setOnSelectedListener(new OnSelectedListener() {
            @Override
            public void onSelected(ScrollPickerView scrollPickerView, int position) {
                // A null listener is only dereferenced when a selection arrives, so it fails then
                // rather than here. Selections made while scrolling are ignored.
                listener.onItemSelected(WheelPicker.this, getData().get(position), position);
            }

            @Override
            public void onScrollSelect(int position) {
            }
        });
    }

    @Override
    protected int getDesiredItemWidth() {
        float textWidth = 0;
        for (Object item : getData()) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(String.valueOf(item)));
        }
        // The widest label plus 16dp on each side; with no data this is just the 32dp of padding.
        return (int) textWidth + mItemSpace * 2;
    }

    @Override
    protected int getDesiredItemHeight() {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full line height, and one extra 16dp
        // item space is added to it.
        return (int) (metrics.descent - metrics.ascent) + mItemSpace;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getItemSize() <= 0) {
            return;
        }
        // 中间选中区的上下两条线
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float top = centerY - getItemSize() / 2f;
        float bottom = centerY + getItemSize() / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mDividerPaint);
        super.onDraw(canvas);
        // drawItem leaves the paint at the last item's scaled size. Restoring the size keeps
        // getDesiredItemWidth and getDesiredItemHeight measuring at the 18sp base.
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    protected void drawItem(Canvas canvas, Object item, float centerX, float centerY,
                            float itemWidth, float itemHeight, float distance) {
        distance = Math.min(1f, distance);
        // 越靠近中间字越大、颜色越深
        mTextPaint.setTextSize(mTextSize * (1f - 0.15f * distance));
        mTextPaint.setColor(distance < 0.5f ? COLOR_SELECTED : COLOR_NORMAL);
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        // Shifts the baseline so the text is centred on centerY: with ascent -20 and descent 5,
        // the baseline lands 7.5px below centerY.
        canvas.drawText(String.valueOf(item), centerX, centerY - (metrics.ascent + metrics.descent) / 2f, mTextPaint);
    }
}
