/*
 * Creates a WaitDialog for the given activity and message; this method itself only constructs it.
 */
package com.melnelin.snf.mvic.widget;

import android.app.Activity;

/**
 * 弹窗工具
 */
public class DialogHelper {

    public static WaitDialog getWaitDialog(Activity ctx, String msg) {
        return new WaitDialog(ctx, msg);
    }
}
