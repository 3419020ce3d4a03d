/*
 * Robolectric tests that start the app from its manifest launcher. They walk the first run through
 * the notice and permission dialogs, the promo countdown and the setup screen to Home. They also
 * cover refusing the notice, a later start that goes straight to Home, and Home moving the stored
 * lastDate forward by whole 28-day cycles. TestApp.setUp clears the shared SPUtils store before
 * each test, and tearDown turns the ad switch back on. Dates are compared as daysAgo strings
 * relative to the day the test runs.
 */
package com.melnelin.snf.mvic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melnelin.snf.mvic.TestApp.daysAgo;
import static com.melnelin.snf.mvic.TestApp.drag;
import static com.melnelin.snf.mvic.TestApp.home;
import static com.melnelin.snf.mvic.TestApp.idle;
import static com.melnelin.snf.mvic.TestApp.launch;
import static com.melnelin.snf.mvic.TestApp.next;
import static com.melnelin.snf.mvic.TestApp.stored;
import static com.melnelin.snf.mvic.TestApp.visibleTab;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.activity.SplashActivity;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.fragment.NewLogFragment;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestApp.setUp();
    }

    @After
    public void tearDown() {
        BFYMethod.setShowAdState(true);
    }

    @Test
    public void firstRunGoesThroughTheNoticeAndPromoToMainActivityAndHomeOnTheLogTab() {
        // ads off remotely: the app's own promo with the countdown
        BFYMethod.setShowAdState(false);
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);

        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.notice_title), text(notice, R.id.tv_notice_title));
        click(notice, R.id.tv_notice_know);
        Dialog permission = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.permission_title), text(permission, R.id.tv_notice_title));
        click(permission, R.id.tv_notice_know);

        // the system asks; the user allows
        assertEquals(1315, shadowOf(splash).getLastRequestedPermission().requestCode);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // An all-zero array means every permission was granted, since PERMISSION_GRANTED is 0.
        splash.onRequestPermissionsResult(1315, asked, new int[asked.length]);
        assertTrue(PreferenceUtil.getBoolean("PhoneState", false));
        // Timeline from the grant: at 100ms the promo shows "Skip 6"; at 5000ms the splash is
        // still open; by 6100ms it has finished itself.
        idle(100);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.rl_splash_ad).getVisibility());
        assertEquals("Skip 6", ((TextView) splash.findViewById(R.id.tv_splash_skip)).getText().toString());
        idle(4900);
        assertFalse(splash.isFinishing());
        idle(1100);
        assertTrue(splash.isFinishing());

        Activity main = next(splash);
        assertTrue(main instanceof MainActivity);
        // 40 days back on the date wheel (five rows show); cycle 28 and period 5 are the defaults
        View wheel = main.findViewById(R.id.wp_last_date);
        // The drag covers 40 rows of one fifth of the wheel height each. For a 500px wheel that is
        // 40 × 100 = 4000px downward, toward earlier dates.
        drag(wheel, 40 * wheel.getHeight() / 5f);
        main.findViewById(R.id.btn_main_done).performClick();
        assertEquals(daysAgo(40), PreferenceUtil.getString("lastDate", null));
        assertEquals(28, PreferenceUtil.getInt("cycleLength", 0));
        assertEquals(5, PreferenceUtil.getInt("periodLength", 0));

        Activity home = next(main);
        assertTrue(home instanceof HomeActivity);
        assertTrue(visibleTab(home) instanceof NewLogFragment);
        assertTrue(((RadioButton) home.findViewById(R.id.rbt_main_log_zh)).isChecked());
        // the first entry moves lastDate one cycle on and closes nothing
        assertEquals(daysAgo(12), PreferenceUtil.getString("lastDate", null));
        // 40 − 28 = 12 gives the daysAgo(12) above, and because this is the first entry no
        // HistogramBean rows are written.
        assertEquals(0, DataSupport.findAll(HistogramBean.class).size());
    }

    @Test
    public void refusingTheNoticeTwiceClosesTheApp() {
        Activity splash = launch();
        // The first refusal opens a second notice with different content instead of closing the
        // app.
        click(ShadowDialog.getLatestDialog(), R.id.tv_notice_refused);
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.notice_two_content), text(second, R.id.tv_notice_content));
        click(second, R.id.tv_notice_refused);
        // The second refusal finishes the splash without starting any other screen.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void aLaterStartGoesStraightToHomeAndClosesTheElapsedCycle() {
        // as the first run left it, 30 days ago
        SPUtils.getInstance().put("app_version", AppUtils.getAppVersionName());
        // A matching stored app_version and isNotFirstInto set to true make this a repeat start,
        // so no notice dialog appears and Home records elapsed cycles as rows.
        stored(daysAgo(42), true);

        Activity splash = launch();
        assertNull(ShadowDialog.getLatestDialog());
        Activity home = next(splash);
        assertTrue(home instanceof HomeActivity);
        // 42 − 28 = 14: one whole cycle has elapsed, so lastDate moves to 14 days back and one row
        // records the closed cycle that began 42 days ago.
        assertEquals(daysAgo(14), PreferenceUtil.getString("lastDate", null));
        List<HistogramBean> rows = DataSupport.findAll(HistogramBean.class);
        assertEquals(1, rows.size());
        assertEquals(daysAgo(42), rows.get(0).getMonth());
        assertEquals(28, rows.get(0).getCycle());
        assertEquals(5, rows.get(0).getPeriod());
        assertEquals(4, rows.get(0).getCycleNum());
        // The row's ovulation start, 33 days back, is 9 days after that cycle's first day.
        assertEquals(daysAgo(33), rows.get(0).getOvulationFirstDay());
    }

    @Test
    public void homeRollsLastDateOnByWholeCyclesAndAfterTheFirstEntryClosesEachWithARow() {
        // first entry, 70 days in: two whole cycles on, no row
        stored(daysAgo(70), false);
        // stored sets nowPeriodLength to 5; the assertion below shows Home copies periodLength 6
        // into it.
        PreferenceUtil.put("periodLength", 6);
        home();
        // 70 − 2 × 28 = 14, so two cycles roll on. Because isNotFirstInto was false no rows are
        // written, and the flag is then set to true.
        assertEquals(daysAgo(14), PreferenceUtil.getString("lastDate", null));
        assertEquals(6, PreferenceUtil.getInt("nowPeriodLength", 0));
        assertTrue(PreferenceUtil.getBoolean("isNotFirstInto", false));
        assertEquals(0, DataSupport.findAll(HistogramBean.class).size());

        // later, 70 days in again: two whole cycles on, one row each
        PreferenceUtil.put("lastDate", daysAgo(70));
        home();
        assertEquals(daysAgo(14), PreferenceUtil.getString("lastDate", null));
        List<HistogramBean> rows = DataSupport.findAll(HistogramBean.class);
        assertEquals(2, rows.size());
        assertEquals(daysAgo(70), rows.get(0).getMonth());
        assertEquals(daysAgo(42), rows.get(1).getMonth());

        // within the cycle: nothing moves
        home();
        // 14 days is less than one 28-day cycle, so lastDate and the row count stay as they were.
        assertEquals(daysAgo(14), PreferenceUtil.getString("lastDate", null));
        assertEquals(2, DataSupport.findAll(HistogramBean.class).size());
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // Lets the click's follow-up work on the main looper run before the caller reads the next
        // dialog or activity.
        idle(500);
    }

    private static String text(Dialog dialog, int id) {
        // A missing id or a view that is not a TextView throws here, so the test fails at the
        // lookup rather than at a later assertion.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
