/*
 * Image view that draws its content description centered over the image in bold white text with a
 * dark shadow. onSizeChanged fixes the text size and position, shrinking the text to fit the
 * width, and onDraw paints it after the image. Size and position are computed only when the view's
 * size changes.
 */
package com.melnelin.snf.mvic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 占位图按钮：一个 ImageView，在图片上居中写出 android:contentDescription 的文字，
 * 让只有纯色占位图的按钮也有一个字说明它做什么
 */
public class WordImageView extends AppCompatImageView {

    /** 文字字号（sp），放不下时缩小到 View 宽度减去两边留白（dp） */
    private static final float TEXT_SIZE_SP = 12f;
    private static final float SIDE_PADDING_DP = 2f;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mTextX;
    private float mTextBaseLine;

    public WordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTypeface(Typeface.DEFAULT_BOLD);
        // 深色阴影让白字在任何颜色的占位图上（也在图外的白底上）都看得清
        mPaint.setShadowLayer(1.5f * density, 0, 0, Color.BLACK);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        CharSequence word = getContentDescription();
        if (TextUtils.isEmpty(word)) {
            return;
        }
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
        mPaint.setTextSize(size);
        // Width minus 2 dp on each side: at density 2 and w = 100, room is 100 - 8 = 92 px.
        float room = w - 2 * SIDE_PADDING_DP * getResources().getDisplayMetrics().density;
        float width = mPaint.measureText(word.toString());
        // The room > 0 check avoids a zero or negative text size on very narrow views.
        if (width > room && room > 0) {
            // Scales linearly: text measuring 120 px with 92 px of room gets size * 92 / 120,
            // about 77% of the original.
            mPaint.setTextSize(size * room / width);
        }
        // 图片画在 padding 以内，文字对准它的中心
        mTextX = (getPaddingLeft() + w - getPaddingRight()) / 2f;
        // Ascent is negative, so subtracting half of ascent + descent moves the baseline down to
        // center the glyphs. For example, ascent -22 and descent 6 shift it by 8.
        mTextBaseLine = (getPaddingTop() + h - getPaddingBottom()) / 2f - (mPaint.ascent() + mPaint.descent()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so the text sits on top.
        super.onDraw(canvas);
        CharSequence word = getContentDescription();
        if (!TextUtils.isEmpty(word)) {
            canvas.drawText(word.toString(), mTextX, mTextBaseLine, mPaint);
        }
    }
}
