/*
 * Fixed dialog built like RxDialogCalendar but from the data-error layout: no title, transparent
 * window, 80% screen width, and an OK view that only dismisses it.
 */
package com.melnelin.snf.mvic.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.melnelin.snf.mvic.R;

/**
 * 提示弹窗：修改的经期数据有误（周期不能少于18天，经期不能超过15天，也不能在来潮当天结束）
 */
public class RxDialogDataError extends Dialog {

    public RxDialogDataError(Context context) {
        super(context);
        // Must come before setContentView, as requesting a window feature after content is added
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_data_error);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 宽度占屏幕的 80%
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The dialog has no other button, so this and the default back-key cancel are the only
        // ways it closes.
        findViewById(R.id.tv_data_error_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
