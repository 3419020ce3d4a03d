/*
 * Detects a display cutout from the decor view's root insets on API 28 and up. Older versions, or
 * insets that are not yet available, yield false.
 */
package com.melnelin.snf.mvic.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * 刘海屏判断
 */
public class NotchScreenTool {

    public static boolean isNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return false;
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
