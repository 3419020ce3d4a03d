package com.melnelin.snf.mvic.fragment;

import static com.melnelin.snf.mvic.TestApp.daysAgo;
import static com.melnelin.snf.mvic.TestApp.idle;
import static com.melnelin.snf.mvic.TestApp.stored;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.CalendarView;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.TestApp;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.activity.RecordActivity;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.bean.SymptomBean;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.RxDialogCalendar;
import com.melnelin.snf.mvic.widget.RxDialogDataError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Each test seeds its stored state through TestApp, then opens a fresh Home, so open() must run
 * before any helper that reads views.
 */
@RunWith(RobolectricTestRunner.class)
public class NewLogFragmentTest {

    /**
     * Set by open(); every view helper reads from it, so it stays null until a test calls open().
     */
    private HomeActivity home;

    @Before
    public void setUp() {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        // Gives delayed work queued by the test's last step time to run before the next test
        // starts.
        idle(1000);
    }

    // ---- the jobs of the log tab; cycle 28 and period 5 unless said ----

    @Test
    public void todaysStatusShowsThePhaseDayChanceArtAndButton() {
        stored(daysAgo(40), false);
        open();
        // a first run 40 days back: the first entry moved lastDate to 12 days ago, so today is cycle day 13,
        // the 4th of the window (days 10 to 19)
        assertEquals("Ovulation day 4", text(R.id.tv_top_day));
        // The full-width colon before the chance is part of the expected text; a plain colon
        // fails.
        assertEquals("Cycle: day 13    Pregnancy：High", text(R.id.tv_top_content));
        assertEquals(R.mipmap.home_top_ovulation, art(((ImageView) find(R.id.iv_home_top)).getDrawable()));
        assertEquals(R.mipmap.icon_bg_ovulation, art(find(R.id.rl_bg_top).getBackground()));
        assertEquals(ContextCompat.getColor(home, R.color.ovulation_text), ((TextView) find(R.id.tv_top_day)).getCurrentTextColor());
        assertEquals(R.mipmap.bg_home_ovulation, art(find(R.id.rl_home).getBackground()));
        assertTrue(shown(R.id.btn_period_remove));
        assertFalse(shown(R.id.btn_period_get));
        // The trailing space stops a match on longer names such as icon_today_ovulation_modern.
        assertTrue(drawn().contains("mipmap/icon_today_ovulation "));

        // in the modern skin: its colour, and today's cell with the skin's selected, marked and today icons
        PreferenceUtil.put("skin_num", "3");
        // Selecting today again is what makes the tab show the new skin_num.
        select(0);
        assertEquals(ContextCompat.getColor(home, R.color.ovulation_text_modern), ((TextView) find(R.id.tv_top_day)).getCurrentTextColor());
        String cells = drawn();
        assertTrue(cells.contains("mipmap/icon_click_ovulation_modern "));
        assertTrue(cells.contains("mipmap/icon_normal_ovulation_modern "));
        assertTrue(cells.contains("mipmap/icon_today_ovulation_modern "));
    }

