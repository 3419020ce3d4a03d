/*
 * Robolectric tests of the cycle statistics tab on the home screen, using TestApp helpers that
 * store days, start HomeActivity and advance the looper. One test stores two closed cycles as
 * HistogramBean rows plus a period that began ten days ago. It checks the rounded averages and the
 * bar columns, newest first, in English and in Chinese. The other test unlocks the statistics with
 * a reward ad. It then checks that the unlock holds while newUnlockDay carries today's stamp and
 * is dropped on a start stamped with another day.
 */
package com.melnelin.snf.mvic.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.melnelin.snf.mvic.TestApp.click;
import static com.melnelin.snf.mvic.TestApp.dayStamp;
import static com.melnelin.snf.mvic.TestApp.daysAgo;
import static com.melnelin.snf.mvic.TestApp.home;
import static com.melnelin.snf.mvic.TestApp.idle;
import static com.melnelin.snf.mvic.TestApp.layer;
import static com.melnelin.snf.mvic.TestApp.play;
import static com.melnelin.snf.mvic.TestApp.startAgain;
import static com.melnelin.snf.mvic.TestApp.stored;
import static com.melnelin.snf.mvic.TestApp.visibleTab;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.TestApp;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CareFragmentTest {

    @Before
    public void setUp() {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        // A second of looper time lets delayed posts from a test run before the next test.
        idle(1000);
    }

    @Test
    public void twoClosedCyclesGiveThreeColumnsNewestFirstAndTheRoundedAverages() {
        // The period that began ten days ago is the open cycle, and its column shows 28 and 5
        // under Now.
        stored(daysAgo(10), true);
        row("2024-1-8", 30, 6);
        row("2024-2-7", 31, 6);
        Activity home = cycleTab(home());

        // (28 + 31 + 30) / 3 = 29.7 and (5 + 6 + 6) / 3 = 5.7, rounded
        assertEquals("30", text(home, R.id.tv_care_average_cycle));
        assertEquals("6", text(home, R.id.tv_care_average_period));
        RecyclerView bars = home.findViewById(R.id.care_recyclerview);
        assertEquals(3, bars.getAdapter().getItemCount());
        // Bar heights scale with screen height: min and max are pixels per day taken from two
        // dimensions, so a 1920 px screen with a rate of 80 gives 24 px per day.
        float screen = home.getResources().getDisplayMetrics().heightPixels;
        int min = (int) (screen / home.getResources().getDimension(R.dimen.care_min_rate));
        int max = (int) (screen / home.getResources().getDimension(R.dimen.care_max_rate));
        assertColumn(bars, 0, "Now", "28", "5", 28 * min, 5 * min);
        // A 31-day cycle is drawn as 30 days at min plus (max*50 - min*30)/20; with min 24 and max
        // 40 that is 720 + 64 = 784 px.
        assertColumn(bars, 1, "Feb", "31", "6", 30 * min + (int) ((max * 50 - min * 30) / 20f), 6 * min);
        assertColumn(bars, 2, "Jan 2024", "30", "6", 30 * min, 6 * min);

        PreferenceUtil.put("language", "zh");
        home = cycleTab(home());
        assertEquals("30", text(home, R.id.tv_care_average_cycle_zh));
        assertEquals(View.GONE, home.findViewById(R.id.tv_care_average_cycle).getVisibility());
        bars = home.findViewById(R.id.care_recyclerview);
        // The Chinese labels are read from the _zh text views.
        assertEquals("最近", label(bars, 0, R.id.tv_item_histogram_zh));
        assertEquals("2月", label(bars, 1, R.id.tv_item_histogram_zh));
        assertEquals("2024年1月", label(bars, 2, R.id.tv_item_histogram_zh));
        // with two closed cycles the code hides the unlock overlay
        assertEquals(View.GONE, home.findViewById(R.id.csl_unlock_care).getVisibility());
    }

    @Test
    public void aRewardAdUnlocksTheStatisticsForTodayAndTheNextDayTheyAreLockedAgain() {
        // One stored day and no closed cycles, so the overlay is shown.
        stored(daysAgo(10), true);
        HomeActivity home = cycleTab(home());
        View overlay = home.findViewById(R.id.csl_unlock_care);
        assertEquals(View.VISIBLE, overlay.getVisibility());

        click(home.findViewById(R.id.btn_unlock_care));
        // The notice layer appears before the ad, and its text is checked as shown.
        assertEquals("视频结束后当天无限制使用统计功能！", ((TextView) layer(home, R.id.tv_id_content)).getText().toString());
        // the notice stays 3 s; the reward follows 0.5 s after the ad closes
        idle(2500);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        idle(500);
        assertEquals(View.GONE, overlay.getVisibility());
        assertTrue(PreferenceUtil.getBoolean("isUnlockCare", false));
        // The unlock is bound to today's stamp from dayStamp(0).
        assertEquals(dayStamp(0), PreferenceUtil.getString("newUnlockDay", ""));
        // the particle tip: shown, smashed once its scale-in ends, then put back and hidden
        TextView tip = home.findViewById(R.id.tv_main_tip);
        View tips = (View) tip.getParent();
        assertEquals("已解锁统计功能！", tip.getText().toString());
        assertEquals(View.VISIBLE, ((View) tips.getParent()).getVisibility());
        // play advances the animations: after 1.2 s the tip's parent is hidden while the smash
        // plays, and after another second it is back with its outer layer hidden.
        play(1200);
        assertEquals(View.INVISIBLE, tips.getVisibility());
        play(1000);
        assertEquals(View.VISIBLE, tips.getVisibility());
        assertEquals(View.INVISIBLE, ((View) tips.getParent()).getVisibility());

        // a later start the same day keeps it; one on another day locks it again
        home = cycleTab(startAgain());
        assertEquals(View.GONE, home.findViewById(R.id.csl_unlock_care).getVisibility());
        // Stamping another day makes the next start clear isUnlockCare and show the overlay again.
        PreferenceUtil.put("newUnlockDay", dayStamp(1));
        home = cycleTab(startAgain());
        assertFalse(PreferenceUtil.getBoolean("isUnlockCare", true));
        assertEquals(View.VISIBLE, home.findViewById(R.id.csl_unlock_care).getVisibility());
    }

    private static HomeActivity cycleTab(HomeActivity home) {
        View en = home.findViewById(R.id.rbt_main_cycle);
        // The English and Chinese tabs are separate buttons, and the visible one is clicked.
        click(en.getVisibility() == View.VISIBLE ? en : home.findViewById(R.id.rbt_main_cycle_zh));
        // Half a second lets the tab switch settle before the shown fragment is checked.
        idle(500);
        assertTrue(visibleTab(home) instanceof CareFragment);
        return home;
    }

    private static void row(String month, int cycle, int period) {
        HistogramBean bean = new HistogramBean();
        bean.setMonth(month);
        bean.setCycle(cycle);
        bean.setPeriod(period);
        bean.save();
    }

    private static void assertColumn(RecyclerView bars, int position, String label, String cycle, String period,
                                     int cycleHeight, int periodHeight) {
        // findViewByPosition gives null for a column that is not laid out; all three columns fit
        // here.
        View column = bars.getLayoutManager().findViewByPosition(position);
        assertEquals(label, label(bars, position, R.id.tv_item_histogram));
        assertEquals(cycle, ((TextView) column.findViewById(R.id.tv_histogram_cycle)).getText().toString());
        assertEquals(period, ((TextView) column.findViewById(R.id.tv_histogram_period)).getText().toString());
        // Heights are laid-out pixels and must equal the computed values after int truncation.
        assertEquals(cycleHeight, column.findViewById(R.id.iv_item_histogram_yellow).getHeight());
        assertEquals(periodHeight, column.findViewById(R.id.iv_item_histogram_red).getHeight());
    }

    private static String label(RecyclerView bars, int position, int id) {
        return ((TextView) bars.getLayoutManager().findViewByPosition(position).findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
