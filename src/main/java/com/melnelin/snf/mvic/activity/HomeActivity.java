/*
 * Runs the app's main screen: a bottom tab bar that swaps four fragments in one container, plus
 * the onboarding guide, reward-video flows for ad-free time, pro status, a stats unlock and theme
 * unlocks, and the update, share and score dialogs. initView seeds the skin table and the
 * translation maps, then initFragment rolls the stored period start forward by whole cycles,
 * writes history rows and places the first tab. Tab clicks go through toggleState and
 * toggleFragment, which share lastSelectedPosition. Each reward flow runs a dialog, then an
 * optional loading layer, then showRewardVideoAd, then a callback that writes preferences, hides
 * ads in the fragments, plays a tip animation and often chains into showUnlock. The static
 * AppConstant.isRecreate flag, set by the changeBg event and cleared on exit, decides whether a
 * rebuilt activity opens on the settings tab.
 */
package com.melnelin.snf.mvic.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.BFYMethodListener;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.fadai.particlesmasher.ParticleSmasher;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.bean.SkinInfo;
import com.melnelin.snf.mvic.fragment.CareFragment;
import com.melnelin.snf.mvic.fragment.NewLogFragment;
import com.melnelin.snf.mvic.fragment.NewsFragment;
import com.melnelin.snf.mvic.fragment.SettingFragment;
import com.melnelin.snf.mvic.listener.RewardCallBack;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.OSUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.view.LightningView;
import com.melnelin.snf.mvic.widget.DialogHelper;
import com.melnelin.snf.mvic.widget.WaitDialog;
import com.plattysoft.leonids.ParticleSystem;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

import skin.support.SkinCompatManager;

import static per.goweii.anylayer.AnimHelper.createAlphaInAnim;
import static per.goweii.anylayer.AnimHelper.createAlphaOutAnim;
import static per.goweii.anylayer.AnimHelper.createBottomInAnim;
import static per.goweii.anylayer.AnimHelper.createBottomOutAnim;

public class HomeActivity extends BaseActivity {

    /**
     * These indexes point into the list built by getFragments.
     */
    private static final int NEWSFRAGMENT = 0;
    private static final int LOGFRAGMENT = 1;
    private static final int CAREFRAGMENT = 2;
    private static final int SETTINGFRAGMENT = 3;

