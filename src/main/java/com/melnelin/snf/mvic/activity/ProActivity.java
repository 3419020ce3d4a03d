/*
 * Runs a three-step unlock screen in which each step plays a rewarded video ad through the ad
 * library. When a step's reward callback runs, that step is marked done and the next one is shown;
 * the third step enables tvBeginUse. A 4-second CountDownTimer guards each ad request, and
 * mAdError carries over between requests, so a second timeout in a row grants the reward anyway.
 * Leaving once tvBeginUse is enabled stores today's date under freeMonth and returns result 101,
 * while a finished purchase through CommonUtil.buyPro sets isPro and returns 102. Leaving at any
 * step in between goes through a confirm dialog, and pressing back on the first step simply
 * finishes.
 */
package com.melnelin.snf.mvic.activity;

import android.Manifest;
import android.animation.Animator;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.listener.RewardCallBack;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.DialogHelper;
import com.melnelin.snf.mvic.widget.WaitDialog;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 *Pro升级详情页面
 */

public class ProActivity extends BaseActivity {

    /**
     * When a task's ad reward arrives, its button is hidden and the next one is shown;
     * onBackPressed reads tvOneTask's visibility to tell the first step from the later ones.
     */
    @BindView(R.id.tvOneTask)
    TextView tvOneTask;
    @BindView(R.id.tvSecondTask)
    TextView tvSecondTask;
    @BindView(R.id.tvThirdTask)
    TextView tvThirdTask;

    /**
     * Each icon switches to the done image when its step's reward arrives.
     */
    @BindView(R.id.ivOneTask)
    ImageView ivOneTask;
    @BindView(R.id.ivSecondTask)
    ImageView ivSecondTask;
    @BindView(R.id.ivThirdTask)
    ImageView ivThirdTask;

    /**
     * Step connectors exist only for the first two steps, and each turns to the done image along
     * with its step.
     */
    @BindView(R.id.tvOneTaskIndicator)
    ImageView tvOneTaskIndicator;
    @BindView(R.id.tvSecondTaskIndicator)
    ImageView tvSecondTaskIndicator;

    /**
     * Stays disabled until the third reward arrives; the back paths check its enabled state to
     * decide whether the free period is saved.
     */
    @BindView(R.id.tvBeginUse)
    TextView tvBeginUse;

    /**
     * Made visible by the first step's reward.
     */
    @BindView(R.id.ivPageBack)
    ImageView ivPageBack;

    @BindView(R.id.tv_price)
    TextView tv_price;

    /**
     * Created in initView, so showDialog and hideDialog do nothing before that.
     */
    private WaitDialog mWaitDialog;
    /**
     * A first timeout sets this to 1 and the next timeout resets it to 0; a successful ad show
     * leaves it as it is, so a 1 left by an earlier request still counts.
     */
    private int mAdError = 0;// 1 表示上一次广告加载超时

    /**
     * Holds only the latest request's timer, because each showRewardVideoAd call replaces it;
     * onShowRewardVideo and onDestroy cancel whichever timer it holds.
     */
    private CountDownTimer countDownTimer;

