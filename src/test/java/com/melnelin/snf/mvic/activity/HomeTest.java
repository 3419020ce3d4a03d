/*
 * Each test opens HomeActivity through TestApp.home after setUp stores data with a date two days
 * back and the zh language. It then clicks views by id and reads results through Robolectric
 * shadows: the next started activity, the latest dialog and view visibility. Layers that close are
 * checked by findViewById returning null. tearDown lets pending work run, then puts back the
 * update type and the remote PrivacyPolicy param that single tests change.
 */
package com.melnelin.snf.mvic.activity;

import static com.melnelin.snf.mvic.TestApp.click;
import static com.melnelin.snf.mvic.TestApp.daysAgo;
import static com.melnelin.snf.mvic.TestApp.home;
import static com.melnelin.snf.mvic.TestApp.idle;
import static com.melnelin.snf.mvic.TestApp.stored;
import static com.melnelin.snf.mvic.TestApp.visibleTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.TestApp;
import com.melnelin.snf.mvic.fragment.NewsFragment;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.WaitDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Home's own jobs: the news tab, the share window, the update, the first-use guide and the shop shortcut, the bell, the policy dot. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        TestApp.setUp();
        stored(daysAgo(2), true);
        PreferenceUtil.put("language", "zh");
    }

    @After
    public void tearDown() {
        idle(1000);
        // Resets to no update and policy "1", the values the other tests start from.
        BFYMethod.setUpdateType(ShowUpdateType.ShowUpdateTypeNone);
        BFYConfig.setOtherParam("PrivacyPolicy", "1");
    }

    @Test
    public void theNewsTabsLoadingDialogClosesOnceItsLoadIsDone() {
        HomeActivity home = home();
        click(home, R.id.rbt_main_news);
        assertTrue(visibleTab(home) instanceof NewsFragment);
        // the load ends 800 ms after the tab shows
        idle(1000);
        // ShadowDialog keeps the most recent dialog even after it closes, so its type and showing
        // state can still be read.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof WaitDialog);
        assertFalse(loading.isShowing());
    }

    @Test
    public void theShareWindowShowsAfterHomeStartsAndSharesTheApp() {
        HomeActivity home = home();
        assertTrue(home.findViewById(R.id.btn_share_zh).isShown());
        click(home, R.id.btn_share_zh);
        // The share opens a chooser whose EXTRA_INTENT is the ACTION_SEND intent, and the share
        // layer is gone afterwards.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertNull(home.findViewById(R.id.btn_share_zh));
    }

    @Test
    public void anUpdateOpensTheStoreOrWaitsForLater() {
        BFYMethod.setUpdateType(ShowUpdateType.ShowUpdateTypeNormalUpdate);
        HomeActivity home = home();
        click(home, R.id.btn_update_zh);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertNull(home.findViewById(R.id.btn_update_zh));

        // A second HomeActivity has its own, empty started-activity queue, so cancel is shown to
        // close the layer and start nothing.
        home = home();
        click(home, R.id.btn_update_cancel_zh);
        assertNull(home.findViewById(R.id.btn_update_zh));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() {
        BFYMethod.setUpdateType(ShowUpdateType.ShowUpdateTypeForceUpdate);
        HomeActivity home = home();
        // Clicks iv_data_error_close first; the forced update layer stays in view.
        click(home, R.id.iv_data_error_close);
        View update = home.findViewById(R.id.btn_update_zh);
        // A forced update has no cancel button. The back key sent to its layer leaves it shown,
        // and its update button still opens the store.
        assertEquals(View.GONE, home.findViewById(R.id.btn_update_cancel_zh).getVisibility());
        back(update);
        click(home, R.id.btn_update_zh);
        assertEquals("market://details?id=" + home.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(update.isShown());
    }

    @Test
    public void theFirstUseGuideShowsTodaysHintThenTheShopShortcut() {
        // a fresh first run, on day 12 of the cycle: ovulation days
        stored(daysAgo(11), false);
        HomeActivity home = home();
        // Closing the layer with iv_data_error_close uncovers the guide's rl_click_guide.
        click(home, R.id.iv_data_error_close);
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_click_guide).getVisibility());
        click(home, R.id.rl_click_guide);
        ImageView hint = home.findViewById(R.id.iv_guide_click_add);
        assertTrue(hint.isShown());
        assertEquals(R.mipmap.icon_guide_add_ovulation, shadowOf(hint.getDrawable()).getCreatedFromResId());
        // iv_click_mall is a package-visible field read directly; the shortcut stays GONE until
        // the guide's add step is done.
        View shop = home.iv_click_mall;
        assertEquals(View.GONE, shop.getVisibility());

        click(home, R.id.rl_guide_click_add);
        assertTrue(PreferenceUtil.getBoolean("swipe", false));
        assertFalse(hint.isShown());
        // Time is stepped rather than spent in one idle(1000), so the frames that bring in the
        // shortcut are drawn.
        frames(1000);
        assertEquals(View.VISIBLE, shop.getVisibility());
        shop.performClick();
        frames(1000);
        // Clicking the shortcut stores top_click and hides it again.
        assertTrue(PreferenceUtil.getBoolean("top_click", false));
        assertEquals(View.GONE, shop.getVisibility());
    }

    @Test
    public void theBellOpensTheNoticesAndTheNewsTabStaysHidden() {
        HomeActivity home = home();
        // The news row stays GONE with this setup, while the bell itself starts NoticeActivity.
        assertEquals(View.GONE, home.findViewById(R.id.rl_main_news).getVisibility());
        click(home, R.id.iv_notice);
        assertEquals(NoticeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePolicyDotShowsOnHomeAndInSettingsWhileTheReadPolicyIsNotTheServersOne() {
        BFYConfig.setOtherParam("PrivacyPolicy", "1");
        PreferenceUtil.put("PrivacyPolicy", "1");
        // Built directly rather than through home(), so the controller is kept for the pause and
        // resume below.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        click(home, R.id.rbt_main_care_zh);
        View inSettings = visibleTab(home).getView().findViewById(R.id.iv_policy_tips);
        // With the local and remote policy both "1", neither dot shows; both are INVISIBLE rather
        // than GONE.
        assertEquals(View.INVISIBLE, home.iv_policy_tips.getVisibility());
        assertEquals(View.INVISIBLE, inSettings.getVisibility());

        // the server brings a new policy
        BFYConfig.setOtherParam("PrivacyPolicy", "2");
        // A pause and resume is enough for both dots to follow the new server value; inSettings is
        // the same view object as before, so the update reaches the existing settings view.
        controller.pause().resume();
        assertEquals(View.VISIBLE, home.iv_policy_tips.getVisibility());
        assertEquals(View.VISIBLE, inSettings.getVisibility());
    }

    /** Time in steps: the paused Choreographer draws a frame only where the clock stops. */
    private static void frames(int millis) {
        // Rounds up to whole 50 ms steps: 1000 gives 20 idles, and 1010 gives 21.
        for (int t = 0; t < millis; t += 50) idle(50);
    }

    /** The back key, as the window hands it to the layer that shows the view (the layer on top holds the focus). */
    private static void back(View inLayer) {
        View layer = inLayer;
        while (layer.getParent() != layer.getRootView()) layer = (View) layer.getParent();
        // Sends down, then up, since a back press is a full key pair, then waits 500 ms for any
        // reaction.
        layer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        layer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(500);
    }
}