    @Test
    public void theCalendarMarksTheCycleAndShowsADaysStatus() {
        stored(daysAgo(40), false);
        day(daysAgo(0), "Happy", Arrays.asList("Cramps"), "");
        open();
        // today's log marker, and the legend
        assertEquals(1, count(drawn(), "mipmap/icon_sign "));
        assertTrue(shown(R.id.iv_about));
        find(R.id.iv_about).performClick();
        assertNotNull(layer(R.id.iv_calendar_illustration));
        layer(R.id.iv_calendar_illustration).performClick();
        // The illustration closes after a delay; 500 ms lets it finish before the null check.
        idle(500);
        assertNull(layer(R.id.iv_calendar_illustration));

        // the current cycle: period 12 to 8 days ago, window from 3 days ago
        select(-10);
        // lastDate is 12 days ago, so 10 days ago is period day 3, 4 days ago is cycle day 9 (the
        // last of normal days 6 to 9) and 3 days ago is day 10, which opens the window.
        assertEquals("Period day 3", text(R.id.tv_top_day));
        assertTrue(shown(R.id.tv_log_today));
        select(-4);
        assertEquals("Normal day 4", text(R.id.tv_top_day));
        select(-3);
        assertEquals("Ovulation day 1", text(R.id.tv_top_day));
        // before the earliest record nothing changes
        select(-13);
        assertEquals("Ovulation day 1", text(R.id.tv_top_day));
        // Back to today: the status shows cycle day 13 again.
        find(R.id.tv_log_today).performClick();
        idle(100);
        assertEquals("Ovulation day 4", text(R.id.tv_top_day));

        // next month holds a predicted period start (every 28 days from lastDate); a finger taps it
        swipeToNextMonth();
        Calendar shownMonth = Calendar.getInstance();
        shownMonth.add(Calendar.MONTH, 1);
        assertEquals(String.format(Locale.US, "%tb %<tY", shownMonth), text(R.id.tv_log_title_en));
        assertTrue(shown(R.id.btn_period_today));
        // lastDate is 12 days ago, so the next predicted start is 28 - 12 = 16 days ahead and
        // later ones come every 28 days. Every month has at least 28 days, so the loop always
        // lands in the shown month.
        int start = 16;
        while (!inShownMonth(start, shownMonth)) start += 28;
        tap(start);
        assertEquals("Period day 1", text(R.id.tv_top_day));
        // a future day can't be logged
        assertTrue(shown(R.id.iv_add_not));
        find(R.id.iv_add_not).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof RxDialogCalendar);
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void twoQuickTapsOnAPastDayOpenItsRecord() {
        stored(daysAgo(40), false);
        open();
        select(-10);
        // a neighbour in the same month, then the day itself twice, 150 ms apart
        tap(inShownMonth(-9, dayFromToday(-10)) ? -9 : -11);
        // The neighbour tap moves the selection off this day, so this tap begins a fresh double
        // tap. 9 days ago is swapped for 11 days ago when 10 days ago is the last day of its
        // month.
        tap(-10);
        // Drops any start from the earlier taps, so the check below sees only the double tap's
        // start.
        shadowOf(home).clearNextStartedActivities();
        // With tap's own 100 ms idle, this puts the second tap 150 ms after the first.
        idle(50);
        tap(-10);
        Intent record = shadowOf(home).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(daysAgo(10), record.getStringExtra("selectDate"));
        // 10 days ago is period day 3.
        assertTrue(record.getBooleanExtra("isPeriod", false));
    }

    @Test
    public void periodCameClosesTheCycleAsAHistoryRow() {
        stored(daysAgo(25), true);
        open();
        // 20 days after lastDate: the late normal days offer "period came"
        select(-5);
        assertTrue(shown(R.id.btn_period_get));
        find(R.id.btn_period_get).performClick();
        idle(100);

        HistogramBean row = onlyRow();
        // The row starts on the closed cycle's first day and runs 20 days, up to the selected day.
        assertEquals(daysAgo(25), row.getMonth());
        assertEquals(20, row.getCycle());
        assertEquals(5, row.getPeriod());
        assertEquals(3, row.getCycleNum());
        // 20 - 5 leaves 15 days, within 10 to 19, so the window opens on day 6, 20 days ago.
        assertEquals(daysAgo(20), row.getOvulationFirstDay());
        assertEquals(daysAgo(5), PreferenceUtil.getString("lastDate", null));
        assertEquals("Period day 1", text(R.id.tv_top_day));
        // the closed cycle keeps its own marks: its window follows its period
        select(-20);
        assertEquals("Ovulation day 1", text(R.id.tv_top_day));
    }