    /**
     * Dismisses only a dialog that is showing, so both the timer and the ad callback can call
     * this.
     */
    private void hideDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    private void showDialog() {
        if (null != mWaitDialog && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_pro;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must exist before any task click, since showRewardVideoAd shows it right away.
        mWaitDialog = DialogHelper.getWaitDialog(this, "loading...");

        CommonUtil.tencentAnalytics(this,"show_pro");

        // The price is read once here, so a later change to CommonUtil.getPrice() does not refresh
        // the label.
        tv_price.setText("付费" + CommonUtil.getPrice() + "元·永久去广告");
    }


    /**
     * All guarded buttons share this value: a click within 1000 ms of any earlier accepted click
     * is dropped. For example, after a click at t=1000, a click at t=1500 is ignored and one at
     * t=2000 passes. tvBeginUse is not guarded.
     */
    private long lastClickTime = 0;



    /**
     * Shows the loading dialog, starts the timeout, then requests the ad; task (1 to 3) only picks
     * which event name is logged when the ad shows. rewardCallBack runs either after the ad closes
     * or when a second timeout in a row fires.
     */
    private void showRewardVideoAd(RewardCallBack rewardCallBack,int task) {

        showDialog();

        // 4000 ms in total with 1000 ms ticks; the ticks only log the seconds left.
        countDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910","l: " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                hideDialog();
                // Example: the first timeout finds 0, so it shows a toast and sets 1; if the user
                // taps again and times out again, it finds 1, grants the reward and resets to 0.
                if (mAdError == 1) {
                    //连续第二次超时，直接发放奖励
                    mAdError = 0;
                    rewardCallBack.onRewardSuccessShow();
                } else {
                    Toast.makeText(ProActivity.this, "数据异常，请重试", Toast.LENGTH_SHORT).show();
                    mAdError = 1;
                }
            }
        };
        countDownTimer.start();

