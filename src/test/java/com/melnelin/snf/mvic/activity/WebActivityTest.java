/*
 * A Robolectric test of the web screen. It checks the title and the URL loaded into the WebView
 * held in lnWeb, then calls the page and progress callbacks by hand through the shadow's clients.
 * The back button finishes the activity, and pause and destroy are checked to reach the WebView.
 */
package com.melnelin.snf.mvic.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.melnelin.snf.mvic.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    /** ButterKnife turns its clicks back on through the main looper; let it, so later tests can click. */
    @After
    public void idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsTheGamePageUnderTheAppNameWithProgressAndBackCloses() {
        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class).setup();
        WebActivity activity = controller.get();
        assertEquals(activity.getString(R.string.app_name), activity.tvPageTitle.getText().toString());
        // The WebView is lnWeb's first child.
        WebView web = (WebView) activity.lnWeb.getChildAt(0);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("https://game.hdbaichuan.cn/show.htm?app_key=YOUR_APP_KEY", shadow.getLastLoadedUrl());
        assertTrue(shadow.wasOnResumeCalled());

        // Robolectric loads no page, so the client callbacks are called directly.
        shadow.getWebViewClient().onPageStarted(web, shadow.getLastLoadedUrl(), null);
        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());
        assertEquals(40, activity.progressBar.getProgress());
        shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, activity.progressBar.getVisibility());

        activity.findViewById(R.id.ivPageBack).performClick();
        assertTrue(activity.isFinishing());
        // Finishing alone does not run the later lifecycle, so the controller pauses, stops and
        // destroys the activity.
        controller.pause();
        assertTrue(shadow.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(shadow.wasDestroyCalled());
    }
}
