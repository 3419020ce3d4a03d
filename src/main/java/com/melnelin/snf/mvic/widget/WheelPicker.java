package com.melnelin.snf.mvic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：一列文字，拖动或快速滑动后停在某一项上，停在中间两条线之间的一项被选中并回调。
 */
public class WheelPicker extends View {

    /** 同时可见的项数（奇数，中间一项为选中项） */
    private static final int VISIBLE_ITEM_COUNT = 5;
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFFAAAAAA;
    private static final int COLOR_DIVIDER = 0xFFFE7778;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private List<?> mData = new ArrayList<Object>();
    private int mSelectedPosition = 0;
    private OnItemSelectedListener mListener;

    /** 中间位置对应的内容坐标，停稳时等于 mSelectedPosition * mItemHeight */
    private float mScrollY = 0;
    private float mItemHeight = 0;

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mTextSize;
    private final int mItemSpace;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mLastY;
    private float mDownY;
    private boolean mDragging = false;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                context.getResources().getDisplayMetrics());
        mItemSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                context.getResources().getDisplayMetrics());
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mDividerPaint.setColor(COLOR_DIVIDER);
        mDividerPaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setData(List<?> data) {
        mData = data == null ? new ArrayList<Object>() : data;
        mScroller.forceFinished(true);
        mSelectedPosition = clampPosition(mSelectedPosition);
        mScrollY = mSelectedPosition * mItemHeight;
        requestLayout();
        invalidate();
    }

    /** 直接停到某一项，不回调监听 */
    public void setSelectedItemPosition(int position) {
        mScroller.forceFinished(true);
        mSelectedPosition = clampPosition(position);
        mScrollY = mSelectedPosition * mItemHeight;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        int itemHeight = (int) (metrics.descent - metrics.ascent) + mItemSpace;
        float textWidth = 0;
        for (Object item : mData) {
            textWidth = Math.max(textWidth, mTextPaint.measureText(String.valueOf(item)));
        }
        int width = (int) textWidth + mItemSpace * 2 + getPaddingLeft() + getPaddingRight();
        int height = itemHeight * VISIBLE_ITEM_COUNT + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemHeight = (float) (h - getPaddingTop() - getPaddingBottom()) / VISIBLE_ITEM_COUNT;
        mScroller.forceFinished(true);
        mScrollY = mSelectedPosition * mItemHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mItemHeight <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // 中间选中区的上下两条线
        float top = centerY - mItemHeight / 2f;
        float bottom = centerY + mItemHeight / 2f;
        canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mDividerPaint);
        canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mDividerPaint);
        if (mData.isEmpty()) {
            return;
        }
        Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
        float baselineOffset = -(metrics.ascent + metrics.descent) / 2f;
        int middle = Math.round(mScrollY / mItemHeight);
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int i = Math.max(0, middle - half); i <= Math.min(mData.size() - 1, middle + half); i++) {
            float y = centerY + i * mItemHeight - mScrollY;
            float distance = Math.min(1f, Math.abs(i * mItemHeight - mScrollY) / mItemHeight);
            // 越靠近中间字越大、颜色越深
            mTextPaint.setTextSize(mTextSize * (1f - 0.15f * distance));
            mTextPaint.setColor(distance < 0.5f ? COLOR_SELECTED : COLOR_NORMAL);
            canvas.drawText(String.valueOf(mData.get(i)), centerX, y + baselineOffset, mTextPaint);
        }
        mTextPaint.setTextSize(mTextSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty() || mItemHeight <= 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownY = event.getY();
                mLastY = mDownY;
                mDragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    moveTo(mScrollY - (event.getY() - mLastY));
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVelocityTracker.getYVelocity();
                if (mDragging && Math.abs(velocity) > mMinFlingVelocity) {
                    fling(velocity);
                } else {
                    snap();
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                snap();
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void releaseVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    /** 惯性滚动，终点取整到某一项 */
    private void fling(float velocity) {
        int maxY = (int) ((mData.size() - 1) * mItemHeight);
        mScroller.fling(0, (int) mScrollY, 0, (int) -velocity, 0, 0, 0, maxY);
        int finalPosition = clampPosition(Math.round(mScroller.getFinalY() / mItemHeight));
        mScroller.setFinalY((int) (finalPosition * mItemHeight));
        invalidate();
    }

    /** 回到最近的一项 */
    private void snap() {
        int position = clampPosition(Math.round(mScrollY / mItemHeight));
        int dy = (int) (position * mItemHeight - mScrollY);
        if (dy == 0) {
            mScrollY = position * mItemHeight;
            settle();
            return;
        }
        mScroller.startScroll(0, (int) mScrollY, 0, dy, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            moveTo(mScroller.getCurrY());
            if (mScroller.isFinished()) {
                mScrollY = clampPosition(Math.round(mScrollY / mItemHeight)) * mItemHeight;
                settle();
            }
            invalidate();
        }
    }

    private void moveTo(float y) {
        float maxY = (mData.size() - 1) * mItemHeight;
        mScrollY = Math.max(0, Math.min(maxY, y));
        invalidate();
    }

    /** 停稳：中间一项为选中项，回调监听 */
    private void settle() {
        mSelectedPosition = clampPosition(Math.round(mScrollY / mItemHeight));
        invalidate();
        if (mListener != null) {
            mListener.onItemSelected(this, mData.get(mSelectedPosition), mSelectedPosition);
        }
    }

    private int clampPosition(int position) {
        if (mData.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(mData.size() - 1, position));
    }
}