        // Passes BFYConfig's ad server and its adJson parameter to the ad library.
        BFYAdMethod.showRewardVideoAd(this, true, BFYConfig.getAdServer(),BFYConfig.getOtherParamsForKey("adJson",""), new RewardVideoAdCallBack() {
            @Override
            public void onErrorRewardVideo(boolean hasError, String who, int type, boolean isLoadError) {

            }

            @Override
            public void onShowRewardVideo() {
                // The dialog and the timer are touched here, so the work is posted to the UI
                // thread.
                ProActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (task == 1){
                            CommonUtil.tencentAnalytics(ProActivity.this,"reward_load_success_of_first_task");
                        }else if (task == 2){
                            CommonUtil.tencentAnalytics(ProActivity.this,"reward_load_success_of_second_task");
                        }else if (task == 3){
                            CommonUtil.tencentAnalytics(ProActivity.this,"reward_load_success_of_third_task");
                        }

                        // Cancelling here stops the timeout from later showing a toast or granting
                        // a reward while the ad is on screen.
                        countDownTimer.cancel();
                        hideDialog();
                    }
                });

            }

            @Override
            public void onCloseRewardVideo(boolean isSuccess) {
                // The reward callback runs 500 ms after the ad closes, whether or not isSuccess is
                // true.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardCallBack.onRewardSuccessShow();
                    }
                }, 500);
            }

            @Override
            public void onGetReward(boolean isSuccess, int rewardType, String rewardName, int rewardTotal, String erro) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The 4 second guard ends with the screen.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * A confirm dialog that cannot be dismissed by touching outside it or by the back key. The
     * close icon and btn_get_pro only dismiss it and keep the user on the page, while tv_give_up
     * also finishes the activity without setting a result.
     */
    private void showSecondResultDialog() {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_task_last)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.update_bg))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createAlphaInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createAlphaOutAnim(target);
                    }
                })
                .onClickToDismiss(R.id.iv_data_error_close)
                .onClick(R.id.btn_get_pro, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                    }
                })
                .onClick(R.id.tv_give_up, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View v) {
                        anyLayer.dismiss();
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Acts only on a single READ_PHONE_STATE request. The array length is checked before index
        // 0 is read, because an interrupted request returns an empty result.
        if (grantResults.length != 0 && permissions.length == 1 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                buy();
            } else {
                Toast.makeText(this, getResources().getString(R.string.no_permission), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * showGoPro is handed to CommonUtil.buyPro as the success callback.
     */
    public void buy() {
        CommonUtil.buyPro(this, this::showGoPro);
    }

    /**
     * On the first step this leaves with no result. Once the third task is done, it saves the free
     * period the same way tvBeginUse does. On any step in between, it asks for confirmation.
     */
    @Override
    public void onBackPressed() {
        if (tvOneTask.getVisibility() == View.VISIBLE) {
            this.finish();
        } else {
            if (tvBeginUse.isEnabled()) {
                PreferenceUtil.put("freeMonth", CommonUtil.getDateToString(System.currentTimeMillis()));
                setResult(101);
                this.finish();
            } else {
                //第二页，点击设备返回按钮
                showSecondResultDialog();
            }
        }
    }

    /**
     * The pro flag is stored before the dialog appears, so it is kept even if the button is never
     * pressed; the button returns 102 and closes the activity.
     */
    private void showGoPro() {
        PreferenceUtil.put("isPro", true);
        AnyLayer.with(this)
                .contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black33))
                .cancelableOnTouchOutside(false)
                .onClick(R.id.btn_update, (anyLayer, v) -> {
                    anyLayer.dismiss();
                    setResult(102);
                    this.finish();
                }).show();
    }

    /**
     * Every branch except tvBeginUse passes the shared lastClickTime check first.
     */
    @OnClick({R.id.tvOneTask, R.id.tvSecondTask, R.id.tvThirdTask, R.id.tvBeginUse, R.id.csl_setting_pro, R.id.ivPageBack})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Unlike onBackPressed, this branch has no first-step case, since ivPageBack becomes
            // visible only after step one.
            case R.id.ivPageBack:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                //返回按钮
                if (tvBeginUse.isEnabled()) {
                    PreferenceUtil.put("freeMonth", CommonUtil.getDateToString(System.currentTimeMillis()));
                    setResult(101);
                    this.finish();
                } else {
                    showSecondResultDialog();
                }
                break;
            case R.id.tvOneTask:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();

                CommonUtil.tencentAnalytics(this,"click_reward_first");
                // Step one's reward marks it done, swaps to the second task and reveals
                // ivPageBack.
                showRewardVideoAd(() -> {
                    CommonUtil.tencentAnalytics(this,"success_of_first_task");

                    ivOneTask.setImageResource(R.mipmap.ic_task_s);
                    tvOneTaskIndicator.setImageResource(R.mipmap.ic_task_indicator_s);
                    tvOneTask.setVisibility(View.GONE);
                    tvSecondTask.setVisibility(View.VISIBLE);
                    ivPageBack.setVisibility(View.VISIBLE);
                },1);
                break;
            case R.id.tvSecondTask:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                CommonUtil.tencentAnalytics(this,"click_reward_second");
                // Step two's reward marks it done and swaps to the third task.
                showRewardVideoAd(() -> {
                    CommonUtil.tencentAnalytics(this,"success_of_second_task");

                    ivSecondTask.setImageResource(R.mipmap.ic_task_s);
                    tvSecondTaskIndicator.setImageResource(R.mipmap.ic_task_indicator_s);
                    tvSecondTask.setVisibility(View.GONE);
                    tvThirdTask.setVisibility(View.VISIBLE);
                },2);
                break;
            case R.id.tvThirdTask:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                CommonUtil.tencentAnalytics(this,"click_third_second");
                // Step three's reward enables and restyles tvBeginUse; there is no third indicator
                // to update.
                showRewardVideoAd(() -> {
                    CommonUtil.tencentAnalytics(this,"success_of_third_task");

                    ivThirdTask.setImageResource(R.mipmap.ic_task_s);
                    tvThirdTask.setVisibility(View.GONE);
                    tvBeginUse.setBackgroundResource(R.drawable.btn_get_started);
                    tvBeginUse.setTextColor(getResources().getColor(R.color.white));
                    tvBeginUse.setEnabled(true);
                },3);
                break;
            case R.id.tvBeginUse:
                // Saves today's date string from CommonUtil under freeMonth, then reports 101 to
                // the caller.
                PreferenceUtil.put("freeMonth", CommonUtil.getDateToString(System.currentTimeMillis()));
                setResult(101);
                this.finish();
                break;
            case R.id.csl_setting_pro:
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                CommonUtil.tencentAnalytics(this,"click_task_to_vip");
                // buy() needs READ_PHONE_STATE. If it is not granted, the permission is requested
                // with code 0 and onRequestPermissionsResult continues the purchase.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
                } else {
                    buy();
                }
                break;
        }
    }

}
