/*
 * Shows the activity_webview_main layout through BaseActivity and does no other setup, since
 * initView is empty.
 */
package com.melnelin.snf.mvic.activity;

import android.os.Bundle;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseActivity;

public class WebViewActivity extends BaseActivity {


    @Override
    protected int getLayout() {
        return R.layout.activity_webview_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


    }
}
