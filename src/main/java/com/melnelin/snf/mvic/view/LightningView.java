/*
 * Draws a translucent light band that sweeps across the view, driven by a repeating ValueAnimator
 * that stores a progress value and invalidates. onSizeChanged builds the gradient and onDraw
 * shifts it by that progress. A progress of -1 means idle and draws nothing. startAnimation
 * restarts from scratch; stopAnimation and detaching from the window cancel it.
 */
package com.melnelin.snf.mvic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 闪光效果：一道斜向的亮光从左到右扫过整个 View，反复播放直到 stopAnimation()
 */
public class LightningView extends View {

    /** 一次扫过的时长与两次之间的停顿（毫秒） */
    private static final long SWEEP_DURATION = 1200;
    private static final long SWEEP_DELAY = 600;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix mMatrix = new Matrix();
    /**
     * Created in onSizeChanged; onDraw skips drawing until it exists.
     */
    private LinearGradient mGradient;
    private ValueAnimator mAnimator;
    /**
     * Negative means no sweep is running; stopAnimation resets it to this.
     */
    private float mProgress = -1f;

    public LightningView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 光带宽度为 View 宽度的一半，中间白、两边透明，带一点倾斜
        float band = w / 2f;
        // The gradient runs toward (band, h/2), so the band is tilted; for w = 400 and h = 200 it
        // ends at (200, 100).
        mGradient = new LinearGradient(0, 0, band, h / 2f,
                new int[]{0x00FFFFFF, 0x99FFFFFF, 0x00FFFFFF}, new float[]{0f, 0.5f, 1f},
                Shader.TileMode.CLAMP);
        mPaint.setShader(mGradient);
    }

    public void startAnimation() {
        // Cancels any running animator first so repeated starts never stack animators.
        stopAnimation();
        // 进度超过 1 时光带已在右侧外面，这段时间就是两次之间的停顿
        mAnimator = ValueAnimator.ofFloat(0f, 1f + (float) SWEEP_DELAY / SWEEP_DURATION);
        mAnimator.setDuration(SWEEP_DURATION + SWEEP_DELAY);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    public void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mProgress = -1f;
        // Redraws so the last band position disappears.
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels before detaching so the animator stops invalidating a view that is off the
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mProgress < 0 || mGradient == null) {
            return;
        }
        // 光带从左边外侧移到右边外侧
        float band = getWidth() / 2f;
        // Progress 0 places the band's left edge at -band, and progress 1 places it at the full
        // width. With width 400 and band 200, x runs from -200 to 400.
        float x = -band + (getWidth() + band) * mProgress;
        mMatrix.setTranslate(x, 0);
        mGradient.setLocalMatrix(mMatrix);
        // Fills the whole view, but only the translated band shows; CLAMP repeats the transparent
        // end colors elsewhere.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
    }
}
