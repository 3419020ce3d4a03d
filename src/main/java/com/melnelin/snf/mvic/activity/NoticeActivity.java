/*
 * Shows the notice layout with dark status-bar icons; the back arrow's listener finishes the
 * activity, which returns to the screen that started it.
 */
package com.melnelin.snf.mvic.activity;

import android.os.Bundle;
import android.view.View;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseActivity;

/**
 * 消息通知页（首页的铃铛）：标题和返回
 */
public class NoticeActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(true).init();
        findViewById(R.id.iv_notice_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
