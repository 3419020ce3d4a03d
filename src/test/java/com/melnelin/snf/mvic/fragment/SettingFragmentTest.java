/*
 * Robolectric tests that drive Home's settings tab with real clicks, drags and touch events, then
 * check the labels it shows, the activities it starts and what it writes to preferences. Every
 * test begins from setUp's stored state and builds Home through settings(), which keeps the
 * activity controller in a field. After a language pick recreates Home, controller.get() returns
 * the new instance, and tests compare it with the old one. tearDown lets pending work run and puts
 * back the static recreate flag and the PrivacyPolicy param, which would otherwise outlive one
 * test.
 */
package com.melnelin.snf.mvic.fragment;

import static com.melnelin.snf.mvic.TestApp.click;
import static com.melnelin.snf.mvic.TestApp.daysAgo;
import static com.melnelin.snf.mvic.TestApp.drag;
import static com.melnelin.snf.mvic.TestApp.idle;
import static com.melnelin.snf.mvic.TestApp.next;
import static com.melnelin.snf.mvic.TestApp.stored;
import static com.melnelin.snf.mvic.TestApp.visibleTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.TestApp;
import com.melnelin.snf.mvic.activity.AboutActivity;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.activity.MyStatusActivity;
import com.melnelin.snf.mvic.activity.StyleThemeActivity;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/** The settings tab's jobs: the status rows, language, feedback, more apps and its banner, about and the policy dot. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    /**
     * Set by settings(); pick() and the policy test use it for pause, resume and reaching the
     * recreated Home.
     */
    private ActivityController<HomeActivity> controller;

    @Before
    public void setUp() {
        TestApp.setUp();
        // day 3 of the cycle, in Chinese as the splash leaves it, the first-use guide done (its
        // finger moves endlessly, and a recreate needs the Choreographer running)
        stored(daysAgo(2), true);
        PreferenceUtil.put("language", "zh");
        PreferenceUtil.put("swipe", true);
    }

    @After
    public void tearDown() {
        idle(1000);
        // isRecreate is a static field, so a value left by a language test would still be set when
        // the next test's Home starts.
        AppConstant.isRecreate = false;
        // Sets the library's PrivacyPolicy param to 1 so each test starts with the same value.
        BFYConfig.setOtherParam("PrivacyPolicy", "1");
    }

    @Test
    public void theStatusRowsShowTheCycleAndOpenMyStatusAndTheSkins() throws InterruptedException {
        HomeActivity home = settings();
        SettingFragment tab = (SettingFragment) visibleTab(home);
        // The date is split on dashes, and its second and third fields become the month and day of
        // the Chinese label, joined by 月 and 日.
        String[] day = daysAgo(2).split("-");
        assertEquals(day[1] + "月" + day[2] + "日", tab.tv_setting_last_period_zh.getText().toString());
        assertEquals("28", tab.tv_setting_cycle_zh.getText().toString());
        assertEquals("5", tab.tv_setting_period_zh.getText().toString());
        // ads on, no pro: the pro panel shows
        assertEquals(View.VISIBLE, tab.csl_setting_pro.getVisibility());

        click(home, R.id.rl_status);
        assertEquals(MyStatusActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // the rows ignore a tap within a second of the last, by the wall clock
        Thread.sleep(1000);
        click(home, R.id.iv_setting_get_more);
        assertEquals(StyleThemeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pickingTheOtherLanguageStoresItAndHomeComesBackOnTheSettingsTab() {
        HomeActivity home = settings();
        // the sheet lists the current language first: confirming it only closes the sheet
        pick(home, 0);
        // The same instance still being current shows that no recreate happened.
        assertSame(home, controller.get());
        assertNull(home.findViewById(R.id.wheelpicker));

        // One row down picks the other language: it is stored, the recreate flag is raised and
        // Home is rebuilt.
        pick(home, 1);
        assertEquals("en", PreferenceUtil.getString("language", ""));
        assertTrue(AppConstant.isRecreate);
        HomeActivity again = controller.get();
        assertTrue(again != home);
        assertTrue(visibleTab(again) instanceof SettingFragment);
        // The settings radio button being checked, and the title now in English, show the rebuilt
        // Home returned to this tab.
        assertTrue(((RadioButton) again.findViewById(R.id.rbt_main_care)).isChecked());
        assertEquals("Setting", text(visibleTab(again).getView(), R.id.ctv_setting));
    }

    @Test
    public void theLanguageGoesToEnglishAndBackToChinese() {
        HomeActivity zh = settings();
        pick(zh, 1);
        HomeActivity en = controller.get();
        assertEquals("en", CommonUtil.localeLanguage());
        assertEquals("Settings", en.getString(R.string.tab_care));
        // In English the tab buttons are the ids without _zh, which is why this test clicks
        // rbt_main_log and rbt_main_care here.
        click(en, R.id.rbt_main_log);
        assertEquals("Period Log", text(en.getWindow().getDecorView(), R.id.tv_home_title));
        assertEquals("Period day 3", text(visibleTab(en).getView(), R.id.tv_top_day));

        click(en, R.id.rbt_main_care);
        // English is now listed first, so one row down leads back to Chinese.
        pick(en, 1);
        zh = controller.get();
        assertEquals("zh", CommonUtil.localeLanguage());
        assertEquals("设置", zh.getString(R.string.tab_care));
        click(zh, R.id.rbt_main_log_zh);
        assertEquals("经期记录", text(zh.getWindow().getDecorView(), R.id.tv_home_title));
        assertEquals("姨妈期第3天", text(visibleTab(zh).getView(), R.id.tv_top_day_zh));
    }

    @Test
    public void feedbackAndMoreAppsOpenTheirPagesOncePerVisit() {
        HomeActivity home = settings();
        click(home, R.id.rl_setting_feedback);
        assertEquals("mailto:feedback@example.com", shadowOf(home).getNextStartedActivity().getDataString());
        click(home, R.id.rl_setting_more);
        // Nothing starts because the feedback tap already used this visit's single page launch.
        assertNull(shadowOf(home).getNextStartedActivity());

        // back from the feedback page
        controller.pause().resume();
        click(home, R.id.rl_setting_more);
        assertEquals("market://search?q=pub:" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void theMoreAppsBannerShowsItsPicturesOpensMoreAppsAndItsCloseKeepsItAway() throws InterruptedException {
        HomeActivity home = settings();
        ViewPager banner = home.findViewById(R.id.vp_more_app);
        assertEquals(2, banner.getAdapter().getCount());
        // Glide decodes off the main thread
        for (int i = 0; i < 100 && !picturesShown(banner); i++) {
            Thread.sleep(20);
            idle(10);
        }
        assertTrue(picturesShown(banner));

        long t = SystemClock.uptimeMillis();
        // A short tap at (10, 10) lands on the first banner page.
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("market://search?q=pub:" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());

        click(home, R.id.iv_more_app_close);
        assertTrue(PreferenceUtil.getBoolean("banShowMoreAppBanner", false));
        assertEquals(View.GONE, home.findViewById(R.id.cl_more_1).getVisibility());
        // A freshly built Home hides the banner as well, so the choice comes from the stored
        // preference and not from the old view.
        assertEquals(View.GONE, settings().findViewById(R.id.cl_more_1).getVisibility());
    }

    @Test
    public void aboutOpensAndReadingThePolicyThereTakesTheDotAway() {
        // the policy read at the first start is older than the server's
        PreferenceUtil.put("PrivacyPolicy", "0");
        HomeActivity home = settings();
        View dot = visibleTab(home).getView().findViewById(R.id.iv_policy_tips);
        assertEquals(View.VISIBLE, dot.getVisibility());

        click(home, R.id.rl_setting_score);
        Activity about = next(home);
        assertTrue(about instanceof AboutActivity);
        click(about, R.id.rl_about_policy);
        click(about, R.id.iv_about_back);
        assertTrue(about.isFinishing());
        // The resume makes the tab check the policy again, and the dot goes out without rebuilding
        // the view.
        controller.pause().resume();
        assertEquals(View.INVISIBLE, dot.getVisibility());
        // and after a cold start
        HomeActivity again = TestApp.startAgain();
        click(again, R.id.rbt_main_care_zh);
        assertEquals(View.INVISIBLE, visibleTab(again).getView().findViewById(R.id.iv_policy_tips).getVisibility());
    }

    /** Home as Android starts it, on the settings tab. */
    private HomeActivity settings() {
        // setup() runs create, start and resume, and the idle lets posted start-up work finish
        // before the tab is clicked.
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        idle(500);
        click(controller.get(), R.id.rbt_main_care_zh);
        return controller.get();
    }

    /** The language sheet: the wheel moved by the given rows, then confirmed. */
    private void pick(HomeActivity home, int rows) {
        click(home, R.id.rl_setting_invited);
        View wheel = home.findViewById(R.id.wheelpicker);
        // Each row is taken as a fifth of the wheel's height, and the drag is negative so the next
        // item moves under the selection.
        drag(wheel, -rows * wheel.getHeight() / 5f);
        // Robolectric's recreate needs the new window's first frame at once: frames run freely
        // (after the one the paused Choreographer still holds)
        ShadowChoreographer.setPaused(false);
        idle(100);
        home.findViewById(R.id.iv_pop_select).performClick();
        // The long idle lets the sheet close or the recreate finish before frames are paused again
        // for the rest of the test.
        idle(1000);
        ShadowChoreographer.setPaused(true);
    }

    private static boolean picturesShown(ViewGroup banner) {
        for (int i = 0; i < banner.getChildCount(); i++) {
            // Any page whose image has no drawable yet means the pictures are not all loaded.
            if (((ImageView) banner.getChildAt(i).findViewById(R.id.iv_pro_item)).getDrawable() == null) return false;
        }
        // A banner with no pages counts as not shown.
        return banner.getChildCount() > 0;
    }

    private static String text(View in, int id) {
        // The lookup is scoped to the given view, so it works on the decor view or on one tab's
        // view.
        return ((TextView) in.findViewById(id)).getText().toString();
    }
}
