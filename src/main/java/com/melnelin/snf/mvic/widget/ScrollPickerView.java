package com.melnelin.snf.mvic.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 横向滚动选择器基类：拖动或快速滑动后停在某一项上，位于中间的一项即选中项。
 * 滚动中中间项变化时回调 onScrollSelect，停稳后回调 onSelected。子类只负责画每一项。
 */
public abstract class ScrollPickerView<T> extends View {

    /** 同时可见的项数（奇数，中间一项为选中项） */
    private static final int VISIBLE_ITEM_COUNT = 5;

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);

        void onScrollSelect(int position);
    }

    private List<T> mData = new ArrayList<>();
    private int mSelectedPosition = 0;
    private OnSelectedListener mListener;

    /** 中间位置对应的内容坐标，停稳时等于 mSelectedPosition * mItemWidth */
    private float mScrollX = 0;
    private float mItemWidth = 0;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    private float mLastX;
    private float mDownX;
    private boolean mDragging = false;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mScroller.forceFinished(true);
        mSelectedPosition = clampPosition(mSelectedPosition);
        mScrollX = mSelectedPosition * mItemWidth;
        requestLayout();
        invalidate();
    }

    /** 直接停到某一项，不回调监听 */
    public void setSelectedPosition(int position) {
        mScroller.forceFinished(true);
        mSelectedPosition = clampPosition(position);
        mScrollX = mSelectedPosition * mItemWidth;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }

    /**
     * 画一项：中心在 (centerX, centerY)，格子大小 itemWidth x itemHeight；
     * distance 为该项离中间的距离（以项为单位，0 表示正中）。
     */
    protected abstract void drawItem(Canvas canvas, T item, float centerX, float centerY,
                                     float itemWidth, float itemHeight, float distance);

    /** 子类给出一项需要的宽高（未指定大小时用于测量） */
    protected abstract int getDesiredItemWidth();

    protected abstract int getDesiredItemHeight();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDesiredItemWidth() * VISIBLE_ITEM_COUNT + getPaddingLeft() + getPaddingRight();
        int height = getDesiredItemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = (float) (w - getPaddingLeft() - getPaddingRight()) / VISIBLE_ITEM_COUNT;
        mScroller.forceFinished(true);
        mScrollX = mSelectedPosition * mItemWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty() || mItemWidth <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float itemHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int middle = Math.round(mScrollX / mItemWidth);
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int i = Math.max(0, middle - half); i <= Math.min(mData.size() - 1, middle + half); i++) {
            float x = centerX + i * mItemWidth - mScrollX;
            float distance = Math.abs(i * mItemWidth - mScrollX) / mItemWidth;
            drawItem(canvas, mData.get(i), x, centerY, mItemWidth, itemHeight, distance);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty() || mItemWidth <= 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = event.getX();
                mLastX = mDownX;
                mDragging = false;
                // 横向拖动时不让外层（如底部弹窗）抢走事件
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    moveTo(mScrollX - (event.getX() - mLastX));
                }
                mLastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVelocityTracker.getXVelocity();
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

    /** 惯性滑动，终点取整到某一项 */
    private void fling(float velocity) {
        int maxX = (int) ((mData.size() - 1) * mItemWidth);
        mScroller.fling((int) mScrollX, 0, (int) -velocity, 0, 0, maxX, 0, 0);
        int finalPosition = clampPosition(Math.round(mScroller.getFinalX() / mItemWidth));
        mScroller.setFinalX((int) (finalPosition * mItemWidth));
        invalidate();
    }

    /** 回到最近的一项 */
    private void snap() {
        int position = clampPosition(Math.round(mScrollX / mItemWidth));
        int dx = (int) (position * mItemWidth - mScrollX);
        if (dx == 0) {
            mScrollX = position * mItemWidth;
            settle();
            return;
        }
        mScroller.startScroll((int) mScrollX, 0, dx, 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            moveTo(mScroller.getCurrX());
            if (mScroller.isFinished()) {
                mScrollX = clampPosition(Math.round(mScrollX / mItemWidth)) * mItemWidth;
                settle();
            }
            invalidate();
        }
    }

    /** 移动到内容坐标 x，中间项变化时回调 onScrollSelect */
    private void moveTo(float x) {
        float maxX = (mData.size() - 1) * mItemWidth;
        mScrollX = Math.max(0, Math.min(maxX, x));
        int position = clampPosition(Math.round(mScrollX / mItemWidth));
        if (position != mSelectedPosition) {
            mSelectedPosition = position;
            if (mListener != null) {
                mListener.onScrollSelect(position);
            }
        }
        invalidate();
    }

    private void settle() {
        mSelectedPosition = clampPosition(Math.round(mScrollX / mItemWidth));
        invalidate();
        if (mListener != null) {
            mListener.onSelected(this, mSelectedPosition);
        }
    }

    private int clampPosition(int position) {
        if (mData.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(mData.size() - 1, position));
    }
}
