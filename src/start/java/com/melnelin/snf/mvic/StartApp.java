package com.melnelin.snf.mvic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import backend.ConfigServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * The start (not a test): runs the app under Robolectric from the launcher the manifest names, as a
 * new user would go through it, prints each screen and writes a picture of it to target/screens/.
 * Run by {@code mvn -B -Pstart test}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private final File screens = new File("target/screens");
    private int shots;

    @Test
    public void start() throws IOException, InterruptedException {
        // the config server on this machine, as the README says
        ConfigServer server = new ConfigServer(0, ConfigServer.APP_ID, ConfigServer.APP_SECRET);
        // Set before the launch below, so it is in place before any activity of the app is built.
        System.setProperty("mvic.server", server.url());
        screens.mkdirs();
        // frames come as the clock moves, so the app's endless animations (the guide's finger) run
        ShadowChoreographer.setPaused(true);
        // ads off remotely: the app shows its own promo with the skip countdown
        BFYMethod.setShowAdState(false);
        // The finally block stops the server even when a step throws.
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The launcher intent the manifest declares. If there is none it is null and open
            // fails.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity splash = open(launch);

            Dialog notice = ShadowDialog.getLatestDialog();
            shot(notice, splash, "notice");
            notice.findViewById(R.id.tv_notice_know).performClick();
            // The looper time lets the click's posted work run, so the next dialog is the latest
            // one.
            idle(500);
            Dialog permission = ShadowDialog.getLatestDialog();
            shot(permission, splash, "permission explanation");
            permission.findViewById(R.id.tv_notice_know).performClick();
            idle(500);

            // the system asks for the permissions; the user allows them
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            // Granting in the shadow makes later permission checks agree with the result passed
            // below.
            shadowOf(app).grantPermissions(asked);
            // A new int array holds zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // permission reads as allowed.
            int[] granted = new int[asked.length];
            // 1315 is the request code the splash asks with; the start test asserts it.
            splash.onRequestPermissionsResult(1315, asked, granted);
            idle(1500);
            // Taken 1.5s into the promo, so the skip text shows the countdown partway.
            shot(splash, "promo, " + text(splash, R.id.tv_splash_skip));
            // Six more seconds let the countdown end. The test finds the splash finishing between
            // 5s and 6.1s.
            idle(6000);

            Activity main = next(splash);
            shot(main, "first run: last period, cycle and period length (defaults)");
            main.findViewById(R.id.btn_main_done).performClick();
            idle(500);

            Activity home = next(main);
            // the stand-in answers the score-or-share check with the share window
            shot(home, "share window");
            home.findViewById(R.id.iv_data_error_close).performClick();
            idle(500);
            shot(home, "first-use guide");
            home.findViewById(R.id.rl_click_guide).performClick();
            idle(500);
            shot(home, "first-use guide: add a record");
            home.findViewById(R.id.rl_guide_click_add).performClick();
            idle(1000);
            // An empty label leaves only the tab name in the file name and output.
            shot(home, "");
            System.out.println("stored: lastDate " + PreferenceUtil.getString("lastDate", "")
                    + ", cycleLength " + PreferenceUtil.getInt("cycleLength", 0)
                    + ", periodLength " + PreferenceUtil.getInt("periodLength", 0));

            tab(home, R.id.rbt_main_cycle, R.id.rbt_main_cycle_zh);
            tab(home, R.id.rbt_main_care, R.id.rbt_main_care_zh);
            // the settings tab's "about" row
            home.findViewById(R.id.rl_setting_score).performClick();
            shot(next(home), "");
            tab(home, R.id.rbt_main_log, R.id.rbt_main_log_zh);

            // the bell on the title bar
            home.findViewById(R.id.iv_notice).performClick();
            shot(next(home), "");
            // the settings button on the title bar: the screen asks the config server
            home.findViewById(R.id.iv_setting).performClick();
            Activity setting = next(home);
            // Waits up to 10s. Without an answer this is null and is only printed, so the run goes
            // on.
            Integer answer = server.configAnswers.poll(10, TimeUnit.SECONDS);
            System.out.println("config server answered: " + answer);
            idle(500);
            shot(setting, "");
        } finally {
            server.stop();
        }
    }

    private Activity open(Intent intent) {
        try {
            // asSubclass throws if the named class is not an Activity. setup() takes it through
            // create, start and resume.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle(500);
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The screen the activity opened (it finishes itself), started as Android would start it. */
    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each started screen is opened once.
        if (intent == null) throw new AssertionError(name(from) + " opened no screen");
        return open(intent);
    }

    /** The user taps the tab's button (the bar shows the zh or the en set). */
    private void tab(Activity home, int id, int idZh) throws IOException {
        View button = home.findViewById(id);
        // If the English button is hidden, the Chinese one of the same tab is tapped instead.
        if (button.getVisibility() != View.VISIBLE) button = home.findViewById(idZh);
        button.performClick();
        idle(1000);
        shot(home, "");
    }

    private static void idle(long millis) {
        // The main looper's clock moves by the given time and the tasks that fall due run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String name(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    private void shot(Activity activity, String what) throws IOException {
        String tab = "";
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // When several fragments are visible, the last one in the list names the tab.
                if (fragment.isVisible()) tab = "tab " + fragment.getClass().getSimpleName();
            }
        }
        // Joined with ", " only when both parts are present: "tab X" and "" gives "tab X".
        String label = tab.isEmpty() || what.isEmpty() ? tab + what : tab + ", " + what;
        write(activity.getWindow().getDecorView(), name(activity), label);
    }

    private void shot(Dialog dialog, Activity over, String what) throws IOException {
        write(dialog.getWindow().getDecorView(), name(over), "dialog: " + what);
    }

    private void write(View view, String screen, String what) throws IOException {
        // Measured and laid out at the current size and place, so pending changes show without
        // moving the view.
        if (view.isLayoutRequested()) {
            // a change the window has not laid out yet (e.g. the countdown text)
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
            view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        }
        // createBitmap throws if the view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // Example: shot 3 of HomeActivity labelled "tab NewLogFragment, guide" becomes
        // "03-HomeActivity-NewLogFragment.png". The running number keeps files in order and stops
        // repeated screens overwriting each other. Dialog labels start "dialog: " and get no
        // suffix.
        String file = String.format("%02d-%s.png", ++shots, screen + (what.startsWith("tab ") ? "-" + what.substring(4).split(",")[0] : ""));
        try (FileOutputStream out = new FileOutputStream(new File(screens, file))) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("showing: " + screen + (what.isEmpty() ? "" : " (" + what + ")") + "  -> target/screens/" + file);
    }
}
