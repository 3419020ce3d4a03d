/*
 * Robolectric tests of App as the runner creates it from the manifest. onCreate sets the shared
 * instance and typeface and reapplies the skin stored under skin_num. Skin 2 loads night, while an
 * unknown number leaves an empty skin name.
 */
package com.melnelin.snf.mvic.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Context;


import com.melnelin.snf.mvic.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startsFromTheManifestWithEveryLineOfOnCreate() {
        App app = (App) RuntimeEnvironment.getApplication();
        assertSame(app, App.getInstance());
        assertNotNull(App.typeface);
        // With no skin_num stored, the skin name is empty rather than null.
        assertEquals("", skinShown(app));
    }

    @Test
    public void reappliesTheSavedSkinOnTheNextStart() {
        App app = (App) RuntimeEnvironment.getApplication();
        PreferenceUtil.put("skin_num", "2");
        // Calling onCreate again acts as the app's next start.
        app.onCreate();
        assertEquals("night", skinShown(app));
        PreferenceUtil.put("skin_num", "9");
        app.onCreate();
        assertEquals("", skinShown(app));
    }

    private static String skinShown(Context context) {
        return context.getSharedPreferences("skin_support", Context.MODE_PRIVATE).getString("skin_name", null);
    }
}
