// Replacement for SwipeBackLayout (me.imid.swipebacklayout.lib is not served): it wraps the
// activity's content; a swipe from the left edge drags the content, and past the threshold it
// slides out and the activity finishes.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackLayout extends FrameLayout {

    public static final int STATE_IDLE = ViewDragHelper.STATE_IDLE;
    public static final int STATE_DRAGGING = ViewDragHelper.STATE_DRAGGING;
    public static final int STATE_SETTLING = ViewDragHelper.STATE_SETTLING;
    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
    private static final float SCROLL_THRESHOLD = 0.3f;

    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private final Activity activity;
    private final ViewDragHelper dragHelper;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private View content;
    private boolean enableGesture = true;
    private float scrollPercent;
    private boolean overThreshold;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        // Only the left edge starts a swipe, and nothing here changes that; the library's
        // setEdgeTrackingEnabled also takes the right, bottom and all-edge flags.
        dragHelper.setEdgeTrackingEnabled(EDGE_LEFT);
    }

    /** Puts the activity's content into this layout and returns the layout. */
    public View wrap(View view) {
        removeAllViews();
        content = view;
        addView(view);
        return this;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return enableGesture && dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enableGesture) return super.onTouchEvent(event);
        dragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * No edge shadow or scrim is drawn while the content moves, whereas the library paints a
     * shadow beside the content and dims the area it uncovers.
     */
    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) postInvalidateOnAnimation();
    }

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return child == content && dragHelper.isEdgeTouched(EDGE_LEFT, pointerId);
        }

        @Override
        public void onEdgeTouched(int edgeFlags, int pointerId) {
            overThreshold = false;
            for (SwipeListener listener : listeners) listener.onEdgeTouch(edgeFlags);
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(Math.max(left, 0), getWidth());
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            scrollPercent = (float) left / getWidth();
            if (scrollPercent >= SCROLL_THRESHOLD && !overThreshold) {
                overThreshold = true;
                for (SwipeListener listener : listeners) listener.onScrollOverThreshold();
            }
            if (left >= getWidth() && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = xvel > 0 || scrollPercent > SCROLL_THRESHOLD ? getWidth() : 0;
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }

        @Override
        public void onViewDragStateChanged(int state) {
            for (SwipeListener listener : listeners) listener.onScrollStateChange(state, scrollPercent);
        }
    }
}
