/*
 * Shows a countdown by writing the remaining whole seconds into a TextView on each tick, then runs
 * a callback when time runs out. The caller must call start().
 */
package com.melnelin.snf.mvic.util;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.listener.OnRecyclerViewClick;

/**
 * 闪屏的跳过倒计时：每秒把剩余秒数写进跳过按钮，结束时回调
 */
public class CountDownTimerUtils extends CountDownTimer {

    private final Activity activity;
    private final TextView textView;
    private final OnRecyclerViewClick onFinish;

    public CountDownTimerUtils(Activity activity, TextView textView, long millisInFuture, long countDownInterval, OnRecyclerViewClick onFinish) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
        this.onFinish = onFinish;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView != null) {
            // Rounds up so the label never shows 0 while time remains: 2001 ms gives (2001 + 999)
            // / 1000 = 3, and 1000 ms gives 1.
            textView.setText(activity.getString(R.string.splash_skip, (millisUntilFinished + 999) / 1000));
        }
    }

    @Override
    public void onFinish() {
        // The callback must be non-null, because unlike textView it is not checked.
        onFinish.setOnRecyclerViewClick();
    }
}
