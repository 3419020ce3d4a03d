/*
 * Robolectric tests drive the upgrade page through its three reward tasks in order. Each task is
 * clicked through watch, which lets the delayed reward arrive and then waits out the page's click
 * throttle so the next task can be clicked. Once all three are done, begin use stores today's date
 * under freeMonth and finishes with result 101. Backing out after one task first shows a give-up
 * view, and nothing is stored.
 */
package com.melnelin.snf.mvic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {

    /** ButterKnife turns its clicks back on through the main looper; let it, so later tests can click. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void threeRewardTasksThenBeginUseStoresFreeMonthAndReturns101() throws Exception {
        // setup() runs create, start, resume and visible, so the views are laid out and isShown
        // reflects their real state.
        ProActivity activity = Robolectric.buildActivity(ProActivity.class).setup().get();
        assertEquals("付费" + CommonUtil.getPrice() + "元·永久去广告", activity.tv_price.getText().toString());

        watch(activity.tvOneTask);
        assertEquals(View.GONE, activity.tvOneTask.getVisibility());
        assertTrue(activity.tvSecondTask.isShown());
        assertFalse(activity.tvThirdTask.isShown());
        watch(activity.tvSecondTask);
        assertTrue(activity.tvThirdTask.isShown());
        // Begin use stays disabled until the third task's reward has arrived.
        assertFalse(activity.tvBeginUse.isEnabled());
        watch(activity.tvThirdTask);
        // The icon's switch to the completed picture is checked through the resource id the
        // drawable was created from.
        assertEquals(R.mipmap.ic_task_s, shadowOf(activity.ivThirdTask.getDrawable()).getCreatedFromResId());

        // checkedPerformClick fails unless the view is shown and enabled, so this also checks that
        // begin use became enabled.
        shadowOf(activity.tvBeginUse).checkedPerformClick();
        assertEquals(CommonUtil.getDateToString(System.currentTimeMillis()), PreferenceUtil.getString("freeMonth", null));
        assertEquals(101, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tasksGoInOrderAndLeavingHalfwayAsksFirst() throws Exception {
        ProActivity activity = Robolectric.buildActivity(ProActivity.class).setup().get();
        assertFalse(activity.tvSecondTask.isShown());
        assertFalse(activity.tvBeginUse.isEnabled());

        watch(activity.tvOneTask);
        // With one task done, back does not finish the page; it opens a give-up view that lives in
        // the window's decor view, hence the lookup there.
        shadowOf(activity.ivPageBack).checkedPerformClick();
        View giveUp = activity.getWindow().getDecorView().findViewById(R.id.tv_give_up);
        assertTrue(giveUp.isShown());
        assertFalse(activity.isFinishing());
        giveUp.performClick();
        assertTrue(activity.isFinishing());
        // Giving up halfway leaves freeMonth unset.
        assertNull(PreferenceUtil.getString("freeMonth", null));
    }

    /**
     * A task's click runs the stand-in's reward ad; the reward lands 500 ms after the ad closes. The page drops a
     * click within a second (wall clock) of the last one, so the user waits that long before the next.
     */
    private static void watch(View task) throws InterruptedException {
        shadowOf(task).checkedPerformClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(1000);
    }
}
