// Replacement for haibin CalendarView's MonthView (com.haibin.calendarview is not served): lays out the
// shown month as 6x7 cells and has the subclass draw each one; every tap selects a day, a sideways fling
// moves a month.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MonthView extends View {

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();

    CalendarView mParent;
    List<Calendar> mItems = new ArrayList<>();
    private final GestureDetector mGestureDetector;

    public MonthView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                context.getResources().getDisplayMetrics());
        // This stub fixes these colours and sizes, whereas the library takes them from the
        // CalendarView's attributes.
        initTextPaint(mSchemeTextPaint, 0xFFFFFFFF, textSize);
        initTextPaint(mSelectTextPaint, 0xFFFFFFFF, textSize);
        initTextPaint(mCurDayTextPaint, 0xFF333333, textSize);
        initTextPaint(mOtherMonthTextPaint, 0xFFCCCCCC, textSize);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0x80FE7778);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xFFFE7778);

        mItemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());
        Paint.FontMetrics metrics = mCurDayTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;

        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (mItemWidth == 0 || mItems.isEmpty()) {
                    return false;
                }
                int col = Math.min((int) e.getX() / mItemWidth, 6);
                int row = Math.min((int) e.getY() / mItemHeight, 5);
                mParent.onCellClick(mItems.get(row * 7 + col));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) <= Math.abs(velocityY)) {
                    return false;
                }
                mParent.shiftMonth(velocityX < 0 ? 1 : -1);
                return true;
            }
        });
        // every tap reaches the select listener: the app tells a double tap itself
        mGestureDetector.setOnDoubleTapListener(null);
    }

    private static void initTextPaint(Paint paint, int color, float textSize) {
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 6 * mItemHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = (i % 7) * mItemWidth;
            int y = (i / 7) * mItemHeight;
            // Before onDrawScheme, the library sets mSchemePaint to the day's scheme colour; this
            // stub leaves it at its fixed colour, so getSchemeColor never reaches the paint here.
            boolean hasScheme = calendar.getScheme() != null && calendar.getScheme().length() > 0;
            boolean isSelected = mParent.isSelected(calendar);
            if (isSelected) {
                if (onDrawSelected(canvas, calendar, x, y, hasScheme) && hasScheme) {
                    onDrawScheme(canvas, calendar, x, y);
                }
            } else if (hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
            onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
        }
    }

    /**
     * Called before the cells are drawn, once the cell size is known.
     */
    protected void onPreviewHook() {
    }

    /**
     * Whether the intercept listener blocks this day.
     */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        return mParent != null && mParent.mInterceptListener != null
                && mParent.mInterceptListener.onCalendarIntercept(calendar);
    }

    /**
     * Draws the selected day; returning true has the scheme drawn over it too.
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
