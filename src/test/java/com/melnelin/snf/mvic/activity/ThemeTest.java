/*
 * Robolectric tests of the theme card list (StyleThemeActivity) and a theme's detail screen
 * (ThemeDetailActivity). They start from five SkinInfo rows seeded in @Before, with skins 1 and 2
 * owned and skin 1 in use. A detail screen is opened either by tapping a card, which also checks
 * the intent the list asked for, or directly with title and skin_num extras. Tests then click use
 * or free unlock and read back skin_num, the SkinInfo rows, and the skin name kept in skin_support
 * preferences. The two activities are built separately, so result codes are handed to the list
 * with callOnActivityResult.
 */
package com.melnelin.snf.mvic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.adapter.CardPagerAdapter;
import com.melnelin.snf.mvic.bean.CardItem;
import com.melnelin.snf.mvic.bean.SkinInfo;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

@RunWith(RobolectricTestRunner.class)
public class ThemeTest {

    @Before
    public void seedSkinsAsHomeActivityDoes() {
        // skin_num names the skin in use and matches the row marked in use below.
        PreferenceUtil.put("skin_num", "1");
        for (int i = 1; i <= 5; i++) {
            SkinInfo skinInfo = new SkinInfo();
            skinInfo.setSkinNum(String.valueOf(i));
            // Skins 1 and 2 are owned, and skins 3 to 5 are locked.
            skinInfo.setOwn(i <= 2);
            skinInfo.setUse(i == 1);
            skinInfo.save();
        }
    }

    @Test
    public void usingTheNightSkinMarksItLoadsItAndReturns103() {
        StyleThemeActivity themes = Robolectric.setupActivity(StyleThemeActivity.class);
        // The cards keep skin number order, so card position n holds skin n+1.
        assertEquals("[1, 2, 3, 4, 5]", cardOrder(themes).toString());
        ThemeDetailActivity detail = openCard(themes, 1);
        // the preview pictures between the title and the dots, the buttons below them
        View pager = detail.findViewById(R.id.vp_detail);
        assertTrue(pager.getHeight() > 0);
        assertTrue(detail.findViewById(R.id.fl_detail_button).getTop() > pager.getBottom());

        click(detail.findViewById(R.id.btn_detail_use));

        // Using skin 2 moves both skin_num and the in-use flag from row 1 to row 2.
        assertEquals("2", PreferenceUtil.getString("skin_num", ""));
        assertTrue(row("2").isUse());
        assertFalse(row("1").isUse());
        // Skin 2 is loaded under the name night.
        assertEquals("night", skinShown());
        // The page background is the view pager's parent, and its color follows the loaded skin.
        View page = (View) themes.findViewById(R.id.viewPager).getParent();
        assertEquals(color(R.color.theme_page_bg_night), ((ColorDrawable) page.getBackground()).getColor());
        assertTrue(detail.isFinishing());
        assertEquals(101, shadowOf(detail).getResultCode());
        // Request code 0 matches the card tap; the detail's 101 makes the list finish with 103.
        shadowOf(themes).callOnActivityResult(0, 101, null);
        assertEquals(103, shadowOf(themes).getResultCode());
        assertTrue(themes.isFinishing());
    }

