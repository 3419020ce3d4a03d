/*
 * Runs the launch screen. On each start it reconciles stored membership and skin flags in
 * preferences, applies the saved skin, and then decides how to reach the next screen. When the
 * stored app version is empty or differs from the current one, a notice dialog and then a
 * permission dialog come before startInitData; otherwise startInitData runs at once. startInitData
 * sets up analytics and the ad SDK, and its result callback shows either a network splash ad
 * (showSplashAd) or a local promo image with a countdown (showAdSkins). Both paths end by opening
 * MainActivity or HomeActivity, as chosen by isFirst, and then finishing this activity.
 */
package com.melnelin.snf.mvic.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.SplashAdCallBack;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.melnelin.snf.mvic.MainActivity;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.bean.SkinInfo;
import com.melnelin.snf.mvic.listener.OnRecyclerViewClick;
import com.melnelin.snf.mvic.mvp.presenter.SplashPresenter;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.CountDownTimerUtils;
import com.melnelin.snf.mvic.util.DialogClickInterface;
import com.melnelin.snf.mvic.util.NotifyUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.litepal.crud.DataSupport;

import skin.support.SkinCompatManager;

/**
 * @desc : 闪屏页面
 */

public class SplashActivity extends BaseActivity<SplashPresenter> {

    @BindView(R.id.ll_splash)
    ImageView ll_splash;
    @BindView(R.id.rl_splash_ad)
    RelativeLayout rl_splash_ad;
    @BindView(R.id.iv_splash_ad)
    ImageView iv_splash_ad;
    @BindView(R.id.tv_splash_skip)
    TextView tv_splash_skip;
    @BindView(R.id.rl_splash_skip)
    RelativeLayout rl_splash_skip;
    private boolean isButtonClick = false;
    /**
     * Created only inside showAdSkins, so it stays null on the network-ad path.
     */
    private CountDownTimerUtils countDownTimerUtils;
    /**
     * Set by start() so that a skip click and the countdown's listener together open the next
     * screen only once.
     */
    private boolean isStart = false;
    @BindView(R.id.splash_container)
    ViewGroup container;
    @BindView(R.id.skip_view)
    TextView skipView;
    @BindView(R.id.splash_container_gone)
    ViewGroup splash_container_gone;
    @BindView(R.id.skip_view_gone)
    TextView skip_view_gone;

