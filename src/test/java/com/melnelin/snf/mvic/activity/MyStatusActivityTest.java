/*
 * Robolectric tests of MyStatusActivity's rows for cycle length, period length and last period
 * date; each is edited in a sheet that opens on a click and is confirmed with iv_pop_select.
 * firstRun writes the preferences a first run leaves, and record saves LitePal HistogramBean rows
 * as history. The tests then check the stored preferences, the rows' recomputed fields and the row
 * labels. Pickers are moved by synthetic touch drags sized from the view's width or height and
 * VISIBLE_ITEMS, and every step ends with 500 ms on the main looper. Dates are yyyy-M-d strings
 * counted back from today, the form the app stores in lastDate.
 */
package com.melnelin.snf.mvic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class MyStatusActivityTest {

    /** Both pickers show five items at a time. */
    private static final int VISIBLE_ITEMS = 5;
    /**
     * The toast text the page shows when a picked date is moved for being too old; it is compared
     * with toast().
     */
    private static final String TOO_OLD = "超过修改范围，系统已为您自动跳转到最近一次姨妈时间";

    @Test
    public void editsCycleLengthPeriodLengthAndLastDateFromTheRows() {
        // Sets the last period 3 days back with a 28-day cycle and a 5-day period; showNativeAd1
        // lets the native ad show.
        firstRun(daysAgo(3));
        PreferenceUtil.put("showNativeAd1", true);
        MyStatusActivity activity = open();
        assertEquals("28 days", text(activity, R.id.tv_my_status_cycle));
        assertEquals(month(daysAgo(3)), text(activity, R.id.tv_my_status_last));

        click(activity, R.id.rl_cycle);
        // Sliding two items left from 28 gives 30; further down, one item from 5 gives 6.
        slide(activity.findViewById(R.id.picker_03_horizontal), 2);
        assertEquals("30", text(activity, R.id.tv_cycle_length_day));
        click(activity, R.id.iv_pop_select);
        assertEquals(30, PreferenceUtil.getInt("cycleLength", 0));
        assertEquals("30 days", text(activity, R.id.tv_my_status_cycle));

        click(activity, R.id.rl_period);
        slide(activity.findViewById(R.id.picker_03_horizontal), 1);
        click(activity, R.id.iv_pop_select);
        // Confirming the period length writes both periodLength and nowPeriodLength.
        assertEquals(6, PreferenceUtil.getInt("periodLength", 0));
        assertEquals(6, PreferenceUtil.getInt("nowPeriodLength", 0));
        assertEquals("6 days", text(activity, R.id.tv_my_status_period));

        // the wheel opens on today; a day ten days back is within one cycle and kept as picked
        click(activity, R.id.rl_last);
        roll(activity.findViewById(R.id.wheelpicker), -10);
        click(activity, R.id.iv_pop_select);
        assertEquals(daysAgo(10), PreferenceUtil.getString("lastDate", null));
        assertEquals(month(daysAgo(10)), text(activity, R.id.tv_my_status_last));
        // No toast appears, since a date within one cycle needs no correction.
        assertNull(ShadowToast.getLatestToast());

        // the native ad under the rows, and its close
        assertEquals(View.VISIBLE, activity.findViewById(R.id.native_container).getVisibility());
        click(activity, R.id.iv_banner_close);
        assertEquals(View.GONE, activity.findViewById(R.id.native_container).getVisibility());
        // The default is true, so only a stored false passes.
        assertFalse(PreferenceUtil.getBoolean("showNativeAd1", true));
    }

    @Test
    public void withHistoryTheDateIsHeldAtTheLatestRecordPlus18AndTheRecordRecomputed() {
        firstRun(daysAgo(3));
        // History of two 28-day rows starting 80 and 40 days back, saved in that order, so findAll
        // index 1 is the newer row.
        record(daysAgo(80));
        record(daysAgo(40));
        MyStatusActivity activity = open();

        // 30 days back is before the record's start + 18 (22 days back)
        click(activity, R.id.rl_last);
        roll(activity.findViewById(R.id.wheelpicker), -30);
        click(activity, R.id.iv_pop_select);
        // The date is held at 40 − 18 = 22 days back; the newer row's cycle becomes 40 − 22 = 18
        // days and its ovulationFirstDay 35 days back.
        assertEquals(daysAgo(22), PreferenceUtil.getString("lastDate", null));
        HistogramBean saved = DataSupport.findAll(HistogramBean.class).get(1);
        assertEquals(18, saved.getCycle());
        assertEquals(3, saved.getCycleNum());
        assertEquals(daysAgo(35), saved.getOvulationFirstDay());
        // The older row keeps its cycle of 28.
        assertEquals(28, DataSupport.findAll(HistogramBean.class).get(0).getCycle());

        // 5 days back is kept: a 35-day cycle with the window 19 days before its end
        click(activity, R.id.rl_last);
        roll(activity.findViewById(R.id.wheelpicker), -5);
        click(activity, R.id.iv_pop_select);
        // Five days back is after the hold, so it is kept: the cycle is 40 − 5 = 35, and the
        // window starts 5 + 19 = 24 days back.
        assertEquals(daysAgo(5), PreferenceUtil.getString("lastDate", null));
        saved = DataSupport.findAll(HistogramBean.class).get(1);
        assertEquals(35, saved.getCycle());
        assertEquals(4, saved.getCycleNum());
        assertEquals(daysAgo(24), saved.getOvulationFirstDay());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aNewCycleLengthRecomputesTheNewestRecord() {
        firstRun(daysAgo(30));
        // Rows start 86 and 58 days back, newest second; a lastDate 30 days back is past one
        // 28-day cycle.
        record(daysAgo(86));
        record(daysAgo(58));
        MyStatusActivity activity = open();

        // the sheet opens at 28: 30 days since the last period moves it one cycle on
        click(activity, R.id.rl_cycle);
        click(activity, R.id.iv_pop_select);
        // 30 − 28 = 2, so lastDate moves to 2 days back. The newest row now runs from 58 to 2 days
        // back, 56 days, while the older one keeps 86 − 58 = 28.
        assertEquals(daysAgo(2), PreferenceUtil.getString("lastDate", null));
        assertEquals(28, DataSupport.findAll(HistogramBean.class).get(0).getCycle());
        assertEquals(56, DataSupport.findAll(HistogramBean.class).get(1).getCycle());
    }

    @Test
    public void withoutHistoryADateOneOrTwoCyclesOldIsRolledForwardWithTheToast() {
        firstRun(daysAgo(3));
        MyStatusActivity activity = open();

        click(activity, R.id.rl_last);
        roll(activity.findViewById(R.id.wheelpicker), -30);
        click(activity, R.id.iv_pop_select);
        // With no rows, 30 days back rolls forward one 28-day cycle to 30 − 28 = 2 days back, with
        // the toast.
        assertEquals(daysAgo(2), PreferenceUtil.getString("lastDate", null));
        assertEquals(TOO_OLD, toast());

        // Clears the first toast so the second check reads a new one.
        ShadowToast.reset();
        click(activity, R.id.rl_last);
        roll(activity.findViewById(R.id.wheelpicker), -57);
        click(activity, R.id.iv_pop_select);
        // 57 days back takes two cycles: 57 − 2 × 28 = 1 day back.
        assertEquals(daysAgo(1), PreferenceUtil.getString("lastDate", null));
        assertEquals(month(daysAgo(1)), text(activity, R.id.tv_my_status_last));
        assertEquals(TOO_OLD, toast());
    }

    /** What the first run stores. */
    private static void firstRun(String lastDate) {
        // Keys as the first run writes them, including the earlistPeriod spelling.
        PreferenceUtil.put("lastDate", lastDate);
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        PreferenceUtil.put("earlistPeriod", earlistPeriod());
    }

    /**
     * November 1 of last year, as MainActivity stores it for a first run in January: the date wheel
     * lists every day from there to today, this year's months before November too.
     */
    private static String earlistPeriod() {
        Calendar start = Calendar.getInstance();
        // Calendar.set keeps the time of day and changes only the year, month and day, to November
        // 1 of the previous year.
        start.set(start.get(Calendar.YEAR) - 1, Calendar.NOVEMBER, 1);
        return format(start);
    }

    private static void record(String month) {
        // Each row has a 28-day cycle, a 5-day period and cycleNum 4, and is keyed by its start
        // date in month.
        HistogramBean bean = new HistogramBean();
        bean.setMonth(month);
        bean.setCycle(28);
        bean.setPeriod(5);
        bean.setCycleNum(4);
        bean.save();
    }

    private static MyStatusActivity open() {
        // setup runs the activity through create, start and resume before the 500 ms idle.
        MyStatusActivity activity = Robolectric.buildActivity(MyStatusActivity.class).setup().get();
        idle();
        return activity;
    }

    /** A click, then time for the sheet to slide in or out. */
    private static void click(MyStatusActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static void idle() {
        // Advances the paused main looper by 500 ms, running every task due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** A finger drags the horizontal picker to the left by the given number of items and lifts. */
    private static void slide(View picker, int items) {
        // Item width is width / VISIBLE_ITEMS, and a negative dx drags left; for example, 2 items
        // on a 1000 px picker move the finger 400 px left.
        drag(picker, -items * picker.getWidth() / (float) VISIBLE_ITEMS, 0);
    }

    /** A finger drags the wheel by the given number of rows (negative: to earlier rows) and lifts. */
    private static void roll(View wheel, int rows) {
        // Negative rows give a positive dy, a finger moving down: −10 rows on a 500 px wheel move
        // it 1000 px down.
        drag(wheel, 0, -rows * wheel.getHeight() / (float) VISIBLE_ITEMS);
    }

    private static void drag(View view, float dx, float dy) {
        // All events share the down time t; starting from the view's center, the moves and the
        // lift come 300 ms, 900 ms and 1000 ms later.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        // held still before lifting, so it stops where it is instead of flinging
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        // Gives the picker time to settle on its new item.
        idle();
    }

    private static String text(MyStatusActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // Reads the message TextView inside the toast's view; it fails with NullPointerException
        // if no toast was shown.
        return ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        // Calendar.add rolls across month and year ends; for example, 3 days before the 1st lands
        // in the previous month.
        day.add(Calendar.DAY_OF_MONTH, -days);
        return format(day);
    }

    private static String format(Calendar day) {
        // Uses yyyy-M-d without zero padding, the form compared with lastDate; Locale.US keeps the
        // digits Latin whatever the default locale is.
        return new SimpleDateFormat("yyyy-M-d", Locale.US).format(day.getTime());
    }

    /** The row's English label, e.g. "Mar 5". */
    private static String month(String date) {
        try {
            // Parses the yyyy-M-d string and formats it as the short US month and day.
            return new SimpleDateFormat("MMM d", Locale.US).format(new SimpleDateFormat("yyyy-M-d", Locale.US).parse(date));
        } catch (java.text.ParseException e) {
            // A bad date fails the test as an AssertionError, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }
}
