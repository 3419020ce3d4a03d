/*
 * Shows the app's version and, from the policy row, a privacy policy dialog; the back arrow
 * finishes the activity.
 */
package com.melnelin.snf.mvic.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

/**
 * 关于我们（设置页的"关于"）：应用名、版本号和隐私政策
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(true).init();
        TextView tv_about_version = findViewById(R.id.tv_about_version);
        // The version name fills the about_version format string; getVersionName gives an empty
        // string if the package lookup fails.
        tv_about_version.setText(getString(R.string.about_version, CommonUtil.getVersionName(this)));
        findViewById(R.id.iv_about_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.rl_about_policy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyPolicy();
            }
        });
    }

    /**
     * 看过当前版本的隐私政策后记下它的版本号，首页和设置页比较的就是这个值，红点随之消失
     */
    private void showPrivacyPolicy() {
        // Stored before the dialog appears, so the mark is kept whether or not OK is pressed; if
        // the remote config lacks the key, the given default is stored.
        PreferenceUtil.put("PrivacyPolicy", BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""));
        new AlertDialog.Builder(this)
                .setTitle(R.string.privacy_policy)
                .setMessage(R.string.privacy_policy_content)
                .setPositiveButton(R.string.dialog_ok, null)
                .show();
    }
}
