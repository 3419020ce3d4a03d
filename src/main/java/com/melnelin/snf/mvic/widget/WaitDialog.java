/*
 * A dialog with no title bar and a see-through window background that shows the given message in
 * its layout's text view; it cannot be dismissed by tapping outside it.
 */
package com.melnelin.snf.mvic.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.melnelin.snf.mvic.R;

/**
 * 加载中弹窗：转圈加一行提示文字，点外面不消失
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context, String msg) {
        super(context);
        // This must run before setContentView, because Android rejects window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_wait);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ((TextView) findViewById(R.id.tv_wait_msg)).setText(msg);
        setCanceledOnTouchOutside(false);
    }
}