    @Test
    public void periodCameOnAnEarlierDayShortensThatCycleAndMovesTheNextOneBack() {
        // two closed cycles, 70 and 42 days ago; lastDate 14 days ago
        stored(daysAgo(70), true);
        // lastDate stays 70 days ago here, so 50 days ago is 20 days after it.
        open();
        select(-50);
        assertTrue(shown(R.id.btn_period_get));
        find(R.id.btn_period_get).performClick();
        idle(100);

        List<HistogramBean> rows = DataSupport.findAll(HistogramBean.class);
        assertEquals(daysAgo(70), rows.get(0).getMonth());
        assertEquals(20, rows.get(0).getCycle());
        assertEquals(daysAgo(65), rows.get(0).getOvulationFirstDay());
        // the next cycle now starts on the selected day and ends where it did
        assertEquals(daysAgo(50), rows.get(1).getMonth());
        // 50 days ago to 14 days ago is 36 days.
        assertEquals(36, rows.get(1).getCycle());
        assertEquals(4, rows.get(1).getCycleNum());
        // 36 - 5 = 31 is above 19, so the window is days 18 to 27, and day 18 is 33 days ago.
        assertEquals(daysAgo(33), rows.get(1).getOvulationFirstDay());
        assertEquals(daysAgo(14), PreferenceUtil.getString("lastDate", null));
        select(-33);
        assertEquals("Ovulation day 1", text(R.id.tv_top_day));
    }

    @Test
    public void periodEndedSetsTheLengthOfTheCurrentOrAPastPeriod() {
        // one closed cycle 40 days ago; lastDate 12 days ago
        stored(daysAgo(40), true);
        open();
        select(-10);
        assertTrue(shown(R.id.btn_period_remove));
        find(R.id.btn_period_remove).performClick();
        idle(100);
        // Ending on period day 3 gives a length of 2: the selected day is the first day after the
        // period.
        assertEquals(2, PreferenceUtil.getInt("nowPeriodLength", 0));
        assertEquals("Normal day 1", text(R.id.tv_top_day));
        // the same day again is already the end
        find(R.id.btn_period_remove).performClick();
        // Ending again on the day that already ends the period asks for confirmation instead of
        // saving.
        assertNotNull(layer(R.id.tv_date_remove_en));
        layer(R.id.rl_confirm).performClick();
        idle(500);

        // the third day of the closed cycle's period
        select(-38);
        find(R.id.btn_period_remove).performClick();
        idle(100);
        HistogramBean row = onlyRow();
        assertEquals(2, row.getPeriod());
        assertEquals(4, row.getCycleNum());
        // The closed cycle is 28 days, and 28 - 2 = 26 is above 19, so the window is days 10 to
        // 19. Day 10 is 31 days ago.
        assertEquals(daysAgo(31), row.getOvulationFirstDay());
        assertEquals("Normal day 1", text(R.id.tv_top_day));
    }

    @Test
    public void aDaysLogSheetListsItsEntriesAndItsPlusRefreshesTheTab() {
        stored(daysAgo(40), false);
        day(daysAgo(2), "Happy", Arrays.asList("Cramps", "Headache"), "slept badly");
        open();
        select(-2);
        assertFalse(shown(R.id.iv_add));
        RecyclerView strip = (RecyclerView) find(R.id.moodlist_recyclerview);
        // mood, the first symptom, notes and the add icon
        assertEquals(4, strip.getAdapter().getItemCount());
        assertEquals(1, count(drawn(), "mipmap/icon_sign "));

        // The first item opens the day's full sheet over Home.
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_item_mood_list).performClick();
        idle(500);
        assertEquals(Arrays.asList("Happy", "Cramps", "Headache", "slept badly"), sheetRows());

        Intent request = plus();
        assertEquals(RecordActivity.class.getName(), request.getComponent().getClassName());
        assertEquals(daysAgo(2), request.getStringExtra("selectDate"));
        // The default of true makes this fail when the extra is missing.
        assertFalse(request.getBooleanExtra("isPeriod", true));

