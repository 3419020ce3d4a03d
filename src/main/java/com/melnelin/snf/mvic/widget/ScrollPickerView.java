/*
 * Base picker that lays items out in a row or column around a center slot. mScroll is the content
 * coordinate under the center, and mItemSize is one item's length along the axis. Drags move
 * mScroll directly, while flings and snaps drive a Scroller whose progress computeScroll feeds
 * back through moveTo. moveTo clamps mScroll and reports center-item changes as they happen, and
 * settle reports the final item once motion stops. Data, selection and size changes each realign
 * mScroll to mSelectedPosition.
 */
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
 * 滚动选择器基类（横向或竖向）：拖动或快速滑动后停在某一项上，位于中间的一项即选中项。
 * 滚动中中间项变化时回调 onScrollSelect，停稳后回调 onSelected。子类只负责画每一项。
 */
public abstract class ScrollPickerView<T> extends View {

    /** 同时可见的项数（奇数，中间一项为选中项） */
    private static final int VISIBLE_ITEM_COUNT = 5;

    public interface OnSelectedListener {
        void onSelected(ScrollPickerView scrollPickerView, int position);

        void onScrollSelect(int position);
    }

    /**
     * Fixed at construction: the public two-argument constructor is horizontal, and subclasses
     * pass true for vertical.
     */
    private final boolean mVertical;
    /**
     * Never null, because setData replaces null with an empty list. The caller's list is stored
     * directly, so later changes to it show up on the next draw.
     */
    private List<? extends T> mData = new ArrayList<T>();
    /**
     * Every assignment passes through clampPosition, so it stays 0 for empty data and a valid
     * index otherwise.
     */
    private int mSelectedPosition = 0;
    private OnSelectedListener mListener;

    /** 中间位置对应的内容坐标（沿滚动方向），停稳时等于 mSelectedPosition * mItemSize */
    private float mScroll = 0;
    /**
     * Zero until the first onSizeChanged; onDraw and onTouchEvent do nothing while it is zero.
     */
    private float mItemSize = 0;