    @Override
    protected int getLayout() {
        return R.layout.activity_splash_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Today's date as yyyy-MM-dd, compared further down with the stored newUnlockDay.
        String now = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The "asfasfw" flag makes the block below run only on the first launch that reaches this
        // code. If isPro is already true at that moment, it is copied into isOlaPro for good.
        Boolean isJudge = PreferenceUtil.getBoolean("asfasfw", false);
        if (isJudge == false) {
            PreferenceUtil.put("asfasfw", true);
            if (PreferenceUtil.getBoolean("isPro", false) == true) {
                PreferenceUtil.put("isOlaPro", true);
            }
        }
        // Unless isOlaPro was recorded, isPro lasts only for the day stored in buyTime. For
        // example, with buyTime "2020-01-01" and today "2020-01-02", isPro becomes false here. The
        // next step then turns isPro back on whenever isOlaPro is set.
        Boolean isOlaPro = PreferenceUtil.getBoolean("isPro", false);
        if (isOlaPro == true) {
            String nowTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            String buyTime = PreferenceUtil.getString("buyTime", "");
            if (!nowTime.equals(buyTime)) {
                PreferenceUtil.put("isPro", false);
            }
        }
        Boolean isOlaPro_zon = PreferenceUtil.getBoolean("isOlaPro", false);
        if (isOlaPro_zon == true) {
            PreferenceUtil.put("isPro", true);
        }
        PreferenceUtil.put("language", "zh");
        initToolbar();
        ll_splash.setImageResource(CommonUtil.getAppIcon());
        //广告位置随机取0-4
        AppConstant.ADPOSITION = new Random().nextInt(6) - 1;
        if (AppConstant.ADPOSITION == -1) {
            AppConstant.ADPOSITION += 1;
        }
        // The isUnlockCare flag only holds on the day stored in newUnlockDay and is cleared on any
        // other day.
        if (!now.equals(PreferenceUtil.getString("newUnlockDay", ""))) {
            PreferenceUtil.put("isUnlockCare", false);
        }
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAdFinish();
            }
        });
        // Counts every launch, whatever path the flow takes next.
        PreferenceUtil.put("launch_count", PreferenceUtil.getInt("launch_count", 0) + 1);

        // When none of the three premium skins reports itself unlocked, the stored time strings
        // decide what happens. If all are empty, the saved skin_num is applied as usual. If any
        // time was recorded, the skin records are reset and the default skin is forced.
        if (!CommonUtil.isModernSkinUnlock() && !CommonUtil.isRabbitSkinUnlock() && !CommonUtil.isSummerSkinUnlock()) {
            if (TextUtils.isEmpty(PreferenceUtil.getString("modernTime", null))
                    && TextUtils.isEmpty(PreferenceUtil.getString("rabbitTime", null))
                    && TextUtils.isEmpty(PreferenceUtil.getString("SummerTime", null))) {

                // skin_num maps "1" to the default theme, "2" to night, "3" to modern, "4" to
                // rabbit and "5" to summer. A missing key reads as "1", and any other value also
                // falls back to the default theme.
                if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    SkinCompatManager.getInstance().loadSkin("night", 1);
                } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    SkinCompatManager.getInstance().loadSkin("modern", 1);
                } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    SkinCompatManager.getInstance().loadSkin("rabbit", 1);
                } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                    SkinCompatManager.getInstance().loadSkin("summer", 1);
                } else {
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                }
            } else {
                // Rewrites the skin-1 record as in use and not unlocked while keeping its own
                // flag. The delete-then-save replaces every row with that skin number by this
                // single fresh row.
                List<SkinInfo> lists = DataSupport.where("skinNum=?", "1").find(SkinInfo.class);
                if (lists.size() != 0) {
                    SkinInfo skinInfo = lists.get(0);
                    SkinInfo info = new SkinInfo();
                    info.setSkinNum(skinInfo.getSkinNum());//皮肤编号
                    info.setOwn(skinInfo.isOwn());
                    info.setUse(true);
                    info.setUnlock(false);
                    DataSupport.deleteAll(SkinInfo.class, "skinNum=?", skinInfo.getSkinNum());
                    info.save();
                }
                // Skins 3–5 are reset, but only where they are not owned (see restoreDataSupport).
                // skin_num is then pointed back at skin 1 so the next launch agrees with the
                // default theme applied here.
                restoreDataSupport("3");
                restoreDataSupport("4");
                restoreDataSupport("5");
                PreferenceUtil.put("skin_num", "1");
                SkinCompatManager.getInstance().restoreDefaultTheme();
            }
        } else {

            if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
                SkinCompatManager.getInstance().restoreDefaultTheme();
            } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
                SkinCompatManager.getInstance().loadSkin("night", 1);
            } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
                SkinCompatManager.getInstance().loadSkin("modern", 1);
            } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
                SkinCompatManager.getInstance().loadSkin("rabbit", 1);
            } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
                SkinCompatManager.getInstance().loadSkin("summer", 1);
            } else {
                SkinCompatManager.getInstance().restoreDefaultTheme();
            }
        }

        // Giving the promo container a click listener makes it clickable, so taps on it are
        // consumed here instead of reaching views underneath. The listener itself only logs.
        rl_splash_ad.setOnClickListener(v -> Log.e("2010", "onClick: "));


        String appVersion = SPUtils.getInstance().getString("app_version", "");
        // The notice dialog appears on a fresh install (no stored version) and after any change of
        // version name. Otherwise the flow goes straight to startInitData.
        if (TextUtils.isEmpty(appVersion) || !(appVersion.equals(AppUtils.getAppVersionName()))) {
            NotifyUtil.showNoticeDialog(this, new DialogClickInterface() {
                @Override
                public void onKnow() {
                    // The version is stored only on acceptance, so refusing makes the notice
                    // appear again on the next launch.
                    SPUtils.getInstance().put("app_version", AppUtils.getAppVersionName());
                    NotifyUtil.closeNoticeDialog();
                    NotifyUtil.setSplashPermission(SplashActivity.this, new DialogClickInterface() {
                        @Override
                        public void onKnow() {
                            NotifyUtil.closeNoticeDialog();
                            // The runtime request is made only if any of the three permissions is
                            // missing. In that case startInitData is deferred to
                            // onRequestPermissionsResult, which checks request code 1315.
                            if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                    || ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(SplashActivity.this, new String[]{
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.READ_PHONE_STATE}, 1315);
                            } else {
                                PreferenceUtil.put("PhoneState", true);
                                startInitData();
                            }
                        }

                        @Override
                        public void onRefused() {
                            NotifyUtil.closeNoticeDialog();
                            // Declining the permission dialog still continues, with PhoneState
                            // false, so analytics initialisation is skipped in startInitData.
                            PreferenceUtil.put("PhoneState", false);
                            startInitData();
                        }
                    });
                }

                @Override
                public void onRefused() {
                    // Refusing the notice opens a second dialog. Accepting that one only closes
                    // it, leaving the splash waiting; refusing it closes the app screen.
                    NotifyUtil.showNoticeDialog2(SplashActivity.this, new DialogClickInterface() {
                        @Override
                        public void onKnow() {
                            NotifyUtil.closeNoticeTwoDialog();
                        }

                        @Override
                        public void onRefused() {
                            finish();
                        }
                    });
                }
            });
        } else {
            startInitData();
        }


    }

    private void startInitData() {
        PreferenceUtil.put("showBannerAd1", true);
        PreferenceUtil.put("showBannerAd2", true);
        PreferenceUtil.put("showNativeAd1", true);
        // The analytics SDK (UMConfigure / MobclickAgent) is initialised only when PhoneState was
        // stored as true. BFYMethod is told the same state either way.
        if (PreferenceUtil.getBoolean("PhoneState", false)) {
            UMConfigure.init(SplashActivity.this, UMConfigure.DEVICE_TYPE_PHONE, null);
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//设置统计方式（自动采集）
            UMConfigure.setProcessEvent(true);
            BFYMethod.setPhoneState(true);
        } else {
            BFYMethod.setPhoneState(false);
        }

        // The first lambda receives a channel and initialises the ad SDK with the app name plus
        // "_android". The second lambda gets the outcome and picks the ad path. An error, or
        // isShowAdState() returning false, leads to the local promo.
        BFYMethod.splashReportStatistical(
                this,
                channel -> BFYAdMethod.initAd(
                        this,
                        getResources().getString(R.string.app_name) + "_android",
                        false,
                        channel,
                        false
                ),
                (isError, msg, resultCode) -> {
                    // Gives PrivacyPolicy the value "0" only when it has never been set, leaving
                    // any stored value untouched.
                    if (PreferenceUtil.getString("PrivacyPolicy", "").equals("")) {
                        PreferenceUtil.put("PrivacyPolicy", "0");
                    }
                    if (isError || !BFYMethod.isShowAdState()) {
                        showAdSkins();
                    } else {
                        showSplashAd();
                    }
                });

    }

    private void showSplashAd() {
        // skipView is null after the view bindings are cleared, so a late callback on a destroyed
        // activity does nothing.
        if (skipView == null) {
            return;
        }
        // The membership flag, as reconciled in initView, is passed to the ad SDK as the VIP
        // state.
        final boolean isVip = PreferenceUtil.getBoolean("isPro", false);
        BFYAdMethod.showSplashAd(this, container, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), isVip, BFYConfig.getOtherParamsForKey("splashAd", ""), new SplashAdCallBack() {
            @Override
            public void skipNextPager() {
                // The ad SDK's signal to move on goes through onAdFinish, the same route as a tap
                // on skipView.
                SplashActivity.this.onAdFinish();
            }

            @Override
            public void OnError(boolean isError, String msg, int code) {
            }

            @Override
            public void OnClick() {
            }

            @Override
            public void OnShow() {
            }
        });
    }

    /**
     * Resets the first record with the given skin number to not unlocked and not in use, but only
     * when it is not owned. All rows with that number are deleted first, so duplicates collapse
     * into one. If no record exists, nothing changes.
     */
    private void restoreDataSupport(String num) {
        List<SkinInfo> listSkin = DataSupport.where("skinNum=?", num).find(SkinInfo.class);
        if (listSkin.size() != 0) {
            SkinInfo skinInfo = listSkin.get(0);
            if (!skinInfo.isOwn()) {
                SkinInfo info = new SkinInfo();
                info.setSkinNum(skinInfo.getSkinNum());
                info.setOwn(false);
                info.setUnlock(false);
                info.setUse(false);
                DataSupport.deleteAll(SkinInfo.class, "skinNum=?", skinInfo.getSkinNum());
                info.save();
            }
        }
    }

    /**
     * 广告结束后主动跳转
     */
    private void onAdFinish() {
        // If the target screen is already on top (for example, the skip tap and the ad callback
        // both fired), it returns without launching again and without finishing.
        if (isFirst()) {
            if (ActivityUtils.getTopActivity() instanceof MainActivity) {
                return;
            }
            startActivity(new Intent(this, MainActivity.class));
        } else {
            if (ActivityUtils.getTopActivity() instanceof HomeActivity) {
                return;
            }
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and Home presses are consumed while the splash is showing, so the user cannot leave
        // it with these keys.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cycles one of three promo images across launches through ad_num: empty shows modern and
     * stores "1", "1" shows summer and stores "2", "2" shows rabbit and stores empty again. Any
     * other stored value sets no image and leaves ad_num unchanged.
     */
    private void setAdImage() {
        if (iv_splash_ad != null) {
            if (PreferenceUtil.getString("ad_num", "").equals("")) {
                // The Chinese image is used when no language is stored or the device locale
                // language is "zh"; otherwise the English image is used.
                if (PreferenceUtil.getString("language", "").equals("")) {
                    iv_splash_ad.setImageResource(R.mipmap.pic_ad_modern_zh);
                } else if ("zh".equals(CommonUtil.localeLanguage())) {
                    iv_splash_ad.setImageResource(R.mipmap.pic_ad_modern_zh);
                } else {
                    iv_splash_ad.setImageResource(R.mipmap.pic_ad_modern_en);
                }
                PreferenceUtil.put("ad_num", "1");
            } else if (PreferenceUtil.getString("ad_num", "").equals("1")) {
                if (PreferenceUtil.getString("language", "").equals("")) {
                    iv_splash_ad.setImageResource(R.mipmap.pic_ad_summer_zh);
                } else if ("zh".equals(CommonUtil.localeLanguage())) {
                    iv_splash_ad.setImageResource(R.mipmap.pic_ad_summer_zh);
                } else {
                    iv_splash_ad.setImageResource(R.mipmap.pic_ad_summer_en);
                }
                PreferenceUtil.put("ad_num", "2");

            } else if (PreferenceUtil.getString("ad_num", "").equals("2")) {
                if (PreferenceUtil.getString("language", "").equals("")) {
                    iv_splash_ad.setImageResource(R.mipmap.pic_ad_rabbit_zh);
                } else if ("zh".equals(CommonUtil.localeLanguage())) {
                    iv_splash_ad.setImageResource(R.mipmap.pic_ad_rabbit_zh);
                } else {
                    iv_splash_ad.setImageResource(R.mipmap.pic_ad_rabbit_en);
                }
                PreferenceUtil.put("ad_num", "");
            }
        }
    }

    /**
     * 第一次返回true
     */
    private boolean isFirst() {
        // A user counts as first-time when any of lastDate, cycleLength or periodLength is unset.
        // An empty string or 0 means unset, and that case leads to MainActivity instead of
        // HomeActivity.
        if (PreferenceUtil.getString("lastDate", "").equals("") || PreferenceUtil.getInt("cycleLength", 0) == 0
                || PreferenceUtil.getInt("periodLength", 0) == 0) {
            return true;
        } else {
            return false;
        }
    }

    private void showAdSkins() {
        // Posted to the UI thread because this is reached from the SDK's result callback, and
        // views and the timer must be touched on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAdImage();
                if (rl_splash_ad != null) {
                    rl_splash_ad.setVisibility(View.VISIBLE);
                }
                //秒数，倒计时的总数，单位为毫秒  例如：4000 就是四秒
                countDownTimerUtils = new CountDownTimerUtils(SplashActivity.this, tv_splash_skip, 6000, 1000, new OnRecyclerViewClick() {
                    @Override
                    public void setOnRecyclerViewClick() {
                        start();
                    }
                });
                countDownTimerUtils.start();
            }
        });
    }

    private void start() {
        // Guards against both the countdown listener and the skip click launching the next screen.
        if (isStart) return;
        if (rl_splash_skip != null) {
            rl_splash_skip.setVisibility(View.GONE);
        }
        isStart = true;
        if (isFirst()) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    /**
     * 初始化标题栏
     */
    private void initToolbar() {
        mImmersionBar.statusBarDarkFont(true).init();
    }

    @OnClick({R.id.rl_splash_skip})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.rl_splash_skip) {
            // The timer is cancelled before start() so its listener cannot fire again after the
            // screen has been left.
            countDownTimerUtils.cancel();
            start();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("afasf", "33");
        // Ignores results that arrive after the view bindings were cleared.
        if (skipView == null) {
            return;
        }
        if (permissions.length != 0 && requestCode == 1315) {
            // Only READ_PHONE_STATE decides PhoneState; the storage results do not change the
            // flow. startInitData continues whether or not the permissions were granted.
            if (ContextCompat.checkSelfPermission(SplashActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                PreferenceUtil.put("PhoneState", true);
            }
            startInitData();
        }
    }
}