        // 101, edited: the sheet lists the new mood
        shadowOf(home).receiveResult(request, record(request, R.id.mood_recyclerview, 2), null);
        idle(500);
        assertEquals(Arrays.asList("Angry", "Cramps", "Headache", "slept badly"), sheetRows());
        // 101, emptied: the sheet closes, the strip and the marker go
        request = plus();
        // Mood 2 and symptoms 1 and 3 are tapped again and the notes are cleared, so nothing of
        // the day is kept.
        shadowOf(home).receiveResult(request, record(request, R.id.mood_recyclerview, 2,
                R.id.symptoms_recyclerview, 1, R.id.symptoms_recyclerview, 3, R.id.et_record_notes), null);
        // the sheet slides out: one frame starts the slide, a later one ends it
        idle(500);
        idle(500);
        assertNull(layer(R.id.rc_add_symptoms));
        assertTrue(shown(R.id.iv_add));
        assertEquals(0, count(drawn(), "mipmap/icon_sign "));
        // 102, a new entry: with no sheet left to ask, the result is handed to the tab as Android would
        int result = record(request, R.id.mood_recyclerview, 4);
        assertEquals(102, result);
        TestApp.visibleTab(home).onActivityResult(0, result, null);
        idle(100);
        // Only a mood is left: its item plus the add icon.
        assertEquals(2, strip.getAdapter().getItemCount());
        assertEquals(1, count(drawn(), "mipmap/icon_sign "));
    }

    @Test
    public void anEditReturnedToATabThatNeverOpenedTheSheetRefreshesTheTab() {
        // as Android hands RecordActivity's 101 to a tab rebuilt while it was open
        stored(daysAgo(40), false);
        day(daysAgo(0), "Happy", Arrays.asList("Cramps"), "");
        open();
        TestApp.visibleTab(home).onActivityResult(0, 101, null);
        idle(100);
        // Mood, the first symptom and the add icon; the empty notes add no item.
        assertEquals(3, ((RecyclerView) find(R.id.moodlist_recyclerview)).getAdapter().getItemCount());
        assertNull(layer(R.id.rc_add_symptoms));
    }

    // ---- the phase rules at their bounds: cycle minus period above 19, 10 to 19, 9 or less ----

    @Test
    public void aboveNineteenDaysLeftTheWindowIsTheTenDaysBeforeTheLastNine() {
        // cycle 25, period 5: window days 7 to 16; today is day 17
        open(25, 5, 17);
        assertEquals("Normal day 1", text(R.id.tv_top_day));
        assertEquals("Cycle: day 17    Pregnancy：Medium", text(R.id.tv_top_content));
        assertEquals(R.mipmap.home_top_normal, art(((ImageView) find(R.id.iv_home_top)).getDrawable()));
        assertEquals(R.mipmap.bg_home_normal, art(find(R.id.rl_home).getBackground()));
        assertTrue(shown(R.id.btn_period_get));
        select(-1);
        assertEquals("Ovulation day 10", text(R.id.tv_top_day));
        select(-10);
        assertEquals("Ovulation day 1", text(R.id.tv_top_day));
        // Day 6, between the period and the window, is the only normal day.
        select(-11);
        assertEquals("Normal day 1", text(R.id.tv_top_day));
    }

    @Test
    public void tenToNineteenDaysLeftTheWindowFollowsThePeriod() {
        // cycle 24, period 5: window days 6 to 15; today is day 16
        open(24, 5, 16);
        assertEquals("Normal day 1", text(R.id.tv_top_day));
        assertTrue(shown(R.id.btn_period_get));
        select(-1);
        assertEquals("Ovulation day 10", text(R.id.tv_top_day));
        select(-10);
        assertEquals("Ovulation day 1", text(R.id.tv_top_day));
        // Day 5 of 24 is still inside the 5-day period.
        select(-11);
        assertEquals("Period day 5", text(R.id.tv_top_day));
        // the next cycle goes by periodLength, whatever this period's own length: its day 6 opens the window
        PreferenceUtil.put("nowPeriodLength", 3);
        // A fresh Home so the tab reads the new nowPeriodLength.
        open();
        // Today is day 16 of 24, so the next cycle starts 9 days ahead and 14 days ahead is its
        // day 6.
        select(14);
        assertEquals("Ovulation day 1", text(R.id.tv_top_day));
    }

    @Test
    public void nineOrFewerDaysLeftThereIsNoWindow() {
        // cycle 18, period 9, in Chinese; today is day 10
        PreferenceUtil.put("language", "zh");
        open(18, 9, 10);
        assertEquals("安全期第1天", text(R.id.tv_top_day_zh));
        assertEquals("周期: 第10天    怀孕概率：低", text(R.id.tv_top_content));
        // With language zh the tab shows the _zh texts and buttons.
        assertTrue(shown(R.id.btn_period_get_zh));
        // No "ovulation" in any drawn name means no cell is marked as a window day.
        assertFalse(drawn().contains("ovulation"));
        select(-1);
        assertEquals("姨妈期第9天", text(R.id.tv_top_day_zh));
        assertTrue(shown(R.id.btn_period_remove_zh));
    }

    // ---- the error paths of both buttons ----

    @Test
    public void bothButtonsRefuseACycleUnder18DaysAndAPeriodOf0OrOver15() {
        // cycle 26, period 5: a closed cycle 47 days ago, lastDate 21 days ago
        stored(daysAgo(47), true);
        // 47 - 26 = 21: the closed cycle ends where the current one, from lastDate, begins.
        PreferenceUtil.put("cycleLength", 26);
        open();
        // period came 17 days after the start: in the current cycle, then in the closed one
        press(-4, R.id.btn_period_get);
        // 30 days ago is 17 days after the closed cycle's start, 47 days ago.
        press(-30, R.id.btn_period_get);
        // period ended on the start day, then 16 days after it: current, then closed cycle
        press(-21, R.id.btn_period_remove);
        press(-5, R.id.btn_period_remove);
        press(-47, R.id.btn_period_remove);
        press(-31, R.id.btn_period_remove);

        // Every press was refused, so lastDate, the period length and the closed row stay as
        // stored.
        assertEquals(daysAgo(21), PreferenceUtil.getString("lastDate", null));
        assertEquals(5, PreferenceUtil.getInt("nowPeriodLength", 0));
        HistogramBean row = onlyRow();
        assertEquals(26, row.getCycle());
        assertEquals(5, row.getPeriod());
    }

    // ---- helpers ----

    private void open() {
        home = TestApp.home();
        assertTrue(TestApp.visibleTab(home) instanceof NewLogFragment);
    }

    /** Home with today on the given day of a cycle. */
    private void open(int cycle, int period, int today) {
        // Today is cycle day `today`, so the cycle started today - 1 days ago. For day 17 that is
        // 16 days ago.
        stored(daysAgo(today - 1), true);
        PreferenceUtil.put("cycleLength", cycle);
        PreferenceUtil.put("periodLength", period);
        // Both period keys are set equal here. The 24/5 test sets them apart to show which cycle
        // reads which key.
        PreferenceUtil.put("nowPeriodLength", period);
        open();
    }

    private View find(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private boolean shown(int id) {
        return find(id).getVisibility() == View.VISIBLE;
    }

    /** A view of the layer (sheet or dialog) over Home, or null when none shows it. */
    private View layer(int id) {
        return home.getWindow().getDecorView().findViewById(id);
    }

    private static int art(android.graphics.drawable.Drawable drawable) {
        // Robolectric records the resource a drawable was made from; that id is what the tests
        // compare.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private View monthView() {
        // The tests draw and touch the month grid, which is CalendarView's second child.
        return ((ViewGroup) find(R.id.calendarView)).getChildAt(1);
    }

    /** What the month view draws, one line per bitmap or text. */
    private String drawn() {
        View month = monthView();
        // The view must be laid out first, because createBitmap refuses a zero width or height.
        Canvas canvas = new Canvas(Bitmap.createBitmap(month.getWidth(), month.getHeight(), Bitmap.Config.ARGB_8888));
        month.draw(canvas);
        return shadowOf(canvas).getDescription();
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty strings, so a match at the very end still counts.
        // count("a x ", "x ") is 1; without the limit it would be 0. part is read as a regular
        // expression.
        return text.split(part, -1).length - 1;
    }

    private static Calendar dayFromToday(int days) {
        Calendar day = Calendar.getInstance();
        // add rolls over month and year ends, so -10 near the start of a month lands in the
        // previous one.
        day.add(Calendar.DAY_OF_MONTH, days);
        return day;
    }

    private static boolean inShownMonth(int days, Calendar month) {
        Calendar day = dayFromToday(days);
        // Comparing the year too keeps the same month of another year from matching.
        return day.get(Calendar.YEAR) == month.get(Calendar.YEAR) && day.get(Calendar.MONTH) == month.get(Calendar.MONTH);
    }

    /** Selects a day as the calendar's own scrolling does. */
    private void select(int days) {
        // Calendar months start at 0; scrollToCalendar takes them from 1, hence the + 1 below.
        Calendar day = dayFromToday(days);
        ((CalendarView) find(R.id.calendarView)).scrollToCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
        idle(100);
    }

    /** A finger taps the day's cell in the month shown (the grid starts on the Sunday on or before the 1st). */
    private void tap(int days) {
        Calendar day = dayFromToday(days);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Sunday is 1 in DAY_OF_WEEK, so this is the 1st's column plus the days after it. If the
        // 1st is a Wednesday (4), the 10th is cell 3 + 9 = 12: row 1, column 5.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        View month = monthView();
        float x = (cell % 7 + 0.5f) * month.getWidth() / 7;
        // The grid is taken as six rows and seven columns, each tap at a cell's centre.
        float y = (cell / 7 + 0.5f) * month.getHeight() / 6;
        long t = SystemClock.uptimeMillis();
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // UP 50 ms after DOWN stays a tap, well under the long-press timeout.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    private void swipeToNextMonth() {
        View month = monthView();
        float y = month.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A fast right-to-left drag across 80% of the width moves to the next month.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, month.getWidth() * 0.9f, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, month.getWidth() * 0.5f, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, month.getWidth() * 0.1f, y, 0));
        idle(100);
    }

    /** Selects the day, presses the shown button and expects the error dialog, then closes it. */
    private void press(int days, int button) {
        select(days);
        // performClick fires even on a hidden view, so the check keeps the test to what a user can
        // see.
        assertTrue(shown(button));
        find(button).performClick();
        idle(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RxDialogDataError && dialog.isShowing());
        dialog.findViewById(R.id.tv_data_error_ok).performClick();
        idle(100);
    }

    private static void day(String date, String mood, List<String> symptoms, String notes) {
        SymptomBean bean = new SymptomBean();
        bean.setDate(date);
        bean.setFlow("");
        bean.setMood(mood);
        bean.setSymptoms(symptoms);
        bean.setSex("");
        bean.setNotes(notes);
        bean.save();
    }

    private static HistogramBean onlyRow() {
        List<HistogramBean> rows = DataSupport.findAll(HistogramBean.class);
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    private List<String> sheetRows() {
        RecyclerView list = (RecyclerView) layer(R.id.rc_add_symptoms);
        // The list's rows are bound on layout; idle before counting its children.
        idle(100);
        List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView label = row.findViewById(R.id.tv_add_symptoms_flow);
            // A row without the flow label is read from its notes field.
            rows.add((label != null ? label : (TextView) row.findViewById(R.id.et_record_notes)).getText().toString());
        }
        return rows;
    }

    /**
     * RecordActivity opened with the request: taps the given list items (pairs of list id and position) or
     * empties the notes, saves, and gives its result code.
     */
    private int record(Intent request, int... steps) {
        Activity record = TestApp.open(request);
        for (int i = 0; i < steps.length; i++) {
            // This id stands alone. Every other id is followed by a position, which ++i consumes.
            if (steps[i] == R.id.et_record_notes) {
                ((EditText) record.findViewById(R.id.et_record_notes)).setText("");
                continue;
            }
            RecyclerView list = record.findViewById(steps[i]);
            // findViewHolderForAdapterPosition gives null for an item not laid out, so positions
            // must be on screen.
            list.findViewHolderForAdapterPosition(steps[++i]).itemView.findViewById(R.id.ll_item_record).performClick();
            idle(100);
        }
        record.findViewById(R.id.tv_record_save).performClick();
        idle(100);
        return shadowOf(record).getResultCode();
    }

    /** The sheet's "+": the request it starts RecordActivity with. */
    private Intent plus() {
        layer(R.id.iv_add_symptoms).performClick();
        // Started for a result, so receiveResult can match this intent back to Home.
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }
}
