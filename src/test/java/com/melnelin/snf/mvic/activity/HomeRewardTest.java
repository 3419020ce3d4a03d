/*
 * Robolectric tests of the home screen's reward and purchase paths: a reward ad that grants Pro
 * until the next day, one that removes ads for a week and then offers a skin, a paid purchase, a
 * skin reward, banner closes, and refusals without a network. Each test drives the app with the
 * TestApp helpers (home, startAgain, click, idle, play, layer). It reads the outcome from
 * PreferenceUtil keys, LitePal rows and view visibilities. The waits are sized to the app's own
 * delays, so a changed notice or reward delay needs matching idle calls here. setUp and tearDown
 * frame every test so that static switches flipped by one test do not reach the next.
 */
package com.melnelin.snf.mvic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import billing.Billing;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.TestApp;
import com.melnelin.snf.mvic.bean.SkinInfo;
import com.melnelin.snf.mvic.fragment.CareFragment;
import com.melnelin.snf.mvic.fragment.SettingFragment;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeRewardTest {

    /**
     * Milliseconds in one day, 86,400,000; because it is a long, days * DAY in stamp is computed
     * in long arithmetic.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    @Before
    public void setUp() {
        TestApp.setUp();
        stored(daysAgo(10), true);
        // not the first start: the log tab shows its banner
        PreferenceUtil.put("launch_count", 2);
    }

    @After
    public void tearDown() {
        // JUnit runs this even after a failed test, so the ad switch, the remote
        // showUnlockDialogToast param and the paid flag that some tests change are always put back
        // to true, null and false.
        BFYMethod.setShowAdState(true);
        BFYConfig.setOtherParam("showUnlockDialogToast", null);
        Billing.setPaid(false);
        // Lets delayed tasks that the test still has posted run out before the next test starts.
        idle(1000);
    }

    /**
     * Buys Pro for the day with the log tab's reward ad and checks that every tab drops its offer.
     * It then moves buyTime one day back and restarts to see Pro cleared.
     */
    @Test
    public void proForTodayHidesTheBannerAndOffersOfTheTabsUntilTheNextDay() {
        // through Splash, as a user comes (its first run ever would keep a Pro as bought: isOlaPro)
        HomeActivity home = startAgain();
        // After a start the visible tab is the log tab, whose banner and free-ad box both show
        // while Pro is off.
        View log = visibleTab(home).getView();
        assertEquals(View.VISIBLE, log.findViewById(R.id.csl_log_banner).getVisibility());
        assertEquals(View.VISIBLE, log.findViewById(R.id.csl_free_ad).getVisibility());

        click(log.findViewById(R.id.iv_free_ad));
        assertEquals("视频结束后立马升级！", text(layer(home, R.id.tv_id_content)));
        // the notice stays 2.1 s; the reward follows 0.5 s after the ad closes
        idle(1600);
        idle(500);
        // After both waits the reward has run: isPro is stored, and buyTime is set to today's
        // dayStamp(0), the value Splash later compares.
        assertTrue(PreferenceUtil.getBoolean("isPro", false));
        assertEquals(dayStamp(0), PreferenceUtil.getString("buyTime", ""));
        assertEquals(View.GONE, log.findViewById(R.id.csl_log_banner).getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.csl_free_ad).getVisibility());
        // This is the Pro confirmation layer; clicking its button removes the layer, so layer then
        // returns null.
        TextView ok = (TextView) layer(home, R.id.btn_update);
        assertEquals(home.getString(R.string.vip_pro_ok), text(ok));
        click(ok);
        assertNull(layer(home, R.id.btn_update));
        // Tab ids and fragments do not match by name: rbt_main_cycle_zh shows CareFragment and
        // rbt_main_care_zh shows SettingFragment.
        tab(home, R.id.rbt_main_cycle_zh, CareFragment.class);
        assertEquals(View.GONE, home.findViewById(R.id.csl_unlock_care).getVisibility());
        tab(home, R.id.rbt_main_care_zh, SettingFragment.class);
        assertEquals(View.GONE, home.findViewById(R.id.csl_setting_pro).getVisibility());

        // the next day Splash ends it
        PreferenceUtil.put("buyTime", dayStamp(1));
        // startAgain goes through Splash, which finds a buyTime other than today and clears isPro.
        log = visibleTab(startAgain()).getView();
        // The default is true, so this passes only if false was actually stored, not if the key is
        // missing.
        assertFalse(PreferenceUtil.getBoolean("isPro", true));
        assertEquals(View.VISIBLE, log.findViewById(R.id.csl_log_banner).getVisibility());
        assertEquals(View.VISIBLE, log.findViewById(R.id.csl_free_ad).getVisibility());
    }

    /**
     * Takes the care tab's reward for a week without ads. It checks that the banner goes, the buy
     * button replaces the free offer, and the tip bar shows, then fades, and is followed by a skin
     * offer.
     */
    @Test
    public void aWeekWithoutAdsHidesTheBannersWithinTheWeekAndThenOffersASkin() {
        HomeActivity home = home();
        View log = visibleTab(home).getView();
        View care = tab(home, R.id.rbt_main_cycle, CareFragment.class);
        View free = care.findViewById(R.id.iv_free_ad);
        assertTrue(free.isShown());
        // Before the reward the care tab shows the free offer and hides the iv_care_ad buy button;
        // the reward swaps the two.
        assertEquals(View.GONE, care.findViewById(R.id.iv_care_ad).getVisibility());

        click(free);
        assertEquals("视频结束后立马去除所有广告！", text(layer(home, R.id.tv_id_content)));
        // the notice stays 3 s; the reward follows 0.5 s after the ad closes
        idle(2500);
        idle(500);
        // freeWeek holds the day the week began, as a month-day stamp; later starts count from it.
        assertEquals(stamp(0), PreferenceUtil.getString("freeWeek", ""));
        assertTrue(PreferenceUtil.getBoolean("showAdComplete", false));
        assertEquals(View.GONE, log.findViewById(R.id.csl_log_banner).getVisibility());
        assertEquals(View.GONE, free.getVisibility());
        assertEquals(View.VISIBLE, care.findViewById(R.id.iv_care_ad).getVisibility());
        TextView tip = home.findViewById(R.id.tv_main_tip);
        // The tip's grandparent is the bar whose visibility is checked; after play(3000) it ends
        // INVISIBLE, not GONE.
        View tips = (View) tip.getParent().getParent();
        assertEquals("成功去除应用内所有广告1周", text(tip));
        assertEquals(View.VISIBLE, tips.getVisibility());
        play(3000);
        assertEquals(View.INVISIBLE, tips.getVisibility());
        // Once the tip is gone, a layer with the iv_dialog_data picture is up; this is the skin
        // offer the test's name refers to.
        assertTrue(layer(home, R.id.iv_dialog_data).isShown());

        // later starts: within the week the banner stays away, past it it is back
        PreferenceUtil.put("freeWeek", stamp(6));
        // Each home() builds a new HomeActivity that reads freeWeek. A stamp 6 days back is still
        // inside the week and one 7 days back is past it, so the edge lies between them.
        assertEquals(View.GONE, visibleTab(home()).getView().findViewById(R.id.csl_log_banner).getVisibility());
        PreferenceUtil.put("freeWeek", stamp(7));
        assertEquals(View.VISIBLE, visibleTab(home()).getView().findViewById(R.id.csl_log_banner).getVisibility());
    }

    /**
     * With the week's reward already taken today, the care tab offers the buy button at ¥12; while
     * unpaid, a click only shows a toast.
     */
    @Test
    public void afterAWeeksRewardTheRemoveAdsButtonUnpaidSaysSoAndChangesNothing() {
        PreferenceUtil.put("freeWeek", stamp(0));
        HomeActivity home = home();
        View care = tab(home, R.id.rbt_main_cycle, CareFragment.class);
        View buy = care.findViewById(R.id.iv_care_ad);
        assertTrue(buy.isShown());
        assertEquals("¥12", text(care.findViewById(R.id.tv_price)));

        click(buy);
        // Billing is not set to paid in this test, so the purchase path ends with the pay_unpaid
        // toast.
        assertEquals(home.getString(R.string.pay_unpaid), ShadowToast.getTextOfLatestToast());
        // Neither Pro flag is written, no Pro layer opens, and the button stays for another try.
        assertFalse(PreferenceUtil.getBoolean("isPro", false));
        assertFalse(PreferenceUtil.getBoolean("isOlaPro", false));
        assertNull(layer(home, R.id.btn_update));
        assertTrue(buy.isShown());
    }

    @Test
    public void paidTheProIsKeptForGoodItsOffersGoAndTheProDialogShows() {
        // Makes the next purchase succeed, so the buy click below grants Pro.
        Billing.setPaid(true);
        PreferenceUtil.put("freeWeek", stamp(0));
        HomeActivity home = home();
        View log = visibleTab(home).getView();
        // Before buying, the log tab still shows its free-ad offer even though today's freeWeek is
        // set.
        assertEquals(View.VISIBLE, log.findViewById(R.id.csl_free_ad).getVisibility());
        View care = tab(home, R.id.rbt_main_cycle, CareFragment.class);

        click(care.findViewById(R.id.iv_care_ad));
        // A paid purchase writes isOlaPro as well as isPro; the cold start below shows that this
        // Pro, unlike the daily one, is kept.
        assertTrue(PreferenceUtil.getBoolean("isOlaPro", false));
        assertTrue(PreferenceUtil.getBoolean("isPro", false));
        assertEquals(View.GONE, log.findViewById(R.id.csl_free_ad).getVisibility());
        assertTrue(layer(home, R.id.btn_update).isShown());

        // a cold start on another day keeps it
        PreferenceUtil.put("freeWeek", stamp(8));
        log = visibleTab(startAgain()).getView();
        assertTrue(PreferenceUtil.getBoolean("isPro", false));
        assertEquals(View.GONE, log.findViewById(R.id.csl_log_banner).getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.csl_free_ad).getVisibility());
    }

    /**
     * Closes the automatic Pro offer, takes the skin offer that follows, and checks that its
     * reward applies the one unowned skin for today.
     */
    @Test
    public void closingTheAutomaticProOfferOffersAnUnownedSkinThatTheRewardAdAppliesForToday() {
        seedSkins();
        // These are the flags the first-use guide and the shop shortcut set when used (see
        // HomeTest), preset here as after a finished guide.
        PreferenceUtil.put("swipe", true);
        PreferenceUtil.put("top_click", true);
        BFYConfig.setOtherParam("showUnlockDialogToast", "on");
        HomeActivity home = home();
        // Gives the automatic Pro offer time to appear before its close button is looked up.
        idle(2500);
        View close = layer(home, R.id.iv_data_error_close);
        // hasText searches the close button's parent subtree to prove this close belongs to the
        // Pro offer and not to another layer with the same id.
        assertTrue(hasText(close.getParent(), home.getString(R.string.view_to_vip_title)));

        click(close);
        // only the summer skin (row 5) is not owned
        ImageView picture = (ImageView) layer(home, R.id.iv_dialog_data);
        assertEquals(R.mipmap.skin_dialog_summer, shadowOf(picture.getDrawable()).getCreatedFromResId());
        // Opening the skin offer records today in showUnlock and sets freeTheme to 2.
        assertEquals(stamp(0), PreferenceUtil.getString("showUnlock", ""));
        assertEquals(2, PreferenceUtil.getInt("freeTheme", 0));
        click(layer(home, R.id.btn_update));
        assertEquals("视频结束后立马应用该主题！", text(layer(home, R.id.tv_id_content)));
        // Uses the same 2500 plus 500 ms wait as the week reward's 3 s notice.
        idle(2500);
        idle(500);
        // The reward marks the summer skin for today: SummerTime holds today's stamp, and row 5 is
        // unlocked and in use while still not owned.
        assertEquals(stamp(0), PreferenceUtil.getString("SummerTime", ""));
        SkinInfo summer = DataSupport.where("skinNum=?", "5").find(SkinInfo.class).get(0);
        assertTrue(summer.isUnlock() && summer.isUse() && !summer.isOwn());
        // Row 1, in use since seedSkins, is switched off.
        assertFalse(DataSupport.where("skinNum=?", "1").find(SkinInfo.class).get(0).isUse());
        assertEquals("5", PreferenceUtil.getString("skin_num", ""));
        // The skin name is also written to the skin_support preferences file, read here through
        // the application context.
        assertEquals("summer", RuntimeEnvironment.getApplication().getSharedPreferences("skin_support", Context.MODE_PRIVATE)
                .getString("skin_name", null));
        assertEquals("成功应用该主题~", text(home.findViewById(R.id.tv_main_tip)));
    }

    /**
     * Closes the log tab's banner and the record page's banner. It then checks that a first start
     * and the remote ad switch each keep the log banner hidden.
     */
    @Test
    public void closingABannerHidesItAndTheFlagsKeepItAway() {
        HomeActivity home = home();
        View log = visibleTab(home).getView();
        FrameLayout container = log.findViewById(R.id.banner_container);
        assertEquals(View.VISIBLE, log.findViewById(R.id.csl_log_banner).getVisibility());
        // While the banner shows, the container's first child is a TextView reading AD.
        assertEquals("AD", text(container.getChildAt(0)));
        click(log.findViewById(R.id.iv_close_ad));
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(View.GONE, log.findViewById(R.id.iv_close_ad).getVisibility());

        // the record page's close is stored until the next start
        PreferenceUtil.put("showBannerAd1", true);
        RecordActivity record = record();
        click(record.findViewById(R.id.iv_banner_close));
        assertEquals(View.GONE, record.findViewById(R.id.banner_container).getVisibility());
        assertEquals(View.GONE, record().findViewById(R.id.banner_container).getVisibility());
        startAgain();
        assertEquals(View.VISIBLE, record().findViewById(R.id.banner_container).getVisibility());

        // no banner on the first start, nor with the remote switch off
        PreferenceUtil.put("launch_count", 1);
        assertEquals(View.GONE, visibleTab(home()).getView().findViewById(R.id.csl_log_banner).getVisibility());
        PreferenceUtil.put("launch_count", 2);
        // Turns the remote ad switch off; tearDown sets it back to true.
        BFYMethod.setShowAdState(false);
        assertEquals(View.GONE, visibleTab(home()).getView().findViewById(R.id.csl_log_banner).getVisibility());
    }

    /**
     * Without a network, both the week ad-free reward and the skin reward show the net_error toast
     * and store nothing.
     */
    @Test
    public void withoutANetworkTheAdFreeAndSkinRewardsAreRefused() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadowed ConnectivityManager report no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        HomeActivity home = home();
        // the ad-free offer with "no ads today" (public, no caller in the app)
        home.showViewToAdDialog();
        // The 3000 ms wait lets the offer layer appear before its button is clicked.
        idle(3000);
        click(layer(home, R.id.btn_update));
        assertEquals(home.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        // freeWeek stays at the empty default, so the refused reward wrote nothing.
        assertEquals("", PreferenceUtil.getString("freeWeek", ""));

        // tv_today_no_ad records today in showDialogFreeDay and leads to the skin offer checked
        // below.
        click(layer(home, R.id.tv_today_no_ad));
        assertEquals(stamp(0), PreferenceUtil.getString("showDialogFreeDay", ""));
        // Clears the earlier net_error toast so the next assert reads the skin refusal's own
        // toast.
        ShadowToast.reset();
        click(layer(home, R.id.btn_update));
        assertEquals(home.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(layer(home, R.id.iv_dialog_data).isShown());
        // skin_num stays at 1, and none of the three skin unlock checks passes.
        assertEquals("1", PreferenceUtil.getString("skin_num", ""));
        assertFalse(CommonUtil.isModernSkinUnlock() || CommonUtil.isRabbitSkinUnlock() || CommonUtil.isSummerSkinUnlock());
    }

    /**
     * Depth-first search of a view subtree for a TextView whose text equals text. It takes Object
     * because getParent returns a ViewParent, and it returns false for leaves that are not
     * TextViews.
     */
    private static boolean hasText(Object view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Clicks a bottom tab, waits 500 ms for the fragment to show, checks its class and returns its
     * root view; the assert fails if the id shows another fragment.
     */
    private static View tab(HomeActivity home, int id, Class<?> fragment) {
        click(home.findViewById(id));
        idle(500);
        assertTrue(fragment.isInstance(visibleTab(home)));
        return visibleTab(home).getView();
    }

    /**
     * Builds a fresh RecordActivity for yesterday, not a period day, through create, start and
     * resume, so each call reads the stored banner flag anew.
     */
    private static RecordActivity record() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordActivity.class)
                .putExtra("selectDate", daysAgo(1)).putExtra("isPeriod", false);
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        idle(500);
        return record;
    }

    /**
     * Five skin rows, 1 to 5: rows 1 to 4 are owned and only row 1 is in use, matching skin_num
     * "1". Row 5 is the one unowned skin the offer must pick.
     */
    private static void seedSkins() {
        PreferenceUtil.put("skin_num", "1");
        for (int i = 1; i <= 5; i++) {
            SkinInfo skinInfo = new SkinInfo();
            skinInfo.setSkinNum(String.valueOf(i));
            skinInfo.setOwn(i <= 4);
            skinInfo.setUse(i == 1);
            skinInfo.save();
        }
    }

    /** The month-day stamp the app stores for freeWeek and the other day flags, days before today. */
    private static String stamp(int days) {
        // For example, stamp(7) formats the time exactly 7 × 86,400,000 ms before now.
        return CommonUtil.getMonthAndDayToString(System.currentTimeMillis() - days * DAY);
    }

    /**
     * Fails with ClassCastException if the view is not a TextView.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