    private final Scroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;
    /**
     * mLast is the previous event's coordinate for step-by-step dragging.
     */
    private float mLast;
    /**
     * mDown is where the touch began, used only for the slop test.
     */
    private float mDown;
    /**
     * Turns true once movement passes touch slop; before that, moves are ignored and a release
     * just snaps.
     */
    private boolean mDragging = false;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, false);
    }

    protected ScrollPickerView(Context context, AttributeSet attrs, boolean vertical) {
        super(context, attrs);
        mVertical = vertical;
        mScroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setData(List<? extends T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        // Stops any fling or snap, so computeScroll cannot move to a position computed for the old
        // list.
        mScroller.forceFinished(true);
        mSelectedPosition = clampPosition(mSelectedPosition);
        // Before the first layout mItemSize is 0, so this gives 0 until onSizeChanged recomputes
        // it from mSelectedPosition.
        mScroll = mSelectedPosition * mItemSize;
        requestLayout();
        invalidate();
    }

    protected List<? extends T> getData() {
        return mData;
    }

    /** 直接停到某一项，不回调监听 */
    public void setSelectedPosition(int position) {
        // Stopping the Scroller keeps a running fling from overwriting the new position in
        // computeScroll.
        mScroller.forceFinished(true);
        mSelectedPosition = clampPosition(position);
        mScroll = mSelectedPosition * mItemSize;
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
        // A horizontal picker is five items wide and one tall: 144 px items with no padding
        // measure 720 x 144 before resolveSize applies the parent's limits.
        int width = getDesiredItemWidth() * (mVertical ? 1 : VISIBLE_ITEM_COUNT) + getPaddingLeft() + getPaddingRight();
        int height = getDesiredItemHeight() * (mVertical ? VISIBLE_ITEM_COUNT : 1) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The five slots share the padded length: 720 px wide with no padding gives 144 px per
        // item.
        mItemSize = (mVertical ? (float) (h - getPaddingTop() - getPaddingBottom())
                : (float) (w - getPaddingLeft() - getPaddingRight())) / VISIBLE_ITEM_COUNT;
        mScroller.forceFinished(true);
        // Realigns to the selected item, since the old pixel offset no longer matches the new item
        // size.
        mScroll = mSelectedPosition * mItemSize;
    }

    /** 一项沿滚动方向的大小 */
    protected float getItemSize() {
        return mItemSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData.isEmpty() || mItemSize <= 0) {
            return;
        }
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float itemWidth = mVertical ? getWidth() - getPaddingLeft() - getPaddingRight() : mItemSize;
        float itemHeight = mVertical ? mItemSize : getHeight() - getPaddingTop() - getPaddingBottom();
        // middle is the item nearest center. half is 3, one beyond the two visible on each side,
        // so partly visible edge items are drawn too.
        int middle = Math.round(mScroll / mItemSize);
        int half = VISIBLE_ITEM_COUNT / 2 + 1;
        for (int i = Math.max(0, middle - half); i <= Math.min(mData.size() - 1, middle + half); i++) {
            // Signed pixels from center: with mScroll 300 and 144 px items, item 2 sits at 288 -
            // 300 = -12, a distance of about 0.08.
            float offset = i * mItemSize - mScroll;
            float distance = Math.abs(offset) / mItemSize;
            // Only the coordinate on the scroll axis is shifted; the other stays centered.
            drawItem(canvas, mData.get(i), mVertical ? centerX : centerX + offset, mVertical ? centerY + offset : centerY,
                    itemWidth, itemHeight, distance);
        }
    }

    /**
     * Picks the touch coordinate on the scroll axis.
     */
    private float along(MotionEvent event) {
        return mVertical ? event.getY() : event.getX();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false when empty or unsized means the view does not receive the rest of the
        // gesture.
        if (mData.isEmpty() || mItemSize <= 0) {
            return false;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling or snap so the finger takes over.
                mScroller.forceFinished(true);
                mDown = along(event);
                mLast = mDown;
                mDragging = false;
                // 拖动时不让外层（如底部弹窗）抢走事件
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && Math.abs(along(event) - mDown) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    // Content follows the finger: moving it 20 px right lowers mScroll by 20,
                    // shifting every item right.
                    moveTo(mScroll - (along(event) - mLast));
                }
                // Updated even before dragging starts, so the first drag step is measured from the
                // previous event and the slop distance is not applied as a jump.
                mLast = along(event);
                break;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the system maximum.
                mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                float velocity = mVertical ? mVelocityTracker.getYVelocity() : mVelocityTracker.getXVelocity();
                // A fling needs both a real drag and a speed above the system minimum; taps and
                // slow releases snap to the nearest item.
                if (mDragging && Math.abs(velocity) > mMinFlingVelocity) {
                    fling(velocity);
                } else {
                    snap();
                }
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture always snaps and never flings.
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

    /** 惯性滑动，终点取整到某一项（Scroller 的横坐标即沿滚动方向的坐标） */
    private void fling(float velocity) {
        // Limits the fling to the positions of the first and last items.
        int max = (int) ((mData.size() - 1) * mItemSize);
        // Velocity is negated for the same reason the drag is inverted. Only the Scroller's x
        // channel is used, whatever the orientation.
        mScroller.fling((int) mScroll, 0, (int) -velocity, 0, 0, max, 0, 0);
        // Rounds the predicted end to the nearest item: an end of 1000 with 144 px items rounds to
        // item 7, clamped to the last index.
        int finalPosition = clampPosition(Math.round(mScroller.getFinalX() / mItemSize));
        // Retargets the fling so it ends exactly on that item, 1008 in the example.
        mScroller.setFinalX((int) (finalPosition * mItemSize));
        invalidate();
    }

    /** 回到最近的一项 */
    private void snap() {
        int position = clampPosition(Math.round(mScroll / mItemSize));
        // Truncated to whole pixels, so a gap under 1 px counts as already aligned.
        int distance = (int) (position * mItemSize - mScroll);
        if (distance == 0) {
            // Aligns exactly even when a fractional remainder was dropped above.
            mScroll = position * mItemSize;
            settle();
            return;
        }
        // Animates over 200 ms; computeScroll then applies each frame through moveTo.
        mScroller.startScroll((int) mScroll, 0, distance, 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false after the final frame, which ends this loop of
        // invalidate, draw and computeScroll.
        if (mScroller.computeScrollOffset()) {
            moveTo(mScroller.getCurrX());
            if (mScroller.isFinished()) {
                // Removes the rounding left by the Scroller's integer coordinates before reporting
                // the selection.
                mScroll = clampPosition(Math.round(mScroll / mItemSize)) * mItemSize;
                settle();
            }
            invalidate();
        }
    }

    /** 移动到内容坐标，中间项变化时回调 onScrollSelect */
    private void moveTo(float position) {
        float max = (mData.size() - 1) * mItemSize;
        // Clamped to [0, (size - 1) * itemSize], so drags stop at the first and last item.
        mScroll = Math.max(0, Math.min(max, position));
        int selected = clampPosition(Math.round(mScroll / mItemSize));
        // onScrollSelect fires only when the nearest item changes, not on every pixel.
        if (selected != mSelectedPosition) {
            mSelectedPosition = selected;
            if (mListener != null) {
                mListener.onScrollSelect(selected);
            }
        }
        invalidate();
    }

    private void settle() {
        // Reports through onSelected even when the item is the same as at the previous settle.
        mSelectedPosition = clampPosition(Math.round(mScroll / mItemSize));
        invalidate();
        if (mListener != null) {
            mListener.onSelected(this, mSelectedPosition);
        }
    }

    private int clampPosition(int position) {
        // Empty data maps to 0. Otherwise the index is bounded, so with 5 items 9 gives 4 and -1
        // gives 0.
        if (mData.isEmpty()) {
            return 0;
        }
        return Math.max(0, Math.min(mData.size() - 1, position));
    }
}
