// Replacement for ImmersionBar 2.x (com.gyf.barlibrary is not served; the served 3.x moved package
// and dropped destroy()): sets the window's status and navigation bar colours and dark status-bar icons.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor;
    private int navigationBarColor;
    private boolean darkFont;
    private boolean keyboardEnable;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        keyboardEnable = enable;
        return this;
    }

    public ImmersionBar statusBarColor(int colorRes) {
        statusBarColor = colorRes;
        return this;
    }

    public ImmersionBar navigationBarColor(int colorRes) {
        navigationBarColor = colorRes;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        darkFont = isDarkFont;
        return this;
    }

    /**
     * The alpha is ignored in this stub; ImmersionBar applies it to the status bar on devices that
     * cannot show dark icons.
     */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        return statusBarDarkFont(isDarkFont);
    }

    public void init() {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (statusBarColor != 0) window.setStatusBarColor(ContextCompat.getColor(activity, statusBarColor));
        if (navigationBarColor != 0) window.setNavigationBarColor(ContextCompat.getColor(activity, navigationBarColor));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        if (keyboardEnable) window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Does nothing in this stub, while ImmersionBar's destroy releases the state it keeps for the
     * activity.
     */
    public void destroy() {
    }
}
