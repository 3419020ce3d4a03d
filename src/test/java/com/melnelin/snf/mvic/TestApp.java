package com.melnelin.snf.mvic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

/** What the tests of the app's start and of Home's tabs share: the app's stored state, starting it, and time. */
public class TestApp {

    /** Call in @Before. */
    public static void setUp() {
        // blankj's utilities keep the application, its activities and SPUtils in statics from test to test
        Utils.init(RuntimeEnvironment.getApplication());
        // Clears whatever an earlier test stored, so each test starts as a first install.
        SPUtils.getInstance().clear();
        // frames come only as the clock moves: Home's guide runs an endless animation
        ShadowChoreographer.setPaused(true);
    }

    /** The cycle as the first run stores it: cycle 28, period 5. */
    public static void stored(String lastDate, boolean notFirstInto) {
        PreferenceUtil.put("lastDate", lastDate);
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        // Kept equal to periodLength, as the first run stores it.
        PreferenceUtil.put("nowPeriodLength", 5);
        PreferenceUtil.put("isNotFirstInto", notFirstInto);
    }

    /** The app as Android starts it: the launcher activity the manifest names. */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // With no launcher intent this is null and open throws.
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    public static Activity next(Activity from) {
        // Consumes the started intent. If none was started, open fails on null.
        return open(shadowOf(from).getNextStartedActivity());
    }

    public static HomeActivity home() {
        // Built directly with no intent, so Splash and its notice are skipped.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle(500);
        return home;
    }

    /** A later cold start: Splash (notice already agreed) and the Home it opens. */
    public static HomeActivity startAgain() {
        // The current version name marks the notice as agreed, so Splash goes straight to Home.
        SPUtils.getInstance().put("app_version", AppUtils.getAppVersionName());
        return (HomeActivity) next(launch());
    }

    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The tab on top: the visible fragment added last (after a recreate the restored ones stay beneath). */
    public static Fragment visibleTab(Activity home) {
        Fragment top = null;
        for (Fragment fragment : ((FragmentActivity) home).getSupportFragmentManager().getFragments()) {
            // When several fragments are visible, the one latest in the list wins.
            if (fragment.isVisible()) top = fragment;
        }
        return top;
    }

    /** A finger drags the view down by dy (to earlier rows) and lifts, held still first so it does not fling. */
    public static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger stays at the same spot from 300ms to 900ms, so the velocity at lift is near
        // zero and no fling follows.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Lets the wheel settle on its row before returning.
        idle(500);
    }

    /** The view of that id in the topmost AnyLayer layer (they sit on the window's decor view) that has one. */
    public static View layer(Activity activity, int id) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // Searches from the last-added child down; child 0 is never searched.
        for (int i = decor.getChildCount() - 1; i > 0; i--) {
            View view = decor.getChildAt(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    public static void click(View view) {
        view.performClick();
        idle(500);
    }

    /** Time passes in small steps, so that animations get their frames and their end listeners run. */
    public static void play(long millis) {
        // Steps of 50ms rounded up: 120 gives three steps, 150ms in all.
        for (long t = 0; t < millis; t += 50) {
            idle(50);
        }
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A tap on the activity's view, then a second of the looper's time (ButterKnife turns taps back on through it). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(1000);
    }

    /** The unpadded y-M-d date the app stores, days before today. */
    public static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        // Locale.US keeps the digits ASCII; month and day get no leading zero.
        return new SimpleDateFormat("yyyy-M-d", Locale.US).format(day.getTime());
    }

    /** The zero-padded yyyy-MM-dd day the app stores for buyTime and newUnlockDay, days before today. */
    public static String dayStamp(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        // Month and day are zero-padded to two digits, unlike daysAgo.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(day.getTime());
    }
}
