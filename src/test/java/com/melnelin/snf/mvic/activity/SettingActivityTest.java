/*
 * Robolectric tests of the settings screen against a local ConfigServer, whose URL reaches the app
 * through the mvic.server system property. The first test seeds preferences, checks the status
 * texts, and checks that each row starts the expected screen, chooser or toast. The other tests
 * wait for the config request to be answered and then check whether the more-apps row is hidden.
 * The server puts each config answer's status into configAnswers for the tests to poll. The @After
 * idles the looper, clears the property and stops the server.
 */
package com.melnelin.snf.mvic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import backend.ConfigServer;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * startServer sets this; it stays null in the test that runs its own HttpServer, hence the
     * null check on teardown.
     */
    private ConfigServer server;

    @After
    public void stopServer() {
        // ButterKnife turns its clicks back on through the main looper; let it, so later tests can click.
        idle();
        // The property is cleared so that a later test does not point at a stopped server.
        System.clearProperty("mvic.server");
        if (server != null) server.stop();
    }

    @Test
    public void showsStatusAndVersionAndItsRowsOpenTheirScreens() throws Exception {
        // showMoreApp is "1" here and "0" in the test that expects the row to hide.
        startServer(ConfigServer.APP_SECRET, "1");
        PreferenceUtil.put("language", "en");
        PreferenceUtil.put("lastDate", "2020-3-5");
        PreferenceUtil.put("cycleLength", 28);
        PreferenceUtil.put("periodLength", 5);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("Period V1.0.0", activity.tv_setting_bottom.getText().toString());
        // A lastDate of 2020-3-5 shows in English as Mar 5, without the year.
        assertEquals("Mar 5", activity.tv_setting_last_period.getText().toString());
        assertEquals("28", activity.tv_setting_cycle.getText().toString());
        assertEquals("5", activity.tv_setting_period.getText().toString());

        // Each row click is checked by taking the next started intent, then idling so that
        // ButterKnife accepts the next click.
        activity.rl_status.performClick();
        assertEquals(MyStatusActivity.class.getName(), next(activity).getComponent().getClassName());
        idle();
        activity.rl_setting_invited.performClick();
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        idle();
        // checkActivities(true) makes startActivity fail for an intent that nothing resolves, so
        // the score row takes its error path and shows the toast.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.rl_setting_score.performClick();
        assertEquals("Android Application market not installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAcceptedSignBringsTheConfigThatHidesMoreApps() throws Exception {
        startServer(ConfigServer.APP_SECRET, "0");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The test waits up to 20 s for the server's config answer, and 200 means the sign was
        // accepted.
        assertEquals(200, (int) server.configAnswers.poll(20, TimeUnit.SECONDS));
        // The row changes some time after the answer, so the loop sleeps and idles up to 100 times
        // (about 5 s) until the row is GONE.
        for (int i = 0; i < 100 && activity.rl_setting_more.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(View.GONE, activity.rl_setting_more.getVisibility());
    }

    @Test
    public void aRefusedSignLeavesMoreAppsAsTheLayoutHasIt() throws Exception {
        // A secret different from the server's makes it refuse the sign with 403.
        startServer("another secret", "0");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(403, (int) server.configAnswers.poll(20, TimeUnit.SECONDS));
        // A short wait and an idle give any posted UI work a chance to run before the test asserts
        // that nothing changed.
        Thread.sleep(200);
        idle();
        assertEquals(View.VISIBLE, activity.rl_setting_more.getVisibility());
    }

    @Test
    public void anAnswerWithAnErrorCodeAndNoDataLeavesMoreAppsAsTheLayoutHasIt() throws Exception {
        BlockingQueue<String> answered = new LinkedBlockingQueue<>();
        // Port 0 takes a free port, which is read back through getAddress().getPort().
        HttpServer errors = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // /api/time answers with plain success, and only /api/config records its path.
        errors.createContext("/api/time", exchange -> answer(exchange, "{\"code\":0,\"msg\":\"success\",\"data\":1}", null));
        // The config answer carries code 500 and no data field.
        errors.createContext("/api/config", exchange -> answer(exchange, "{\"code\":500,\"msg\":\"server error\"}", answered));
        errors.start();
        try {
            System.setProperty("mvic.server", "http://127.0.0.1:" + errors.getAddress().getPort() + "/");
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            // poll returns the path once the config answer has been written, or null after 20 s.
            assertEquals("/api/config", answered.poll(20, TimeUnit.SECONDS));
            Thread.sleep(200);
            idle();
            assertEquals(View.VISIBLE, activity.rl_setting_more.getVisibility());
        } finally {
            errors.stop(0);
        }
    }

    private static void answer(HttpExchange exchange, String json, BlockingQueue<String> answered) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        // The HTTP status is 200 with the exact body length; the error exists only in the JSON
        // code.
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
        // The path is recorded after close, so the test moves on only once the answer has gone
        // out.
        if (answered != null) answered.add(exchange.getRequestURI().getPath());
    }

    private void startServer(String secret, String showMoreApp) throws Exception {
        // Port 0 takes a free port, and the secret is what the server checks the app's sign
        // against.
        server = new ConfigServer(0, ConfigServer.APP_ID, secret);
        server.setShowMoreApp(showMoreApp);
        System.setProperty("mvic.server", server.url());
    }

    private static Intent next(SettingActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