    @Test
    public void aRewardAdUnlocksModernForTodayAndTheSwipeExitReloadsTheCards() {
        StyleThemeActivity themes = Robolectric.setupActivity(StyleThemeActivity.class);
        // Card 2 holds skin 3, which is neither owned nor unlocked.
        ThemeDetailActivity detail = openCard(themes, 2);

        click(detail.findViewById(R.id.btn_free_lock));
        // The reward lands 500 ms after the ad closes, so the looper clock is moved that far.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // The unlock is stamped with today's month and day under modernTime.
        assertEquals(CommonUtil.getMonthAndDayToString(System.currentTimeMillis()), PreferenceUtil.getString("modernTime", ""));
        assertTrue(row("3").isUnlock());
        // Unlocking is separate from owning: the row gains isUnlock but stays not owned.
        assertFalse(row("3").isOwn());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_detail_use).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_free_lock).getVisibility());

        // Leaving by swipe finishes with 102 and a result intent, which the list uses to reload
        // its cards.
        swipeBack(detail);
        assertTrue(detail.isFinishing());
        assertEquals(102, shadowOf(detail).getResultCode());
        shadowOf(themes).callOnActivityResult(0, 102, shadowOf(detail).getResultIntent());
        ViewPager pager = themes.findViewById(R.id.viewPager);
        // After the reload the pager still shows skin 3, now marked unlocked.
        CardItem modern = cardsOf(themes).get(pager.getCurrentItem());
        assertEquals("3", modern.getSkinNum());
        assertTrue(modern.isUnlock());

        // A fresh detail screen for skin 3, opened directly, lets its use button apply the modern
        // skin because of the unlock.
        click(detail(themes.getString(R.string.modern_lady), "3").findViewById(R.id.btn_detail_use));
        assertEquals("3", PreferenceUtil.getString("skin_num", ""));
        assertEquals("modern", skinShown());
    }

    @Test
    public void withoutANetworkTheUnlockIsRefused() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the free-unlock click shows the network error toast and
        // changes nothing.
        shadowOf(manager).setActiveNetworkInfo(null);
        ThemeDetailActivity detail = detail("Modern", "3");

        click(detail.findViewById(R.id.btn_free_lock));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(detail.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceUtil.getString("modernTime", ""));
        assertFalse(row("3").isUnlock());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_free_lock).getVisibility());
    }

    @Test
    public void theUseButtonShowsForOwnedOrUnlockedSkinsOrWhenAdsAreOff() {
        // Skin 1 is in use, so its use button shows but is disabled and reads as used.
        Button inUse = detail("Period", "1").findViewById(R.id.btn_detail_use);
        assertEquals(View.VISIBLE, inUse.getVisibility());
        assertFalse(inUse.isEnabled());
        assertEquals(inUse.getContext().getString(R.string.used), inUse.getText().toString());
        // Owned skin 2 shows use and hides free unlock.
        assertButtons(detail("Simple", "2"), View.VISIBLE, View.GONE);

        SkinInfo unlocked = new SkinInfo();
        // A fresh bean passed to updateAll writes only the fields set on it, here isUnlock on row
        // 4.
        unlocked.setUnlock(true);
        unlocked.updateAll("skinNum=?", "4");
        assertButtons(detail("Rabbit", "4"), View.VISIBLE, View.GONE);
        // Skin 5 is neither owned nor unlocked, so only free unlock shows.
        assertButtons(detail("Summer", "5"), View.GONE, View.VISIBLE);

        // With ads turned off, skin 5 can be used directly; the finally block turns ads back on
        // for later tests.
        BFYMethod.setShowAdState(false);
        try {
            assertButtons(detail("Summer", "5"), View.VISIBLE, View.GONE);
        } finally {
            BFYMethod.setShowAdState(true);
        }
    }

    private static void assertButtons(ThemeDetailActivity detail, int use, int freeLock) {
        assertEquals(use, detail.findViewById(R.id.btn_detail_use).getVisibility());
        assertEquals(freeLock, detail.findViewById(R.id.btn_free_lock).getVisibility());
        // In every case checked here, buy is INVISIBLE and restore is GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.btn_detail_buy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.tv_detail_restore).getVisibility());
    }

    /** Taps the card's picture and starts the detail screen with the intent the tap asked for. */
    private static ThemeDetailActivity openCard(StyleThemeActivity themes, int position) {
        ViewPager pager = themes.findViewById(R.id.viewPager);
        // Passing false skips the page animation, and the idle lets the page views exist before
        // the card view is looked up.
        pager.setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        ((CardPagerAdapter) pager.getAdapter()).getCardViewAt(position).findViewById(R.id.iv_card_item).performClick();
        // peek leaves the intent queued, and the detail screen is then built from that intent by
        // hand.
        ShadowActivity.IntentForResult started = shadowOf(themes).peekNextStartedActivityForResult();
        assertEquals(0, started.requestCode);
        assertEquals(cardsOf(themes).get(position).getTitle(), started.intent.getStringExtra("title"));
        return Robolectric.buildActivity(ThemeDetailActivity.class, started.intent).setup().get();
    }

    private static ThemeDetailActivity detail(String title, String skinNum) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThemeDetailActivity.class)
                .putExtra("title", title).putExtra("skin_num", skinNum);
        return Robolectric.buildActivity(ThemeDetailActivity.class, intent).setup().get();
    }

    /** A drag from the left edge to 60% of the width, then released and left to settle. */
    private static void swipeBack(ThemeDetailActivity detail) {
        SwipeBackLayout layout = detail.getSwipeBackLayout();
        int width = layout.getWidth();
        long t = SystemClock.uptimeMillis();
        // Down at x=1 starts the drag at the left edge.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 100, 0));
        // Moves go in steps of a tenth of the width; a 1000 px width gives x from 100 to 600, with
        // event times rising by x ms.
        for (int x = width / 10; x <= width * 6 / 10; x += width / 10) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 100, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + width, MotionEvent.ACTION_UP, width * 6 / 10, 100, 0));
        // Up to 100 frames of 16 ms, with computeScroll driving the settle, until the activity
        // finishes.
        for (int i = 0; i < 100 && !detail.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            layout.computeScroll();
        }
    }

    private static void click(View view) {
        view.performClick();
        // ButterKnife's debouncing listener takes clicks again once the main looper has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the adapter's own card list, so list positions match pager items.
     */
    private static List<CardItem> cardsOf(StyleThemeActivity themes) {
        return ((CardPagerAdapter) ((ViewPager) themes.findViewById(R.id.viewPager)).getAdapter()).getCardDatas();
    }

    private static List<String> cardOrder(StyleThemeActivity themes) {
        List<String> order = new ArrayList<>();
        for (CardItem item : cardsOf(themes)) order.add(item.getSkinNum());
        return order;
    }

    private static SkinInfo row(String skinNum) {
        // get(0) throws if no row exists for that skin number.
        return DataSupport.where("skinNum=?", skinNum).find(SkinInfo.class).get(0);
    }

    private static String skinShown() {
        // The name of the loaded skin, or null if none has been stored.
        return RuntimeEnvironment.getApplication().getSharedPreferences("skin_support", Context.MODE_PRIVATE).getString("skin_name", null);
    }

    private static int color(int id) {
        return RuntimeEnvironment.getApplication().getColor(id);
    }
}