    @BindView(R.id.iv_notice)
    ImageView iv_notice;
    @BindView(R.id.rl_main_news)
    RelativeLayout rl_main_news;
    @BindView(R.id.rbt_main_news)
    RadioButton rbt_main_news;
    @BindView(R.id.rbt_main_log)
    RadioButton rbt_main_log;
    @BindView(R.id.rbt_main_cycle)
    RadioButton rbt_main_cycle;
    @BindView(R.id.rbt_main_care)
    RadioButton rbt_main_care;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.tv_home_title)
    TextView tv_home_title;
    @BindView(R.id.rl_home)
    RelativeLayout rl_home;
    @BindView(R.id.iv_guide_click)
    ImageView iv_guide_click;
    @BindView(R.id.rl_click_guide)
    RelativeLayout rl_click_guide;
    @BindView(R.id.iv_finger)
    ImageView iv_finger;
    @BindView(R.id.iv_click_mall)
    ImageView iv_click_mall;
    @BindView(R.id.ll_tips)
    LinearLayout ll_tips;
    @BindView(R.id.tv_main_tip)
    TextView tv_main_tip;
    @BindView(R.id.iv_tips)
    ImageView iv_tips;
    @BindView(R.id.cl_show_ad_over_tips)
    ConstraintLayout cl_show_ad_over_tips;
    @BindView(R.id.iv_policy_tips)
    ImageView iv_policy_tips;
    @BindView(R.id.iv_guide_click_button)
    ImageView iv_guide_click_button;
    @BindView(R.id.rl_mall)
    RelativeLayout rl_mall;
    @BindView(R.id.rbt_main_log_zh)
    RadioButton rbt_main_log_zh;
    @BindView(R.id.rbt_main_cycle_zh)
    RadioButton rbt_main_cycle_zh;
    @BindView(R.id.rbt_main_care_zh)
    RadioButton rbt_main_care_zh;
    @BindView(R.id.lv_light)
    LightningView lv_light;
    @BindView(R.id.rl_guide_click_add)
    RelativeLayout rl_guide_click_add;
    @BindView(R.id.iv_guide_click_add)
    ImageView iv_guide_click_add;


    /**
     * Index into fragments of the fragment now shown. toggleFragment hides this one before showing
     * the next, so it must always match what is on screen; it starts at 0 and initFragment sets it
     * before the first commit.
     */
    int lastSelectedPosition = 0;
    /**
     * Built once by getFragments in initFragment. It holds the same instances as the fields below,
     * so calls such as newLogFragment.setAdGone() reach the fragments that are actually displayed.
     */
    private ArrayList<Fragment> fragments;

    private FragmentManager fm;
    /**
     * Created at field initialisation and reused for the whole life of the activity;
     * toggleFragment adds each one at most once and afterwards only hides or shows it.
     */
    private NewsFragment newsFragment = new NewsFragment();

    NewLogFragment newLogFragment = new NewLogFragment();
    CareFragment careFragment = new CareFragment();
    SettingFragment settingFragment = new SettingFragment();
    /**
     * Set by clearAllAd and unlockCareData. The delayed runnables in showViewToAdDialog and in the
     * restart path of showViewToVipDialog check it, so a promo dialog queued earlier does not open
     * over a reward flow already under way.
     */
    boolean isClickClose = false;
    /**
     * Replaced with a new ParticleSmasher before each tip animation; showAdOverTipsDialog1 breaks
     * ll_tips apart with it, and the later runnable calls reShowView to restore the view for the
     * next use.
     */
    ParticleSmasher smasher;

    @Override
    protected void initAnylayerShow() {
        // super runs first, then the update check; setBaseConfig only forwards to goUpdate.
        super.initAnylayerShow();
        setBaseConfig();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // showDialog and hideDialog use this wait dialog while showRewardVideoAd waits for the ad
        // to appear; it must exist before any reward flow starts.
        mWaitDialog = DialogHelper.getWaitDialog(this, "loading...");
        Log.e("1906", "height: " + metrics.heightPixels + " , width: " + metrics.widthPixels);
        initToolbar();
        // initFragment reads the stored cycle data and commits the first fragment, so the tab bar
        // has content before any click can reach toggleFragment.
        initFragment();
        // Registers for onChangeBgEvent; the tag "changeBg" must match whatever posts the event.
        EventBus.getDefault().register(this);
        // A "zh" locale shows the Chinese artwork and the three _zh tab buttons; every other
        // locale shows the English images and the plain buttons. toggleState checks both sets, so
        // whichever set is visible stays in step.
        if ("zh".equals(CommonUtil.localeLanguage())) {
            iv_click_mall.setImageResource(R.mipmap.icon_click_mall);
            iv_guide_click.setImageResource(R.mipmap.icon_guide_click);
            iv_guide_click_button.setImageResource(R.mipmap.icon_guide_click_button);
            rbt_main_care_zh.setVisibility(View.VISIBLE);
            rbt_main_log_zh.setVisibility(View.VISIBLE);
            rbt_main_cycle_zh.setVisibility(View.VISIBLE);
            rbt_main_care.setVisibility(View.GONE);
            rbt_main_log.setVisibility(View.GONE);
            rbt_main_cycle.setVisibility(View.GONE);
        } else {
            iv_click_mall.setImageResource(R.mipmap.icon_click_mall_en);
            iv_guide_click.setImageResource(R.mipmap.icon_guide_click_en);
            iv_guide_click_button.setImageResource(R.mipmap.icon_guide_click_button_en);
            rbt_main_care_zh.setVisibility(View.GONE);
            rbt_main_log_zh.setVisibility(View.GONE);
            rbt_main_cycle_zh.setVisibility(View.GONE);
            rbt_main_care.setVisibility(View.VISIBLE);
            rbt_main_log.setVisibility(View.VISIBLE);
            rbt_main_cycle.setVisibility(View.VISIBLE);
        }
        // Swipe-to-go-back is turned off so a horizontal swipe on the home screen cannot close the
        // activity.
        getSwipeBackLayout().setEnableGesture(false);
        // Seeds the skin table only when it is empty. Skins "1" and "2" start owned, with "1" in
        // use (matching skin_num "1"); "3" to "5" start not owned, and showUnlock offers those
        // later as indexes 0 to 2.
        if (DataSupport.findAll(SkinInfo.class).size() == 0) {
            PreferenceUtil.put("skin_num", "1");
            SkinInfo skinInfo1 = new SkinInfo();
            skinInfo1.setSkinNum("1");
            skinInfo1.setOwn(true);
            skinInfo1.setUse(true);
            skinInfo1.save();
            SkinInfo skinInfo2 = new SkinInfo();
            skinInfo2.setSkinNum("2");
            skinInfo2.setOwn(true);
            skinInfo2.setUse(false);
            skinInfo2.save();
            SkinInfo skinInfo3 = new SkinInfo();
            skinInfo3.setSkinNum("3");
            skinInfo3.setOwn(false);
            skinInfo3.setUse(false);
            skinInfo3.save();
            SkinInfo skinInfo4 = new SkinInfo();
            skinInfo4.setSkinNum("4");
            skinInfo4.setOwn(false);
            skinInfo4.setUse(false);
            skinInfo4.save();
            SkinInfo skinInfo5 = new SkinInfo();
            skinInfo5.setSkinNum("5");
            skinInfo5.setOwn(false);
            skinInfo5.setUse(false);
            skinInfo5.save();
        }
        // Both maps are cleared before filling, so running initView again on a rebuilt activity
        // rewrites the same entries instead of piling up. zhToenMap turns stored Chinese labels
        // into English, and enTozhMap turns them back.
        AppConstant.zhToenMap.clear();
        AppConstant.enTozhMap.clear();
        AppConstant.zhToenMap.put("没有", "No sex");
        AppConstant.zhToenMap.put("保护性行为", "Protected");
        AppConstant.zhToenMap.put("无保护性行为", "Unprotected");
        AppConstant.zhToenMap.put("自慰", "Masturbation");
        AppConstant.zhToenMap.put("正常", "I'm OK");
        AppConstant.zhToenMap.put("开心", "Happy");
        AppConstant.zhToenMap.put("生气", "Angry");
        AppConstant.zhToenMap.put("伤心", "Sad");
        AppConstant.zhToenMap.put("苦恼", "Worried");
        AppConstant.zhToenMap.put("少量", "Light");
        AppConstant.zhToenMap.put("适中", "Medium");
        AppConstant.zhToenMap.put("较多", "Heavy");
        AppConstant.zhToenMap.put("正常", "Fine");
        AppConstant.zhToenMap.put("绞痛", "Cramps");
        AppConstant.zhToenMap.put("乳房压痛", "Tender Breasts");
        AppConstant.zhToenMap.put("头痛", "Headache");
        AppConstant.zhToenMap.put("粉刺", "Acne");
        AppConstant.zhToenMap.put("疲倦", "Fatigue");
        AppConstant.zhToenMap.put("腹泻", "Diarrhea");
        AppConstant.zhToenMap.put("背痛", "BackAche");
        AppConstant.zhToenMap.put("便秘", "Constipation");
        AppConstant.zhToenMap.put("失眠", "Insomnia");
        AppConstant.zhToenMap.put("腹胀", "Bloating");
        AppConstant.zhToenMap.put("恶心", "Nausea");
        AppConstant.enTozhMap.put("No sex", "没有");
        AppConstant.enTozhMap.put("Protected", "保护性行为");
        AppConstant.enTozhMap.put("Unprotected", "无保护性行为");
        AppConstant.enTozhMap.put("Masturbation", "自慰");
        AppConstant.enTozhMap.put("I'm OK", "正常");
        AppConstant.enTozhMap.put("Happy", "开心");
        AppConstant.enTozhMap.put("Angry", "生气");
        AppConstant.enTozhMap.put("Sad", "伤心");
        AppConstant.enTozhMap.put("Worried", "苦恼");
        AppConstant.enTozhMap.put("Light", "少量");
        AppConstant.enTozhMap.put("Medium", "适中");
        AppConstant.enTozhMap.put("Heavy", "较多");
        AppConstant.enTozhMap.put("Fine", "正常");
        AppConstant.enTozhMap.put("Cramps", "绞痛");
        AppConstant.enTozhMap.put("Tender Breasts", "乳房压痛");
        AppConstant.enTozhMap.put("Headache", "头痛");
        AppConstant.enTozhMap.put("Acne", "粉刺");
        AppConstant.enTozhMap.put("Fatigue", "疲倦");
        AppConstant.enTozhMap.put("Diarrhea", "腹泻");
        AppConstant.enTozhMap.put("BackAche", "背痛");
        AppConstant.enTozhMap.put("Constipation", "便秘");
        AppConstant.enTozhMap.put("Insomnia", "失眠");
        AppConstant.enTozhMap.put("Bloating", "腹胀");
        AppConstant.enTozhMap.put("Nausea", "恶心");
        // Waits 200 ms before asking BFYMethod which rating or share window to show; only the
        // share result opens a dialog here, and every other result is ignored.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //调用显示评分或分享弹窗
                BFYMethod.showScoreOrShare(HomeActivity.this, null, new BFYMethodListener.GetActiveWindowResult() {
                    @Override
                    public void onResult(ShowActiveWindowType showActiveWindowType) {
                        //返回值ShowActiveWindowType，代表弹窗类型，只处理分享弹窗
                        if (showActiveWindowType == ShowActiveWindowType.ShowActiveWindowTypeShare) {//展示分享弹窗
                            showHomeShareDialog();
                        }
                    }
                });
            }
        }, 200);
        // MainShowEyeData runs only when CommonUtil.isShowAdOrPro() is true, isDayPro() is false,
        // and the remote parameter "newSplashType" equals "on"; a missing parameter defaults to ""
        // and skips it.
        if (CommonUtil.isShowAdOrPro() && !CommonUtil.isDayPro()) {
            if (BFYConfig.getOtherParamsForKey("newSplashType", "").equals("on")) {
                BFYAdMethod.MainShowEyeData(this);
            }
        }
    }

    /**
     * Called from initAnylayerShow; its only step is the update check.
     */
    private void setBaseConfig() {
        goUpdate();
    }

    //点击提示动画
    private void scalePictureFormCode() {

        //1.创建AnimationSet
        AnimationSet animationSet = new AnimationSet(true);
        //2.创建ScaleAnimation
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.5f, 1, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //3.设置动画时间
        scaleAnimation.setDuration(800);
        //设置动画重复执行的次数
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        //设置动画的重复模式 REVERSE一进一退
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        //设置动画的插值器
        scaleAnimation.setInterpolator(HomeActivity.this, android.R.anim.decelerate_interpolator);
        // Scales iv_finger from full to half size about its centre over 800 ms, then back, and
        // repeats forever. The pulsing finger stays on as long as the click guide is visible.
        animationSet.addAnimation(scaleAnimation);
        iv_finger.startAnimation(animationSet);

    }

    /**
     * Asks BFYMethod for the update type and opens the dialog only when there is an update; a
     * forced update passes isForce true.
     */
    private void goUpdate() {
        BFYMethod.getUpdateType(true, false, new BFYMethodListener.GetUpdateResult() {
            @Override
            public void onResult(ShowUpdateType showUpdateType) {
                //返回值ShowUpdateType，代表更新类型，有更新时展示更新弹窗，强制更新时不可取消
                if (showUpdateType != ShowUpdateType.ShowUpdateTypeNone) {
                    showUpdateDialog(showUpdateType == ShowUpdateType.ShowUpdateTypeForceUpdate);
                }
            }
        });
    }

    private void showUpdateDialog(boolean isForce) {
            // Bottom sheet that cannot be cancelled by a tap outside. When forced, the cancel
            // button is removed and the back key is disabled too, so the only way out is the
            // update button.
            AnyLayer.with(this).contentView(R.layout.dialog_update)
                    .backgroundColorInt(ContextCompat.getColor(this, R.color.black33))
                    .cancelableOnTouchOutside(false).gravity(Gravity.BOTTOM)
                    .bindData(new LayerManager.IDataBinder() {
                @Override
                public void bind(AnyLayer anyLayer) {
                    Button btn_update = anyLayer.getView(R.id.btn_update_zh);
                    Button btn_update_cancel = anyLayer.getView(R.id.btn_update_cancel_zh);
                    addScaleTouch(btn_update_cancel);
                    addScaleTouch(btn_update);
                    if (isForce) {
                        btn_update_cancel.setVisibility(View.GONE);
                        anyLayer.cancelableOnClickKeyBack(false);
                    }
                }
            }).onClick(R.id.btn_update_cancel_zh, new LayerManager.OnLayerClickListener() {
                        @Override
                        public void onClick(AnyLayer anyLayer, View view) {
                            anyLayer.dismiss();
                        }
                    }).onClick(R.id.btn_update_zh, new LayerManager.OnLayerClickListener() {

                        @Override
                        public void onClick(AnyLayer anyLayer, View view) {
                            BFYMethod.updateApk(HomeActivity.this);
                            // A forced update keeps the layer open after updateApk starts, so the
                            // user cannot get back into the app.
                            if (!isForce) {
                                anyLayer.dismiss();
                            }
                        }
                    }
            ).show();

    }

    private void initToolbar() {
        // Turns on dark status-bar icons through the base class's ImmersionBar instance.
        mImmersionBar.statusBarDarkFont(true).init();
    }

    /**
     * Background switch event. "0", "1" and "2" pick a background. "4" only sets isRecreate, so
     * that initFragment opens the settings tab after the activity is rebuilt.
     */
    @Subscriber(tag = "changeBg")
    public void onChangeBgEvent(String chageBg) {
        if ("0".equals(chageBg)) {
            rl_home.setBackgroundResource(R.mipmap.bg_setting_and_care);
        } else if ("1".equals(chageBg)) {
            rl_home.setBackgroundResource(R.mipmap.bg_home_ovulation);
        } else if ("2".equals(chageBg)) {
            rl_home.setBackgroundResource(R.mipmap.bg_home_normal);
        }
        // This check stands apart from the background chain above; "4" changes no background and
        // only marks the next rebuild to open on the settings tab.
        if ("4".equals(chageBg)) {
            AppConstant.isRecreate = true;
        }
    }

    /**
     * Brings the stored period start up to date before building the tabs. When the days since
     * lastDate reach at least two cycles, lastDate moves forward by the largest whole number of
     * cycles that fit; when they reach one cycle, it moves forward by exactly one. On later
     * launches every cycle skipped this way is also saved as a HistogramBean row. On the first
     * launch lastDate is moved but no rows are written.
     */
    private void initFragment() {

        // Read once into a final local. Later puts write the new date to preferences but do not
        // change this variable, so the loop and the single-row branch both work from the old start
        // date.
        final String lastDate = PreferenceUtil.getString("lastDate", null);
        final int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        final int periodLength = PreferenceUtil.getInt("periodLength", 0);
        // logLastDate takes the month of the first stored history row when rows exist, and
        // otherwise the raw lastDate preference.
        List<HistogramBean> all = DataSupport.findAll(HistogramBean.class);
        if (all.size() != 0) {
            AppConstant.logLastDate = all.get(0).getMonth();
        } else {
            AppConstant.logLastDate = lastDate;
        }
        AppConstant.logCycleLenght = cycleLength;
        // First launch only: rolls lastDate forward, copies periodLength into "nowPeriodLength"
        // (which initClickButton reads), and sets the flag, so every later launch takes the else
        // branch.
        if (!PreferenceUtil.getBoolean("isNotFirstInto", false)) {
            // Example: 65 days since lastDate with a 28-day cycle gives 65 ≥ 56, so lastDate moves
            // by (65 / 28) × 28 = 56 days. With 30 days, 30 < 56 but 30 ≥ 28, so it moves by 28.
            // With 20 days nothing changes.
            if (CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0) * 2) {
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate,
                        (CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt(
                                "cycleLength", 0)) * PreferenceUtil.getInt("cycleLength", 0)));
            } else if (CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0)) {
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));
            }
            PreferenceUtil.put("nowPeriodLength", periodLength);
            PreferenceUtil.put("isNotFirstInto", true);
        } else {
            if (CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0) * 2) {
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate,
                        (CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt(
                                "cycleLength", 0)) * PreferenceUtil.getInt("cycleLength", 0)));
                // One row per skipped cycle, dated from the old lastDate. With 65 days and a
                // 28-day cycle, 65 / 28 = 2, so rows are written for lastDate + 0 and lastDate +
                // 28.
                for (int i = 0; i < CommonUtil.getGapCount(lastDate) / PreferenceUtil.getInt("cycleLength", 0); i++) {
                    String realLastDate = CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0) * i);
                    Log.e("2006", "realLastDate: " + realLastDate);
                    HistogramBean histogramBean = new HistogramBean();
                    histogramBean.setMonth(realLastDate);
                    histogramBean.setCycle(cycleLength);
                    histogramBean.setPeriod(periodLength);
                    // tempLength is the number of days after the period. More than 19 days gives
                    // cycleNum 4 and an ovulation start at periodLength + (tempLength − 19). For
                    // example, cycle 28 and period 5 give 23, so ovulation starts at day 5 + 4 =
                    // 9. From 10 to 19 days gives cycleNum 3 with ovulation right after the
                    // period. 9 or fewer gives cycleNum 2 with no ovulation date.
                    int tempLength = cycleLength - periodLength;
                    if (tempLength > 19) {
                        histogramBean.setCycleNum(4);
                        histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(realLastDate, periodLength + (tempLength - 19)));
                    } else if (tempLength > 9 && tempLength <= 19) {
                        histogramBean.setCycleNum(3);
                        histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(realLastDate, periodLength));
                    } else if (tempLength <= 9) {
                        histogramBean.setCycleNum(2);
                    }
                    histogramBean.save();
                }
            } else if (CommonUtil.getGapCount(lastDate) >= PreferenceUtil.getInt("cycleLength", 0)) {
                // Exactly one cycle has passed: lastDate moves by one cycle and a single row is
                // saved for the cycle that just ended, using the same band rules as the loop.
                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(lastDate, PreferenceUtil.getInt("cycleLength", 0)));
                HistogramBean histogramBean = new HistogramBean();
                // Uses the old start date, since the local lastDate was read before the put above.
                histogramBean.setMonth(lastDate);
                histogramBean.setCycle(cycleLength);
                histogramBean.setPeriod(periodLength);
                int tempLength = cycleLength - periodLength;
                if (tempLength > 19) {
                    histogramBean.setCycleNum(4);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, periodLength + (tempLength - 19)));
                } else if (tempLength > 9 && tempLength <= 19) {
                    histogramBean.setCycleNum(3);
                    histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, periodLength));
                } else if (tempLength <= 9) {
                    histogramBean.setCycleNum(2);
                }
                histogramBean.save();
            }
        }
        Log.e("1902", "2099-12-31: " + CommonUtil.getGapCount("2099-12-31"));
        Log.e("1902", "lastDate: " + lastDate + " ,cycleLength: " + cycleLength + " ,periodLength: " + periodLength);
        fragments = getFragments();
        fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The news entry is hidden, so only the log, cycle and care tabs can be reached from the
        // bar.
        rl_main_news.setVisibility(View.GONE);
        // On a normal start, the log fragment (index 1) is placed with replace. On a rebuild after
        // a skin change, the settings tab is selected instead.
        if (!AppConstant.isRecreate) {
            // The first fragment is placed with replace so the container starts with just the log
            // fragment; later switches use hide, show and add in toggleFragment, which depend on
            // lastSelectedPosition being set here.
            lastSelectedPosition = LOGFRAGMENT;
            ft.replace(R.id.tb, fragments.get(lastSelectedPosition));
            ft.commit();
            //进来默认选中记录页
            toggleState(false, true, false, false);
        } else {
            // In the rebuild path nothing is committed first, and lastSelectedPosition is still 0,
            // so toggleFragment hides index 0 and adds the settings fragment.
            toggleState(false, false, false, true);
            toggleFragment(SETTINGFRAGMENT);
        }
    }

    @Override
    public void onBackPressed() {
        // Clears the rebuild flag so the next normal start opens the log tab again.
        AppConstant.isRecreate = false;
        super.onBackPressed();
    }

    /**
     * Both the plain and the _zh variant of each tab are checked together; only one set is
     * visible, depending on the locale chosen in initView.
     */
    private void toggleState(boolean news, boolean log, boolean cycle, boolean care) {
        rbt_main_news.setChecked(news);
        rbt_main_log.setChecked(log);
        rbt_main_log_zh.setChecked(log);
        rbt_main_cycle.setChecked(cycle);
        rbt_main_cycle_zh.setChecked(cycle);
        rbt_main_care.setChecked(care);
        rbt_main_care_zh.setChecked(care);
    }

    /**
     * Time of the last back press that showed the exit toast; 0 means the first press always
     * counts as "more than 2000 ms ago".
     */
    private long mExitTime = 0;

    /**
     * 连续点击两次返回键退出程序
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Example: a first press at t = 10 000 ms shows the toast and stores 10 000; a second
            // press at 11 500 ms is 1 500 ms later, which is not more than 2000, so the activity
            // finishes. A press at 12 100 ms would show the toast again.
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
                mExitTime = System.currentTimeMillis();
            } else {
                // As onBackPressed does, so the next start opens the log tab.
                AppConstant.isRecreate = false;
                finish();
            }
            // Returning true consumes the back key, so onBackPressed does not run on this path.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds the open upgrade dialog so adToPro's reward callback can close it after the video.
     */
    private AnyLayer anyLayerV;

    /**
     * With isRestart true it is the automatic prompt: it returns early when
     * CommonUtil.isShowDialogDayPro() or isFirstLaunch() is true, waits 3000 ms, and drops out if
     * isClickClose was set in the meantime. With false it opens at once with no checks. Closing
     * the automatic prompt leads to showUnlock; the upgrade button runs adToPro.
     */
    public void showViewToVipDialog(boolean isRestart) {
        if (isRestart) {
            if (CommonUtil.isShowDialogDayPro()) return;
            if (CommonUtil.isFirstLaunch()) return;
        }
        long delay = isRestart ? 3000 : 0;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isRestart && isClickClose) return;
                CommonUtil.mobclickAnalytics(HomeActivity.this, "001_.2.0.0_ad1");
                AnyLayer.with(HomeActivity.this)
                        .contentView(R.layout.dialog_view_to_vip)
                        .cancelableOnTouchOutside(false)
                        .cancelableOnClickKeyBack(false)
                        .backgroundColorInt(getResources().getColor(R.color.update_bg))
                        .gravity(Gravity.CENTER)
                        .contentAnim(new LayerManager.IAnim() {
                            @Override
                            public Animator inAnim(View content) {
                                return createAlphaInAnim(content);
                            }

                            @Override
                            public Animator outAnim(View content) {
                                return createAlphaOutAnim(content);
                            }
                        })
                        .bindData(new LayerManager.IDataBinder() {
                            @Override
                            public void bind(AnyLayer anyLayer) {
                                // Keeps the layer in anyLayerV when it binds, so adToPro can
                                // dismiss it after the reward.
                                anyLayerV = anyLayer;
                            }
                        })
                        .onClick(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
                            @Override
                            public void onClick(AnyLayer anyLayer, View view) {
                                anyLayer.dismiss();
                                // Only the automatic prompt chains into the theme offer when
                                // closed; a prompt opened directly just closes.
                                if (isRestart) {
                                    CommonUtil.mobclickAnalytics(HomeActivity.this, "002_.2.0.0_ad2");
                                    showUnlock();
                                }
                            }
                        })
                        .onClick(R.id.btn_update, new LayerManager.OnLayerClickListener() {
                            @Override
                            public void onClick(AnyLayer anyLayer, View view) {
                                adToPro();
                            }

                        })
                        .show();
            }
        }, delay);
    }

    /**
     * Runs a reward video with adId 8, which logs no show event in showRewardVideoAd. When the
     * video closes, the upgrade dialog is dismissed if still open, "isPro" is set and today's date
     * is saved as "buyTime" in yyyy-MM-dd form, and showGoPro updates the fragments and shows the
     * confirmation.
     */
    public void adToPro() {
        showRewardVideoAd(new RewardCallBack() {
            @Override
            public void onRewardSuccessShow() {
                if (anyLayerV != null && anyLayerV.isShow()) {
                    anyLayerV.dismiss();
                }
                PreferenceUtil.put("isPro", true);
                PreferenceUtil.put("buyTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                showGoPro();
            }
        }, 8);
    }

    /**
     * Same gating as the restart path of showViewToVipDialog, but with the layout offering ad-free
     * time, the "today no ad" option and close.
     */
    public void showViewToAdDialog() {
        if (CommonUtil.isShowDialogDayPro()) return;
        if (CommonUtil.isFirstLaunch()) return;
        // The dialog opens 3000 ms after the call. The close button and the "today no ad" link
        // both continue to showUnlock; the link also stores today's month-day string as
        // "showDialogFreeDay", the value CommonUtil can compare against.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // isClickClose is set when a reward flow started during the 3000 ms wait; the
                // prompt is then skipped so it does not stack on top of that flow.
                if (isClickClose) return;
                CommonUtil.mobclickAnalytics(HomeActivity.this, "001_.2.0.0_ad1");
                AnyLayer.with(HomeActivity.this)
                        .contentView(R.layout.dialog_view_to_ad)
                        .cancelableOnTouchOutside(false)
                        .cancelableOnClickKeyBack(false)
                        .backgroundColorInt(getResources().getColor(R.color.update_bg))
                        .gravity(Gravity.CENTER)
                        .contentAnim(new LayerManager.IAnim() {
                            @Override
                            public Animator inAnim(View content) {
                                return createAlphaInAnim(content);
                            }

                            @Override
                            public Animator outAnim(View content) {
                                return createAlphaOutAnim(content);
                            }
                        })
                        .onClick(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
                            @Override
                            public void onClick(AnyLayer anyLayer, View view) {
                                anyLayer.dismiss();
                                CommonUtil.mobclickAnalytics(HomeActivity.this, "003_.2.0.0_ad3");
                                CommonUtil.tencentAnalytics(HomeActivity.this, "click_view_to_ad_of_close");
                                showUnlock();
                            }
                        })
                        .onClick(R.id.tv_today_no_ad, new LayerManager.OnLayerClickListener() {
                            @Override
                            public void onClick(AnyLayer anyLayer, View view) {
                                anyLayer.dismiss();
                                CommonUtil.mobclickAnalytics(HomeActivity.this, "002_.2.0.0_ad2");
                                PreferenceUtil.put("showDialogFreeDay", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                showUnlock();
                            }
                        })
                        .onClick(R.id.btn_update, new LayerManager.OnLayerClickListener() {
                            @Override
                            public void onClick(AnyLayer anyLayer, View view) {
                                // Without a network only a toast is shown and the dialog stays
                                // open.
                                if (OSUtil.isNetworkAvailable(HomeActivity.this)) {
                                    CommonUtil.tencentAnalytics(HomeActivity.this, "click_view_to_ad");
                                    CommonUtil.mobclickAnalytics(HomeActivity.this, "004_.2.0.0_ad4");
                                    // CommonUtil.isShowAdDialogToast() chooses between clearAllAd,
                                    // which shows the loading layer for 3000 ms before the video,
                                    // and an immediate video here. Both paths store the same
                                    // preferences and hide ads in the three fragments.
                                    if (CommonUtil.isShowAdDialogToast()) {
                                        clearAllAd("视频结束后立即发放特权！", anyLayer, 2);
                                    } else {
                                        showRewardVideoAd(() -> {
                                            if (anyLayer != null) anyLayer.dismiss();
                                            CommonUtil.mobclickAnalytics(HomeActivity.this, "006_.2.0.0_ad6");
                                            // "showAdComplete" and today's month-day string as
                                            // "freeWeek" are the stored record of the ad-free
                                            // reward; showCompleteTaskDialog resets
                                            // "showAdComplete" to false on dismiss.
                                            PreferenceUtil.put("showAdComplete", true);
                                            PreferenceUtil.put("freeWeek", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                            if (newLogFragment != null) {
                                                newLogFragment.setAdGone();
                                            }
                                            if (careFragment != null) {
                                                careFragment.setAdGone();
                                            }
                                            if (settingFragment != null) {
                                                settingFragment.setAdGone();
                                            }
                                            tv_main_tip.setText("成功领取无广告特权");
                                            smasher = new ParticleSmasher(HomeActivity.this);
                                            // The lightning version of the tip is used here. After
                                            // 2000 ms the tip is restored and hidden, the light is
                                            // stopped, and the theme offer follows.
                                            showAdOverTipsDialog();
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (smasher != null) {
                                                        smasher.reShowView(ll_tips);
                                                    }
                                                    if (cl_show_ad_over_tips != null) {
                                                        cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                                                        ll_tips.clearAnimation();
                                                    }
                                                    if (lv_light != null) {
                                                        lv_light.stopAnimation();
                                                    }
                                                    showUnlock();
                                                }
                                            }, 2000);
                                        }, 2);
                                    }

                                } else {
                                    Toast.makeText(HomeActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                                }
                            }
                        })
                        .show();
            }
        }, 3000);
    }

    /**
     * Only one loading layer is tracked; each showIDProductionDialog call overwrites it, and the
     * delayed runnables dismiss whichever layer is stored when they fire.
     */
    AnyLayer loadingAnyLayer;

    /**
     * Full-screen loading layer that cannot be cancelled, showing msg under a spinning view. The
     * rotate animation is given a LinearInterpolator so the spin runs at constant speed and does
     * not ease at each turn. The caller must dismiss it through loadingAnyLayer.
     */
    private void showIDProductionDialog(String msg) {

        loadingAnyLayer = AnyLayer.with(this);
        loadingAnyLayer.contentView(R.layout.dialog_id_production)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.black))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return createBottomInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return createBottomOutAnim(content);
                    }
                })
                .bindData(anyLayer -> {
                    LinearLayout ll_dialog_production = anyLayer.getView(R.id.ll_dialog_production);
                    Animation animation = AnimationUtils.loadAnimation(HomeActivity.this, R.anim.rotate);//加载动画
                    animation.setInterpolator(new LinearInterpolator());
                    ll_dialog_production.startAnimation(animation);//启动动画
                    TextView tv_content = anyLayer.getView(R.id.tv_id_content);
                    tv_content.setText(msg);
                }).show();
    }

    /**
     * Shows the loading layer for 2100 ms, then closes it and starts the pro reward flow in
     * adToPro. The isFinishing check stops a reward video from being started for an activity that
     * is closing.
     */
    public void clearAllAdPro(String msg, AnyLayer anyLayer, int adId) {
        showIDProductionDialog(msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingAnyLayer != null && loadingAnyLayer.isShow()) loadingAnyLayer.dismiss();
                if (isFinishing()) return;
                adToPro();
            }
        }, 2100);
    }

    /**
     * Sets isClickClose at once so delayed promo dialogs stay closed. It shows the loading layer
     * for 3000 ms, then the reward video with adId. After the reward it closes the source dialog,
     * stores the ad-free preferences, hides ads in the fragments, shows the lightning tip, and
     * 3000 ms later restores it and offers a theme through showUnlock.
     */
    public void clearAllAd(String msg, AnyLayer anyLayer, int adId) {
        isClickClose = true;
        showIDProductionDialog(msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingAnyLayer != null && loadingAnyLayer.isShow()) loadingAnyLayer.dismiss();
                showRewardVideoAd(() -> {
                    if (anyLayer != null) {
                        anyLayer.dismiss();
                    }
                    CommonUtil.tencentAnalytics(HomeActivity.this, "complete_view_to_ad");
                    // adId 2 comes from the ad-free dialog and adId 0 from elsewhere; each gets
                    // its own tip text and event. Any other id leaves the previous tip text and
                    // logs nothing here, but still grants the reward below.
                    if (adId == 2) {
                        tv_main_tip.setText("成功领取无广告特权");
                        CommonUtil.mobclickAnalytics(HomeActivity.this, "006_.2.0.0_ad6");
                    } else if (adId == 0) {
                        tv_main_tip.setText("成功去除应用内所有广告1周");
                        CommonUtil.mobclickAnalytics(HomeActivity.this, "011_.2.0.0_ad11");
                    }
                    PreferenceUtil.put("showAdComplete", true);
                    PreferenceUtil.put("freeWeek", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                    if (newLogFragment != null) {
                        newLogFragment.setAdGone();
                    }
                    if (careFragment != null) {
                        careFragment.setAdGone();
                    }
                    if (settingFragment != null) {
                        settingFragment.setAdGone();
                    }
                    smasher = new ParticleSmasher(HomeActivity.this);
                    showAdOverTipsDialog();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (smasher != null) {
                                smasher.reShowView(ll_tips);
                            }
                            if (cl_show_ad_over_tips != null) {
                                cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                                ll_tips.clearAnimation();
                            }
                            if (lv_light != null) {
                                lv_light.stopAnimation();
                            }
                            showUnlock();
                        }
                    }, 3000);
                }, adId);
            }
        }, 3000);
    }

    /**
     * Same timing as clearAllAd, but the reward unlocks the care statistics: careFragment hides
     * its lock, and "newUnlockDay" (today, yyyy-MM-dd) and "isUnlockCare" are stored. The particle
     * tip is used, and no theme offer follows.
     */
    public void unlockCareData(String msg, int adId) {
        isClickClose = true;
        showIDProductionDialog(msg);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingAnyLayer != null && loadingAnyLayer.isShow()) loadingAnyLayer.dismiss();
                showRewardVideoAd(() -> {
                    if (careFragment != null) {
                        careFragment.setUnlockGone();
                    }
                    CommonUtil.mobclickAnalytics(HomeActivity.this, "031_.2.0.0_ad21");
                    PreferenceUtil.put("newUnlockDay", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    PreferenceUtil.put("isUnlockCare", true);
                    tv_main_tip.setText("已解锁统计功能！");
                    smasher = new ParticleSmasher(HomeActivity.this);
                    showAdOverTipsDialog1();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (smasher != null && ll_tips != null) {
                                smasher.reShowView(ll_tips);
                            }
                            if (cl_show_ad_over_tips != null) {
                                cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                                ll_tips.clearAnimation();
                            }
                        }
                    }, 2000);
                }, adId);
            }
        }, 3000);
    }


    /**
     * Lets the fragments or other callers hide the care tab's ads without reaching the fragment
     * fields directly.
     */
    public void setCareAdGone() {
        if (careFragment != null) {
            careFragment.setAdGone();
        }
    }

    public void setLogAdGone() {
        if (newLogFragment != null) {
            newLogFragment.setAdGone();
        }
    }

    /**
     * 显示奖励提示弹窗（带粒子效果）
     */
    final void showAdOverTipsDialog1() {
        // Shared by the particle-style callers. Timeline: ll_tips grows from 30 % to full size
        // over 500 ms. At 100 ms a burst of 130 white particles leaves iv_tips. About 500 ms after
        // the scale ends, ll_tips is smashed if the overlay is still visible. Callers restore and
        // hide it at 2000 ms.
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator tipX = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1.0f);
        ObjectAnimator tipY = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1.0f);
        tipX.setDuration(500);
        tipY.setDuration(500);
        AnimatorSet set1 = new AnimatorSet();
        set1.play(tipX).with(tipY);
        set1.start();
        new Handler().postDelayed(() -> {
            // The null check keeps the burst from running if the bound overlay view is gone when
            // the delay fires.
            if (cl_show_ad_over_tips == null) return;
            new ParticleSystem(HomeActivity.this, 130, R.drawable.circle_white_8, 450)
                    .setSpeedRange(0.2f, 0.35f)
                    .setScaleRange(0.8f, 1.3f)
                    .setAcceleration(0.0001f, 90)
                    .setRotationSpeedRange(90, 180)
                    .setFadeOut(200, new AccelerateInterpolator())
                    .oneShot(iv_tips, 100);
        }, 100);

        //缩放结束后粉碎提示
        set1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(() -> {
                    if (cl_show_ad_over_tips == null) return;
                    // Smashes only while the overlay is still visible and a smasher was created,
                    // so a caller that hid the overlay early skips the effect.
                    if (cl_show_ad_over_tips.getVisibility() == View.VISIBLE && smasher != null) {
                        smasher.with(ll_tips)
                                .setStyle(1)
                                .setHorizontalMultiple(1.3f)
                                .setVerticalMultiple(6f)
                                .start();
                    }
                }, 500);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * 显示奖励提示弹窗（带闪光效果）
     */
    final void showAdOverTipsDialog() {
        // Same 500 ms grow-in as showAdOverTipsDialog1, with the lightning view instead of
        // particles and no smash; callers must call lv_light.stopAnimation() when they hide the
        // overlay.
        cl_show_ad_over_tips.setVisibility(View.VISIBLE);
        ObjectAnimator tipX = ObjectAnimator.ofFloat(ll_tips, "scaleX", 0.3f, 1.0f);
        ObjectAnimator tipY = ObjectAnimator.ofFloat(ll_tips, "scaleY", 0.3f, 1.0f);
        tipX.setDuration(500);
        tipY.setDuration(500);
        AnimatorSet set1 = new AnimatorSet();
        set1.play(tipX).with(tipY);
        set1.start();
        lv_light.startAnimation();
    }


    /**
     * skin is 0, 1 or 2, matching skin rows "3", "4" and "5" and the skins "modern", "rabbit" and
     * "summer". Opening the dialog stores today as "showUnlock" and the offered index as
     * "freeTheme". The button needs a network, then plays a reward video (adId 1), either straight
     * away or after 3000 ms of the loading layer when CommonUtil.isShowUnlockDialogToast() is
     * true.
     */
    public void showUnlockSkinDialog(int skin) {
        CommonUtil.mobclickAnalytics(this, "012_.2.0.0_ad12");
        PreferenceUtil.put("showUnlock", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
        CommonUtil.tencentAnalytics(this, "show_unlock_skin_dialog");
        PreferenceUtil.put("freeTheme", skin);
        AnyLayer.with(this)
                .contentView(R.layout.dialog_unlock_skin)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.update_bg))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return createAlphaOutAnim(content);
                    }
                })
                .onClick(R.id.iv_data_error_close, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                        CommonUtil.tencentAnalytics(HomeActivity.this, "click_unlock_skin_of_close");
                    }
                })
                .onClick(R.id.btn_update, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        if (OSUtil.isNetworkAvailable(HomeActivity.this)) {
                            CommonUtil.mobclickAnalytics(HomeActivity.this, "013_.2.0.0_ad13");
                            CommonUtil.tencentAnalytics(HomeActivity.this, "click_unlock_skin");
                            anyLayer.dismiss();
                            if (CommonUtil.isShowUnlockDialogToast()) {
                                showIDProductionDialog("视频结束后立马应用该主题！");
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (loadingAnyLayer != null && loadingAnyLayer.isShow())
                                            loadingAnyLayer.dismiss();
                                        showRewardVideoAd(new RewardCallBack() {
                                            @Override
                                            public void onRewardSuccessShow() {
                                                CommonUtil.mobclickAnalytics(HomeActivity.this, "015_.2.0.0_ad15");
                                                PreferenceUtil.put("showUnlockComplete", true);
                                                CommonUtil.tencentAnalytics(HomeActivity.this, "complete_unlock_skin");
                                                // Each skin index stores its own date key, moves the
                                                // in-use mark with updateDataSupport, and loads the
                                                // matching skin. An index outside 0–2 still records
                                                // completion but changes no theme.
                                                if (skin == 0) {
                                                    PreferenceUtil.put("modernTime", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                                    updateDataSupport("3");
                                                    SkinCompatManager.getInstance().loadSkin("modern", 1);
                                                } else if (skin == 1) {
                                                    PreferenceUtil.put("rabbitTime", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                                    updateDataSupport("4");
                                                    SkinCompatManager.getInstance().loadSkin("rabbit", 1);
                                                } else if (skin == 2) {
                                                    PreferenceUtil.put("SummerTime", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                                    updateDataSupport("5");
                                                    SkinCompatManager.getInstance().loadSkin("summer", 1);
                                                }
                                                tv_main_tip.setText("成功应用该主题~");
                                                smasher = new ParticleSmasher(HomeActivity.this);
                                                // This delayed path uses the particle tip; the
                                                // direct path below uses the lightning tip and also
                                                // stops lv_light.
                                                showAdOverTipsDialog1();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (smasher != null && ll_tips != null) {
                                                            smasher.reShowView(ll_tips);
                                                        }
                                                        if (cl_show_ad_over_tips != null) {
                                                            cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                                                            ll_tips.clearAnimation();
                                                        }
                                                    }
                                                }, 2000);
                                            }
                                        }, 1);
                                    }
                                }, 3000);
                            } else {
                                showRewardVideoAd(new RewardCallBack() {
                                    @Override
                                    public void onRewardSuccessShow() {
                                        CommonUtil.mobclickAnalytics(HomeActivity.this, "015_.2.0.0_ad15");
                                        PreferenceUtil.put("showUnlockComplete", true);
                                        CommonUtil.tencentAnalytics(HomeActivity.this, "complete_unlock_skin");
                                        if (skin == 0) {
                                            PreferenceUtil.put("modernTime", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                            updateDataSupport("3");
                                            SkinCompatManager.getInstance().loadSkin("modern", 1);
                                        } else if (skin == 1) {
                                            PreferenceUtil.put("rabbitTime", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                            updateDataSupport("4");
                                            SkinCompatManager.getInstance().loadSkin("rabbit", 1);
                                        } else if (skin == 2) {
                                            PreferenceUtil.put("SummerTime", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                            updateDataSupport("5");
                                            SkinCompatManager.getInstance().loadSkin("summer", 1);
                                        }
                                        tv_main_tip.setText("成功应用该主题~");
                                        smasher = new ParticleSmasher(HomeActivity.this);
                                        showAdOverTipsDialog();
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (smasher != null) {
                                                    smasher.reShowView(ll_tips);
                                                }
                                                if (cl_show_ad_over_tips != null) {
                                                    cl_show_ad_over_tips.setVisibility(View.INVISIBLE);
                                                    ll_tips.clearAnimation();
                                                }
                                                if (lv_light != null) {
                                                    lv_light.stopAnimation();
                                                }
                                            }
                                        }, 2000);
                                    }
                                }, 1);
                            }
                        } else {
                            Toast.makeText(HomeActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ImageView iv_dialog_data = anyLayer.getView(R.id.iv_dialog_data);
                        // Shows the preview image for the offered skin; the same 0–2 mapping as
                        // the reward callback.
                        if (skin == 0) {
                            iv_dialog_data.setImageResource(R.mipmap.skin_dialog_modern);
                        } else if (skin == 1) {
                            iv_dialog_data.setImageResource(R.mipmap.skin_dialog_rabbit);
                        } else if (skin == 2) {
                            iv_dialog_data.setImageResource(R.mipmap.skin_dialog_summer);
                        }
                    }
                })
                .show();
    }

    /**
     * Moves the "in use" mark. The current skin's row, named by "skin_num" (default "1"), is
     * deleted and saved again with use false. Row skinNum is then set unlocked and in use, with own
     * false. "skin_num" is updated last.
     */
    private void updateDataSupport(String skinNum) {
        // Example: skin_num "1", call with "3". Row "1" is deleted and saved again with the same
        // own and unlock values and use false; row "3" is then updated to unlock true and use
        // true, and skin_num becomes "3". A missing row in either query skips that step.
        List<SkinInfo> all = DataSupport.where("skinNum=?", PreferenceUtil.getString("skin_num", "1")).find(SkinInfo.class);
        if (all.size() != 0) {
            SkinInfo skinInfo = all.get(0);
            SkinInfo skinInfo1 = new SkinInfo();
            skinInfo1.setSkinNum(skinInfo.getSkinNum());
            skinInfo1.setOwn(skinInfo.isOwn());
            skinInfo1.setUnlock(skinInfo.isUnlock());
            skinInfo1.setUse(false);
            // The row is rebuilt from copied fields, then the old one is deleted before the copy
            // is saved, so one row per skinNum remains.
            DataSupport.deleteAll(SkinInfo.class, "skinNum=?", skinInfo.getSkinNum());
            skinInfo1.save();
        }
        List<SkinInfo> all2 = DataSupport.where("skinNum=?", skinNum).find(SkinInfo.class);
        if (all2.size() != 0) {
            SkinInfo skinInfo = all2.get(0);
            SkinInfo skinInfo1 = new SkinInfo();
            skinInfo1.setSkinNum(skinInfo.getSkinNum());
            skinInfo1.setOwn(false);
            skinInfo1.setUnlock(true);
            skinInfo1.setUse(true);
            // updateAll keeps the existing row and writes the new values only where skinNum
            // matches the argument.
            skinInfo1.updateAll("skinNum=?", skinNum);
        }
        PreferenceUtil.put("skin_num", skinNum);
    }

    private void showUnlockSuccessDialog(int skin) {
        AnyLayer.with(this)
                .contentView(R.layout.dialog_unlock_skin_success)
                .cancelableOnTouchOutside(false)
                .cancelableOnClickKeyBack(false)
                .backgroundColorInt(getResources().getColor(R.color.update_bg))
                .gravity(Gravity.CENTER)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View content) {
                        return createAlphaInAnim(content);
                    }

                    @Override
                    public Animator outAnim(View content) {
                        return createAlphaOutAnim(content);
                    }
                })
                .onVisibleChangeListener(new LayerManager.OnVisibleChangeListener() {
                    @Override
                    public void onShow(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismiss(AnyLayer anyLayer) {
                        // Dismissing resets "showUnlockComplete", which the reward callbacks in
                        // showUnlockSkinDialog set to true.
                        PreferenceUtil.put("showUnlockComplete", false);
                    }
                })
                .onClick(R.id.btn_share, new LayerManager.OnLayerClickListener() {
                    @Override
                    public void onClick(AnyLayer anyLayer, View view) {
                        anyLayer.dismiss();
                    }
                })
                .show();
    }

    /**
     * Both helpers check the current state first, so repeated calls from the timer and from the ad
     * callback are harmless.
     */
    private void hideDialog() {
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    private void showDialog() {
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }
    }


    private CountDownTimer countDownTimer;
    /**
     * The wait dialog that showRewardVideoAd shows and hides; it is built in initView.
     */
    private WaitDialog mWaitDialog;

    /**
     * Shows the wait dialog and starts a 4-second timer. If the ad reports it is showing first,
     * the timer is cancelled and the dialog hidden; if the timer runs out, the dialog is hidden
     * and a retry toast appears. rewardCallBack runs 500 ms after the ad closes, whatever value
     * hasShow has, so callers grant their reward on close.
     */
    public void showRewardVideoAd(RewardCallBack rewardCallBack, int adId) {
        showDialog();
        // 4000 ms in total with 1000 ms ticks; the ticks only log the seconds left.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                hideDialog();
                Toast.makeText(HomeActivity.this, "数据异常，请重试", Toast.LENGTH_SHORT).show();
            }
        };
        countDownTimer.start();
        // The ad server and the "adJson" parameter come from remote config; a missing parameter is
        // passed as "".
        BFYAdMethod.showRewardVideoAd(HomeActivity.this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
            @Override
            public void onShowRewardVideo() {
                // The show callback may arrive off the main thread, so the timer cancel and the
                // dialog hide are posted to the UI thread.
                HomeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Ids 1, 2, 0 and 4 log their own analytics events; any other id, such as
                        // the 8 used by adToPro, only cancels the timer and hides the dialog.
                        if (adId == 1) {
                            CommonUtil.mobclickAnalytics(HomeActivity.this, "014_.2.0.0_ad14");
                            CommonUtil.tencentAnalytics(HomeActivity.this, "reward_load_success_of_unlock");
                        } else if (adId == 2) {
                            CommonUtil.tencentAnalytics(HomeActivity.this, "reward_load_success_of_view_to_ad");
                            CommonUtil.mobclickAnalytics(HomeActivity.this, "005_.2.0.0_ad5");
                        } else if (adId == 0) {
                            CommonUtil.mobclickAnalytics(HomeActivity.this, "010_.2.0.0_ad10");
                        } else if (adId == 4) {
                            CommonUtil.mobclickAnalytics(HomeActivity.this, "030_.2.0.0_ad20");
                        }
                        // Cancelling here keeps onFinish from showing the error toast over an ad
                        // that did load.
                        countDownTimer.cancel();
                        hideDialog();
                    }
                });

            }

            @Override
            public void onCloseRewardVideo(boolean hasShow) {
                // The 500 ms delay lets the ad screen finish closing before the callback updates
                // views and opens dialogs on this activity.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rewardCallBack.onRewardSuccessShow();
                    }
                }, 500);
            }

            @Override
            public void onErrorRewardVideo(boolean hasEror, String who, int type, boolean isV) {
                // Errors are reported only when hasEror is true; the key is chosen by whether who
                // equals "tt", and the value is the error type as a string.
                if (!hasEror) return;
                Map<String, Object> map = new HashMap<>();
                map.put(who.equals("tt") ? "chuanshanjia" : "youlianghui", String.valueOf(type));
                MobclickAgent.onEventObject(HomeActivity.this, "ad_error", map);
            }

            @Override
            public void onGetReward(boolean isSuccess, int rewardType, String rewardName, int rewardTotal, String error) {
            }
        });
    }

    /**
     * The order fixes the index constants: 0 news, 1 log, 2 care, 3 settings.
     */
    public ArrayList<Fragment> getFragments() {
        ArrayList<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(newsFragment);
        fragmentList.add(newLogFragment);
        fragmentList.add(careFragment);
        fragmentList.add(settingFragment);
        return fragmentList;
    }

    private void selectFragment(int position) {

        // Ignores a null list or an index past the end; toggleFragment itself has no such check.
        if (fragments != null && position < fragments.size()) {
            toggleFragment(position);
        }
    }


    /**
     * Hides the fragment at lastSelectedPosition, then shows the target if it was already added or
     * adds it to R.id.tb otherwise. Each fragment is added only once and keeps its state when
     * hidden. commitAllowingStateLoss lets the switch go through even after state has been saved,
     * for example from onActivityResult.
     */
    private void toggleFragment(int index) {
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        final Fragment targetFragment = fragments.get(index);
        if (targetFragment.isAdded()) {
            fragmentTransaction.hide(fragments.get(lastSelectedPosition)).show(targetFragment);
        } else {
            fragmentTransaction.hide(fragments.get(lastSelectedPosition)).add(R.id.tb, targetFragment);
        }
        fragmentTransaction.commitAllowingStateLoss();
        // Updated after the commit so the next switch hides the fragment just shown.
        lastSelectedPosition = index;
    }

    private void notification() {
        // Shown only when CommonUtil.isNotification reports false; the settings button opens the
        // system settings and the cancel button stores the current time through
        // setFirstSetNotificationDate.
        if (!CommonUtil.isNotification(this)) {
            AnyLayer.with(this)
                    .contentView(R.layout.dialog_jupsh_layout)
                    .cancelableOnClickKeyBack(false)
                    .backgroundColorInt(ContextCompat.getColor(this, R.color.update_bg))
                    .onClick(R.id.btn_update, (layer, v) -> {
                        CommonUtil.toSetting(this);
                        layer.dismiss();
                    })
                    .onClick(R.id.btn_update_cancel, (layer, v) -> {
                        CommonUtil.setFirstSetNotificationDate(new Date().getTime());
                        layer.dismiss();
                    })
                    .show();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The small policy marker is shown whenever the stored "PrivacyPolicy" value differs from
        // the remote one. It is checked in every onResume, so it updates after returning from
        // settings.
        if (!PreferenceUtil.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            iv_policy_tips.setVisibility(View.VISIBLE);
        } else {
            iv_policy_tips.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the guide image for today's phase from the stored cycle data. day is today's 1-based
     * position in the current cycle.
     */
    private void initClickButton() {
        final int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        final String lastDate = PreferenceUtil.getString("lastDate", null);
        final int nowPeriodLength = PreferenceUtil.getInt("nowPeriodLength", 0);
        // Example: cycle 28, nowPeriodLength 5, 40 days since lastDate gives day = 40 % 28 + 1 =
        // 13. daysAfterPeriod = 23, and 5 − 13 < 0, so temp = 8. 8 is more than 23 − 19 = 4 but no
        // more than 23 − 9 = 14, so the ovulation image is chosen.
        int day = (CommonUtil.getGapCount(lastDate) % cycleLength) + 1;
        int daysAfterPeriod = cycleLength - nowPeriodLength;
        // Follows the phase bands used in initFragment. Up to nowPeriodLength it is the period.
        // After that come normal days for (daysAfterPeriod − 19) days, then ovulation through
        // (daysAfterPeriod − 9), then normal days. A shorter cycle drops the first normal band, and 9 or fewer days
        // has no ovulation band.
        if (daysAfterPeriod > 19) {
            if (nowPeriodLength - day >= 0) {
                iv_guide_click_add.setImageResource(R.mipmap.icon_guide_add_period);
            } else {
                int temp = day - nowPeriodLength;
                if (temp <= daysAfterPeriod - 19) {
                    iv_guide_click_add.setImageResource(R.mipmap.icon_guide_add_normal);
                } else if (temp <= daysAfterPeriod - 9) {
                    iv_guide_click_add.setImageResource(R.mipmap.icon_guide_add_ovulation);
                } else {
                    iv_guide_click_add.setImageResource(R.mipmap.icon_guide_add_normal);
                }
            }
        } else if (daysAfterPeriod > 9 && daysAfterPeriod <= 19) {
            if (nowPeriodLength - day >= 0) {
                iv_guide_click_add.setImageResource(R.mipmap.icon_guide_add_period);
            } else {
                int temp = day - nowPeriodLength;
                if (temp <= daysAfterPeriod - 9) {
                    iv_guide_click_add.setImageResource(R.mipmap.icon_guide_add_ovulation);
                } else {
                    iv_guide_click_add.setImageResource(R.mipmap.icon_guide_add_normal);
                }
            }
        } else if (daysAfterPeriod <= 9) {
            if (nowPeriodLength - day >= 0) {
                iv_guide_click_add.setImageResource(R.mipmap.icon_guide_add_period);
            } else {
                iv_guide_click_add.setImageResource(R.mipmap.icon_guide_add_normal);
            }
        }
    }

    /**
     * Slides the mall button out to the left over 500 ms and sets it GONE only when the animation
     * ends, so it does not vanish before the slide-out plays.
     */
    public void collapseMall() {
        //动画移动到隐藏
        YoYo.with(Techniques.SlideOutLeft).duration(500).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        iv_click_mall.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).playOn(iv_click_mall);
    }

    private YoYo.YoYoString rope;

    /**
     * Slides the mall button in from the left over 1000 ms, making it VISIBLE when the animation
     * starts so the slide is seen; the handle is kept in rope.
     */
    public void expandMall() {
        rope = YoYo.with(Techniques.SlideInLeft).duration(1000).pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator())
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        iv_click_mall.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).playOn(iv_click_mall);
    }

    private void showScoreDialog() {
        // Bottom sheet: the positive button calls BFYMethod.score and the "not now" button opens
        // the feedback page, and both then close it.
        AnyLayer.with(this).contentView(R.layout.dialog_score)
                .gravity(Gravity.BOTTOM)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black_33))
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.iv_data_error_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        Button btn_well_received = anyLayer.getView(R.id.btn_well_received_zh);
                        Button btn_not_now = anyLayer.getView(R.id.btn_not_now_zh);
                        addScaleTouch(btn_well_received);
                        addScaleTouch(btn_not_now);
                    }
                })
                .onClick(R.id.btn_well_received_zh, (layer, v) -> {
                    BFYMethod.score(HomeActivity.this);
                    layer.dismiss();
                })
                .onClick(R.id.btn_not_now_zh, (layer, v) -> {
                    BFYMethod.openUrl(HomeActivity.this, UrlType.UrlTypeFeedBack);
                    layer.dismiss();
                })
                .show();
    }

    private void showHomeShareDialog() {
        // Opened by the 200 ms check in initView when the share window is chosen; the share button
        // calls BFYMethod.share and closes the layer.
        AnyLayer.with(this).contentView(R.layout.dialog_invited)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black33))
                .gravity(Gravity.BOTTOM)
                .cancelableOnTouchOutside(false)
                .onClickToDismiss(R.id.iv_data_error_close)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        Button btn_share = anyLayer.getView(R.id.btn_share_zh);
                        addScaleTouch(btn_share);
                    }
                })
                .onClick(R.id.btn_share_zh, (layer, v) -> {
                    BFYMethod.share(HomeActivity.this);
                    layer.dismiss();
                })
                .show();
    }

    /**
     * Offers one of the unowned skins "3", "4" and "5" as index 0, 1 or 2. Nothing happens when
     * the table is empty, a row is missing, or all three are owned. The indexes are drawn with
     * uneven odds, as the branches below show.
     */
    final void showUnlock() {
        if (DataSupport.findAll(SkinInfo.class).size() != 0) {
            List<SkinInfo> all3 = DataSupport.where("skinNum=?", "3").find(SkinInfo.class);
            List<SkinInfo> all4 = DataSupport.where("skinNum=?", "4").find(SkinInfo.class);
            List<SkinInfo> all5 = DataSupport.where("skinNum=?", "5").find(SkinInfo.class);
            if (all3.size() != 0 && all4.size() != 0 && all5.size() != 0) {
                SkinInfo skinInfo3 = all3.get(0);
                SkinInfo skinInfo4 = all4.get(0);
                SkinInfo skinInfo5 = all5.get(0);
                //三个主题都已拥有时不弹窗
                if (!skinInfo3.isOwn() || !skinInfo4.isOwn() || !skinInfo5.isOwn()) {
                    if (!skinInfo3.isOwn()) {
                        if (!skinInfo4.isOwn()) {
                            if (!skinInfo5.isOwn()) {
                                // nextInt(4) − 1 gives −1 to 2, and −1 becomes 0, so index 0 has
                                // two chances in four and indexes 1 and 2 one each.
                                int i = new Random().nextInt(4) - 1;
                                showUnlockSkinDialog(i == -1 ? i + 1 : i);
                            } else {
                                // Only "5" is owned: −1 and 0 both give 0 and 1 gives 1, so index
                                // 0 comes up two times in three.
                                int i = new Random().nextInt(3) - 1;
                                showUnlockSkinDialog(i == -1 ? i + 1 : i);
                            }
                        } else {
                            if (!skinInfo5.isOwn()) {
                                // Only "4" is owned: −1 becomes 0, 0 stays 0 and 1 becomes 2, so
                                // index 1 (the owned skin) is never offered.
                                int i = new Random().nextInt(3) - 1;
                                showUnlockSkinDialog((i == -1 || i == 1) ? i + 1 : i);
                            } else {
                                showUnlockSkinDialog(0);
                            }
                        }
                    } else {
                        if (!skinInfo4.isOwn()) {
                            if (!skinInfo5.isOwn()) {
                                // "3" is owned: i becomes 0, 0 or 1, and adding 1 gives index 1
                                // two times in three and index 2 once.
                                int i = new Random().nextInt(3) - 1;
                                i = i == -1 ? i + 1 : i;
                                showUnlockSkinDialog(i + 1);
                            } else {
                                showUnlockSkinDialog(1);
                            }
                        } else {
                            showUnlockSkinDialog(2);
                        }
                    }
                }
            }
        }
    }

    /**
     * 显示引导
     */
    public void showGuidePage() {
        // Until "swipe" is set the first guide step shows with the pulsing finger; tapping it
        // leads to initClickButton and the second step, whose tap sets "swipe". After that the
        // guides stay hidden, the pop ad or the upgrade prompt may run, and the mall button slides
        // in after 500 ms.
        if (!PreferenceUtil.getBoolean("swipe", false)) {
            rl_click_guide.setVisibility(View.VISIBLE);
            scalePictureFormCode();
        } else {
            rl_click_guide.setVisibility(View.GONE);
            rl_guide_click_add.setVisibility(View.GONE);
            // With "PopAd" on, the upgrade prompt waits for the pop ad to be closed or completed;
            // otherwise it is queued at once with its 3000 ms delay.
            if (CommonUtil.isShowAdOrPro() && !CommonUtil.isDayPro()) {
                if (BFYConfig.getOtherParamsForKey("PopAd", "").equals("on")) {
                    BFYAdMethod.showHomePopAd(this, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), false, "on", new HomePopAdCallback() {
                        @Override
                        public void getPopAdSuccess() {
                        }

                        @Override
                        public void onShowHomePopAd() {
                        }

                        @Override
                        public void onClickClose() {
                            showViewToVipDialog(true);
                        }

                        @Override
                        public void onCompleteHomePopAd() {
                            showViewToVipDialog(true);
                        }
                    });
                } else {
                    showViewToVipDialog(true);
                }
            }
            // "top_click" is set once the user taps the mall button, so from then on it no longer
            // slides in.
            if (!PreferenceUtil.getBoolean("top_click", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        expandMall();
                        // After a rebuild the mall stays hidden, because the settings tab is showing.
                        if (AppConstant.isRecreate) {
                            rl_mall.setVisibility(View.GONE);
                            iv_click_mall.setVisibility(View.GONE);
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Sets "isPro", removes the pro and ad entries in all three fragments, and shows a
     * confirmation whose button only closes it; both adToPro and buy end here.
     */
    private void showGoPro() {
        PreferenceUtil.put("isPro", true);
        if (newLogFragment != null) {
            newLogFragment.setProAndAdGone();
        }
        if (careFragment != null) {
            careFragment.setProAndAdGone();
        }
        if (settingFragment != null) {
            settingFragment.setAdAndProGone();
        }
        AnyLayer.with(this).contentView(R.layout.dialog_vip_pro)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black33))
                .cancelableOnTouchOutside(false)
                .onClick(R.id.btn_update, (layer, view) -> {
                    layer.dismiss();
                })
                .show();
    }

    public void buy() {
        // CommonUtil.buyPro runs showGoPro when the purchase completes.
        CommonUtil.buyPro(this, this::showGoPro);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 103 switches back to the log tab. When the mall button is not yet dismissed,
        // it slides in and the mall views are shown again after 500 ms, since the other tabs hide
        // them.
        if (resultCode == 103) {
            if (!PreferenceUtil.getBoolean("top_click", false)) {
                expandMall();
            }
            toggleState(false, true, false, false);
            toggleFragment(LOGFRAGMENT);
            if (!PreferenceUtil.getBoolean("top_click", false)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rl_mall.setVisibility(View.VISIBLE);
                        iv_click_mall.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }
        }
    }

    private void showCompleteTaskDialog(int adId) {
        AnyLayer.with(this).contentView(R.layout.dialog_complete_task)
                .backgroundColorInt(ContextCompat.getColor(this, R.color.black33))
                .gravity(Gravity.BOTTOM)
                .cancelableOnTouchOutside(false)
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        Button btn_share = anyLayer.getView(R.id.btn_share);
                        addScaleTouch(btn_share);
                    }
                })
                .onVisibleChangeListener(new LayerManager.OnVisibleChangeListener() {
                    @Override
                    public void onShow(AnyLayer anyLayer) {
                    }

                    @Override
                    public void onDismiss(AnyLayer anyLayer) {
                        // Dismissing resets "showAdComplete", which the ad-free reward flows set
                        // to true.
                        PreferenceUtil.put("showAdComplete", false);
                    }
                })
                .onClick(R.id.btn_share, (layer, v) -> {
                    layer.dismiss();
                })
                .show();
    }

    @OnClick({R.id.iv_click_mall, R.id.iv_setting,
            R.id.iv_notice, R.id.rbt_main_care,
            R.id.rbt_main_news, R.id.rbt_main_log,
            R.id.rbt_main_cycle, R.id.rl_click_guide, R.id.rbt_main_log_zh,
            R.id.rbt_main_cycle_zh, R.id.rbt_main_care_zh, R.id.rl_guide_click_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Second guide step: hiding it and storing "swipe" ends the guide, so showGuidePage
            // skips it from now on. The automatic upgrade prompt is queued only when ads are shown
            // and no day pro is active.
            case R.id.rl_guide_click_add:
                rl_guide_click_add.setVisibility(View.GONE);
                PreferenceUtil.put("swipe", true);
                expandMall();
                if (CommonUtil.isShowAdOrPro() && !CommonUtil.isDayPro()) {
                    showViewToVipDialog(true);
                }
                break;
            case R.id.iv_click_mall:
                // Tapping the mall button slides it away and stores "top_click", so later tab
                // switches and launches keep it hidden.
                collapseMall();
                PreferenceUtil.put("top_click", true);
                break;
            // First guide step: initClickButton sets the phase image before the second step
            // becomes visible.
            case R.id.rl_click_guide:
                Log.e("1906", "left: " + iv_click_mall.getLeft());
                rl_click_guide.setVisibility(View.GONE);
                initClickButton();
                rl_guide_click_add.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_setting:
                startActivity(new Intent(HomeActivity.this, SettingActivity.class));
                break;
            case R.id.iv_notice:
                startActivity(new Intent(HomeActivity.this, NoticeActivity.class));
                break;
            // The news, care and cycle tabs hide the mall views while it is not yet dismissed, and
            // set the shared background; the log tab shows them again.
            case R.id.rbt_main_news:
                if (!PreferenceUtil.getBoolean("top_click", false)) {
                    rl_mall.setVisibility(View.GONE);
                    iv_click_mall.setVisibility(View.GONE);
                }
                rl_home.setBackgroundResource(R.mipmap.bg_setting_and_care);
                toggleState(true, false, false, false);
                toggleFragment(NEWSFRAGMENT);
                tv_home_title.setText(getResources().getString(R.string.period_care));
                break;
            // Both care buttons show index 3, the fragment at SETTINGFRAGMENT, and the cycle
            // buttons below show index 2, CAREFRAGMENT.
            case R.id.rbt_main_care:
            case R.id.rbt_main_care_zh:
                if (!PreferenceUtil.getBoolean("top_click", false)) {
                    rl_mall.setVisibility(View.GONE);
                    iv_click_mall.setVisibility(View.GONE);
                }
                rl_home.setBackgroundResource(R.mipmap.bg_setting_and_care);
                toggleState(false, false, false, true);
                toggleFragment(SETTINGFRAGMENT);
                tv_home_title.setText(getResources().getString(R.string.period_care));
                break;
            case R.id.rbt_main_log:
            case R.id.rbt_main_log_zh:
                toggleState(false, true, false, false);
                toggleFragment(LOGFRAGMENT);
                tv_home_title.setText(getResources().getString(R.string.period_log));
                // The first visit to the log tab after a rebuild slides the mall in if it is still
                // active and clears isRecreate, so later visits skip this step.
                if (AppConstant.isRecreate) {
                    if (!PreferenceUtil.getBoolean("top_click", false)) {
                        expandMall();
                    }
                    AppConstant.isRecreate = false;
                }
                // The mall views return 100 ms after the switch, but only once the guide is
                // finished and the mall has not been dismissed.
                if (PreferenceUtil.getBoolean("swipe", false) && !PreferenceUtil.getBoolean("top_click", false)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            rl_mall.setVisibility(View.VISIBLE);
                            iv_click_mall.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                }
                break;
            case R.id.rbt_main_cycle:
            case R.id.rbt_main_cycle_zh:
                if (!PreferenceUtil.getBoolean("top_click", false)) {
                    rl_mall.setVisibility(View.GONE);
                    iv_click_mall.setVisibility(View.GONE);
                }
                rl_home.setBackgroundResource(R.mipmap.bg_setting_and_care);
                toggleState(false, false, true, false);
                toggleFragment(CAREFRAGMENT);
                tv_home_title.setText(getResources().getString(R.string.period_cycle));
                break;
        }
    }

    /**
     * Starts WebActivity; no ad is shown here.
     */
    public void showIntertitialVideoAd() {
        startActivity(new Intent(HomeActivity.this, WebActivity.class));
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }
}
