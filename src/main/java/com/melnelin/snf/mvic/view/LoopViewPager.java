/*
 * ViewPager that moves one page forward on a main-thread Handler every LOOP_INTERVAL while looping
 * is on, wrapping from the last page to the first. The Runnable is removed before every external
 * post and reposts only itself after running, so at most one tick is pending. Touches pause the
 * timer on down and restart it on up or cancel. Attaching restarts the timer and detaching removes
 * it. Every touch event first goes to an optional listener.
 */
package com.melnelin.snf.mvic.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * 自动轮播的 ViewPager：setLooperPic(true) 后每隔几秒翻到下一页，最后一页之后回到第一页；
 * 手指按住时暂停。触摸事件会先交给 OnDispatchTouchEventListener。
 */
public class LoopViewPager extends ViewPager {

    /** 自动翻页间隔（毫秒） */
    private static final long LOOP_INTERVAL = 3000;

    public interface OnDispatchTouchEventListener {
        /**
         * Receives each MotionEvent that reaches dispatchTouchEvent, before the pager handles it.
         */
        void onDispatchKeyEvent(MotionEvent ev);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set only through setLooperPic; it decides whether touch-up and attach restart the timer.
     */
    private boolean mLooping = false;
    private OnDispatchTouchEventListener mOnDispatchTouchEventListener;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            // With zero or one page nothing flips, but the tick is still rescheduled.
            if (adapter != null && adapter.getCount() > 1) {
                // Wraps around: on page 2 of 3, (2 + 1) % 3 = 0 returns to the first page.
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            mHandler.postDelayed(this, LOOP_INTERVAL);
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLooperPic(boolean looperPic) {
        mLooping = looperPic;
        // Removing first means turning looping on twice does not double the pace.
        mHandler.removeCallbacks(mLoopRunnable);
        if (mLooping) {
            mHandler.postDelayed(mLoopRunnable, LOOP_INTERVAL);
        }
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        mOnDispatchTouchEventListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mOnDispatchTouchEventListener != null) {
            mOnDispatchTouchEventListener.onDispatchKeyEvent(ev);
        }
        // 按下时停止计时，抬起后重新计时，避免刚滑完就被自动翻走
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses on every down, whether or not looping is on.
            mHandler.removeCallbacks(mLoopRunnable);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mLooping) {
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, LOOP_INTERVAL);
        }
        // Always returns the pager's own result, so the listener cannot consume events.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mLooping) {
            mHandler.removeCallbacks(mLoopRunnable);
            // Restarts after reattaching, because onDetachedFromWindow removed the pending tick.
            mHandler.postDelayed(mLoopRunnable, LOOP_INTERVAL);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口后不再翻页，也不再持有这个 View
        mHandler.removeCallbacks(mLoopRunnable);
        super.onDetachedFromWindow();
    }
}
