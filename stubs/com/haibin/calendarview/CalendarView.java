// Replacement for haibin CalendarView (com.haibin.calendarview is not served; the app uses a fork with
// setWeekBarVisibility() and setNotSelectDate): a week bar over one month drawn by the MonthView class
// named by app:month_view; the range, the not-selectable days, schemes, selection and the listeners.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melnelin.snf.mvic.R;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private final LinearLayout mWeekBar;
    private final MonthView mMonthView;

    private int mShowYear;
    private int mShowMonth;
    private int mSelectedKey;
    private int mMinKey = 19000101;
    private int mMaxKey = 20991231;
    private int mNotSelectKey;
    private Map<String, Calendar> mSchemes = new HashMap<>();

    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    OnCalendarInterceptListener mInterceptListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthViewClass = a.getString(R.styleable.CalendarView_month_view);
        a.recycle();

        mWeekBar = new LinearLayout(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
        String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = java.util.Calendar.SUNDAY; i <= java.util.Calendar.SATURDAY; i++) {
            TextView name = new TextView(context);
            name.setText(names[i]);
            name.setGravity(Gravity.CENTER);
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            name.setTextColor(0xFF999999);
            name.setPadding(0, padding, 0, padding);
            mWeekBar.addView(name, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(mWeekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // This stub throws when app:month_view is missing or wrong, while the library falls back
        // to its own default month view when none is named.
        try {
            mMonthView = (MonthView) Class.forName(monthViewClass).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            throw new IllegalStateException("app:month_view must name a MonthView class: " + monthViewClass, e);
        }
        mMonthView.mParent = this;
        addView(mMonthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        java.util.Calendar today = java.util.Calendar.getInstance();
        mShowYear = today.get(java.util.Calendar.YEAR);
        mShowMonth = today.get(java.util.Calendar.MONTH) + 1;
        mSelectedKey = todayKey();
        refresh();
    }

    /**
     * Hides the built-in week bar; the app shows its own week-day header.
     */
    public void setWeekBarVisibility() {
        mWeekBar.setVisibility(GONE);
    }

    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        mMinKey = minYear * 10000 + minMonth * 100 + minDay;
        mMaxKey = maxYear * 10000 + maxMonth * 100 + maxDay;
        int shown = mShowYear * 100 + mShowMonth;
        if (shown < mMinKey / 100) {
            mShowYear = minYear;
            mShowMonth = minMonth;
        } else if (shown > mMaxKey / 100) {
            mShowYear = maxYear;
            mShowMonth = maxMonth;
        }
        refresh();
    }

    /**
     * Days before the given "year-month-day" date (or "year-month", its first day) cannot be selected.
     */
    public void setNotSelectDate(String date) {
        if (TextUtils.isEmpty(date)) {
            mNotSelectKey = 0;
            return;
        }
        String[] split = date.split("-");
        mNotSelectKey = Integer.parseInt(split[0]) * 10000 + Integer.parseInt(split[1]) * 100
                + (split.length > 2 ? Integer.parseInt(split[2]) : 1);
    }

    /**
     * Shows the day's month and selects the day, telling the select listener with isClick false.
     */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar calendar = makeCalendar(year, month, day, true);
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, false);
            return;
        }
        if (!isSelectable(calendar)) {
            return;
        }
        select(year, month, day, false);
    }

    /**
     * The schemes, keyed by Calendar.toString(), are copied onto the matching days.
     */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes = schemes == null ? new HashMap<String, Calendar>() : schemes;
        refresh();
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnCalendarInterceptListener(OnCalendarInterceptListener listener) {
        mInterceptListener = listener;
        mMonthView.invalidate();
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    /** a tap on a cell of the month view */
    void onCellClick(Calendar calendar) {
        if (mInterceptListener != null && mInterceptListener.onCalendarIntercept(calendar)) {
            mInterceptListener.onCalendarInterceptClick(calendar, true);
            return;
        }
        if (!isSelectable(calendar)) {
            if (mSelectListener != null) {
                mSelectListener.onCalendarOutOfRange(calendar);
            }
            return;
        }
        select(calendar.getYear(), calendar.getMonth(), calendar.getDay(), true);
    }

    /** moves the shown month by delta months, within the range */
    void shiftMonth(int delta) {
        int index = mShowYear * 12 + mShowMonth - 1 + delta;
        int year = index / 12;
        int month = index % 12 + 1;
        int shown = year * 100 + month;
        if (shown < mMinKey / 100 || shown > mMaxKey / 100) {
            return;
        }
        showMonth(year, month);
    }

    boolean isSelected(Calendar calendar) {
        return calendar.key() == mSelectedKey;
    }

    private boolean isSelectable(Calendar calendar) {
        int key = calendar.key();
        return key >= mMinKey && key <= mMaxKey && key >= mNotSelectKey;
    }

    private void select(int year, int month, int day, boolean isClick) {
        mSelectedKey = year * 10000 + month * 100 + day;
        showMonth(year, month);
        mMonthView.invalidate();
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(makeCalendar(year, month, day, true), isClick);
        }
    }

    private void showMonth(int year, int month) {
        if (year == mShowYear && month == mShowMonth) {
            return;
        }
        boolean yearChanged = year != mShowYear;
        mShowYear = year;
        mShowMonth = month;
        refresh();
        if (yearChanged && mYearListener != null) {
            mYearListener.onYearChange(year);
        }
        if (mMonthListener != null) {
            mMonthListener.onMonthChange(year, month);
        }
    }

    /** rebuilds the 6x7 days of the shown month, from the Sunday on or before its first day */
    private void refresh() {
        GregorianCalendar day = new GregorianCalendar(mShowYear, mShowMonth - 1, 1);
        day.add(java.util.Calendar.DAY_OF_MONTH, 1 - day.get(java.util.Calendar.DAY_OF_WEEK));
        List<Calendar> items = new ArrayList<>(42);
        for (int i = 0; i < 42; i++) {
            int year = day.get(java.util.Calendar.YEAR);
            int month = day.get(java.util.Calendar.MONTH) + 1;
            items.add(makeCalendar(year, month, day.get(java.util.Calendar.DAY_OF_MONTH),
                    year == mShowYear && month == mShowMonth));
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mMonthView.mItems = items;
        mMonthView.invalidate();
    }

    private Calendar makeCalendar(int year, int month, int day, boolean currentMonth) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.currentMonth = currentMonth;
        calendar.currentDay = calendar.key() == todayKey();
        Calendar scheme = mSchemes.get(calendar.toString());
        if (scheme != null) {
            calendar.setScheme(scheme.getScheme());
            calendar.setSchemeColor(scheme.getSchemeColor());
        }
        return calendar;
    }

    private static int todayKey() {
        java.util.Calendar today = java.util.Calendar.getInstance();
        return today.get(java.util.Calendar.YEAR) * 10000 + (today.get(java.util.Calendar.MONTH) + 1) * 100
                + today.get(java.util.Calendar.DAY_OF_MONTH);
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnCalendarInterceptListener {
        boolean onCalendarIntercept(Calendar calendar);

        void onCalendarInterceptClick(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
