/*
 * Shows the detail page for one theme and lets the user apply it or unlock it by watching a
 * rewarded video ad. initView reads the theme number and title from the launching intent, looks up
 * the stored SkinInfo row and sets the buy, use, free-unlock and restore controls from its
 * own/unlock flags, then fills a picture pager with a dot indicator. Click handling writes flag
 * changes back to the SkinInfo table, keeps the "skin_num" preference in step with the applied
 * theme, and loads the matching skin. The isBuy field ties these paths together: once it is set,
 * every exit (back key, back icon, swipe) returns result 102 with the theme number, while applying
 * a theme returns 101.
 */
package com.melnelin.snf.mvic.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.adapter.NoticeAdapter;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.bean.CameraSkillBean;
import com.melnelin.snf.mvic.bean.SkinInfo;
import com.melnelin.snf.mvic.listener.RewardCallBack;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.OSUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.DialogHelper;
import com.melnelin.snf.mvic.widget.WaitDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.imid.swipebacklayout.lib.SwipeBackLayout;

import org.litepal.crud.DataSupport;

import skin.support.SkinCompatManager;

public class ThemeDetailActivity extends BaseActivity {

    @BindView(R.id.vp_detail)
    ViewPager vpDetail;
    @BindView(R.id.tv_detail_title)
    TextView tvDetailTitle;
    @BindView(R.id.btn_detail_buy)
    Button btnDetailBuy;
    @BindView(R.id.tv_detail_restore)
    TextView tvDetailRestore;
    @BindView(R.id.ll_point_group)
    LinearLayout llPointGroup;
    @BindView(R.id.btn_detail_use)
    Button btnDetailUse;
    @BindView(R.id.btn_free_lock)
    RelativeLayout btn_free_lock;
    /**
     * Permission list for reading phone state.
     */
    private String[] permissions = {
            Manifest.permission.READ_PHONE_STATE};
    /**
     * Index of the currently highlighted indicator dot; onPageSelected disables this child before
     * enabling the new one.
     */
    private int prePosition = 0;
    /**
     * Pictures for the pager, rebuilt by initData; its size also sets how many indicator dots
     * initView creates.
     */
    private List<CameraSkillBean> lists = new ArrayList<>();
    private NoticeAdapter mySkillAdapter;
    private String mUrl;

    /**
     * Kept as a field so the ad-shown callback can cancel the timeout started in
     * showRewardVideoAd.
     */
    private CountDownTimer countDownTimer;
    /**
     * Theme number from the intent ("1" to "5"); it selects pictures, colours, the product code
     * and name, and the SkinInfo row that each step reads or writes.
     */
    private String skinNum = "";

    /**
     * Set when the user taps buy or finishes a free unlock; from then on leaving the page returns
     * result 102 carrying skinNum.
     */
    private boolean isBuy = false;
    private int clickButton = 0; //点击按钮的标识 1是还原  2是购买
    private String price = "12";
    private WaitDialog mWaitDialog;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // skin_num is required: skinNum is dereferenced directly further down, so the launching
        // intent must supply it.
        String title = getIntent().getStringExtra("title");
        mWaitDialog = DialogHelper.getWaitDialog(this, "loading...");
        skinNum = getIntent().getStringExtra("skin_num");
        tvDetailTitle.setText(title);

        // Only the first matching row is used; if none is found, the controls keep their layout
        // defaults apart from the overrides below.
        List<SkinInfo> skinInfoList = DataSupport.where("skinNum=?", skinNum).find(SkinInfo.class);
        if (skinInfoList.size() != 0) {
            SkinInfo skinInfo = skinInfoList.get(0);
            // An owned theme goes straight to the use button. Otherwise buy stays invisible and
            // the free-unlock button is shown, unless the row is already unlocked, in which case
            // the use button replaces it.
            if (skinInfo.isOwn()) {
                btnDetailBuy.setVisibility(View.INVISIBLE);
                btnDetailUse.setVisibility(View.VISIBLE);
                btnDetailBuy.setEnabled(false);
                tvDetailRestore.setVisibility(View.GONE);
            } else {
                btnDetailBuy.setVisibility(View.VISIBLE);
                btnDetailUse.setVisibility(View.GONE);
                btnDetailUse.setEnabled(false);
                tvDetailRestore.setVisibility(View.VISIBLE);
                btnDetailBuy.setVisibility(View.INVISIBLE);
                btnDetailBuy.setEnabled(false);
                btnDetailUse.setVisibility(View.GONE);
                btnDetailUse.setEnabled(false);
                btn_free_lock.setVisibility(View.VISIBLE);
                if (skinInfo.isUnlock()) {
                    btnDetailBuy.setVisibility(View.INVISIBLE);
                    btnDetailUse.setVisibility(View.VISIBLE);
                    btnDetailBuy.setEnabled(false);
                    tvDetailRestore.setVisibility(View.GONE);
                    btn_free_lock.setVisibility(View.GONE);
                }

            }
        }
        // When ads are off, the theme is usable regardless of the stored flags, and this overrides
        // the branch above.
        if (!CommonUtil.isShowAd()) {
            btnDetailBuy.setVisibility(View.INVISIBLE);
            btnDetailUse.setVisibility(View.VISIBLE);
            btnDetailBuy.setEnabled(false);
            tvDetailRestore.setVisibility(View.GONE);
            btn_free_lock.setVisibility(View.GONE);
        }

        if ("3".equals(skinNum)) {
            price = "12";
        } else if ("4".equals(skinNum)) {
            price = "6";
        } else if ("5".equals(skinNum)) {
            price = "6";
        }

        // Comparing with the saved "skin_num" preference marks the theme already applied. The use
        // button is then disabled and shown as used, so the apply path below never reapplies the
        // current theme.
        if (skinNum.equals(PreferenceUtil.getString("skin_num", ""))) {
            btnDetailUse.setEnabled(false);
            btnDetailUse.setBackgroundResource(R.drawable.btn_detail_used);
            btnDetailUse.setText(getResources().getString(R.string.used));
        } else {
            btnDetailUse.setEnabled(true);
            // Only themes 3 to 5 get a per-theme colour for the three buttons and a price label;
            // themes 1 and 2 keep the layout look.
            if ("3".equals(skinNum)) {
                btnDetailUse.setBackgroundResource(R.drawable.btn_get_started_modern);
                btn_free_lock.setBackgroundResource(R.drawable.btn_get_started_modern);
                btnDetailBuy.setBackgroundResource(R.drawable.btn_get_started_modern);
                btnDetailBuy.setText(getResources().getString(R.string.price_modern) + " " + getResources().getString(R.string.buy_theme));
            } else if ("4".equals(skinNum)) {
                btnDetailUse.setBackgroundResource(R.drawable.btn_get_started_rabbit);
                btn_free_lock.setBackgroundResource(R.drawable.btn_get_started_rabbit);
                btnDetailBuy.setBackgroundResource(R.drawable.btn_get_started_rabbit);
                btnDetailBuy.setText(getResources().getString(R.string.price_other) + " " + getResources().getString(R.string.buy_theme));
            } else if ("5".equals(skinNum)) {
                btnDetailUse.setBackgroundResource(R.drawable.btn_get_started_summer);
                btn_free_lock.setBackgroundResource(R.drawable.btn_get_started_summer);
                btnDetailBuy.setBackgroundResource(R.drawable.btn_get_started_summer);
                btnDetailBuy.setText(getResources().getString(R.string.price_other) + " " + getResources().getString(R.string.buy_theme));
            }
            btnDetailUse.setText(getResources().getString(R.string.use));
        }

        // initData must run before the adapter and the dot loop, since both read lists.
        initData();
        mySkillAdapter = new NoticeAdapter(lists, ThemeDetailActivity.this);
        vpDetail.setAdapter(mySkillAdapter);

        // One 15x15 px dot per page. The first starts enabled, and later ones get a 30 px left
        // gap. For example, theme "3" yields three pictures and three dots, and if lists is empty
        // no dots are added.
        for (int i = 0; i < lists.size(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(R.drawable.point_selector);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(15, 15);
            if (i == 0) {
                imageView.setEnabled(true);
            } else {
                imageView.setEnabled(false);
                layoutParams.leftMargin = 30;
            }
            layoutParams.bottomMargin = 3;
            imageView.setLayoutParams(layoutParams);
            llPointGroup.addView(imageView);
        }

        vpDetail.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getChildAt(position) relies on the dot count matching the page count set up
                // above.
                llPointGroup.getChildAt(prePosition).setEnabled(false);
                llPointGroup.getChildAt(position).setEnabled(true);
                prePosition = position;
                Log.e("1901", "position: " + position);
            }
        });

        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
                Log.e("1906", "state: " + state + " ,scrollPercent: " + scrollPercent);
                // When a swipe-back gesture settles, the purchase result is set before the
                // activity finishes, so a swipe reports the same outcome as the back key.
                if (state == SwipeBackLayout.STATE_SETTLING) {
                    if (isBuy) {
                        Intent intent = new Intent();
                        intent.putExtra("skin_num", skinNum);
                        setResult(102, intent);
                    }
                }
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                Log.e("1906", "edgeFlag: " + edgeFlag);
            }

            @Override
            public void onScrollOverThreshold() {
                Log.e("1906", "onScrollOverThreshold: ");
            }
        });

        // Runs last, so the restore link stays hidden whatever the branches above chose.
        tvDetailRestore.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (isBuy) {
            Intent intent = new Intent();
            intent.putExtra("skin_num", skinNum);
            setResult(102, intent);
            finish();
        } else {
            finish();
        }
    }


    /**
     * Clears and refills lists with picture resource ids for skinNum. Themes 1, 3, 4 and 5 pick
     * Chinese or English variants by the locale language, and theme 2 has one set. Theme 3 has
     * three pictures and the others two. An unknown number leaves the list empty.
     */
    private void initData() {
        lists.clear();
        if ("1".equals(skinNum)) {
            if ("zh".equals(CommonUtil.localeLanguage())) {
                CameraSkillBean cameraSkillBean = new CameraSkillBean();
                cameraSkillBean.setResouceId(R.mipmap.pic_detail_period_one);
                lists.add(cameraSkillBean);

                CameraSkillBean cameraSkillBean2 = new CameraSkillBean();
                cameraSkillBean2.setResouceId(R.mipmap.pic_detail_period_two);
                lists.add(cameraSkillBean2);
            } else {
                CameraSkillBean cameraSkillBean = new CameraSkillBean();
                cameraSkillBean.setResouceId(R.mipmap.pic_detail_period_one_en);
                lists.add(cameraSkillBean);

                CameraSkillBean cameraSkillBean2 = new CameraSkillBean();
                cameraSkillBean2.setResouceId(R.mipmap.pic_detail_period_two_en);
                lists.add(cameraSkillBean2);
            }


        } else if ("2".equals(skinNum)) {
            CameraSkillBean cameraSkillBean = new CameraSkillBean();
            cameraSkillBean.setResouceId(R.mipmap.pic_detail_normal_one);
            lists.add(cameraSkillBean);

            CameraSkillBean cameraSkillBean2 = new CameraSkillBean();
            cameraSkillBean2.setResouceId(R.mipmap.pic_detail_normal_two);
            lists.add(cameraSkillBean2);
        } else if ("3".equals(skinNum)) { // 摩登少女
            if ("zh".equals(CommonUtil.localeLanguage())) {
                CameraSkillBean cameraSkillBean1 = new CameraSkillBean();
                cameraSkillBean1.setResouceId(R.mipmap.pic_detail_modern_one_zh);
                lists.add(cameraSkillBean1);
                CameraSkillBean cameraSkillBean2 = new CameraSkillBean();
                cameraSkillBean2.setResouceId(R.mipmap.pic_detail_modern_two_zh);
                lists.add(cameraSkillBean2);
                CameraSkillBean cameraSkillBean3 = new CameraSkillBean();
                cameraSkillBean3.setResouceId(R.mipmap.pic_detail_modern_three_zh);
                lists.add(cameraSkillBean3);
            } else {
                CameraSkillBean cameraSkillBean1 = new CameraSkillBean();
                cameraSkillBean1.setResouceId(R.mipmap.pic_detail_modern_one_en);
                lists.add(cameraSkillBean1);
                CameraSkillBean cameraSkillBean2 = new CameraSkillBean();
                cameraSkillBean2.setResouceId(R.mipmap.pic_detail_modern_two_en);
                lists.add(cameraSkillBean2);
                CameraSkillBean cameraSkillBean3 = new CameraSkillBean();
                cameraSkillBean3.setResouceId(R.mipmap.pic_detail_modern_three_en);
                lists.add(cameraSkillBean3);
            }

        } else if ("4".equals(skinNum)) { //萌兔
            if ("zh".equals(CommonUtil.localeLanguage())) {
                CameraSkillBean cameraSkillBean = new CameraSkillBean();
                cameraSkillBean.setResouceId(R.mipmap.pic_detail_rabbit_one_zh);
                lists.add(cameraSkillBean);

                CameraSkillBean cameraSkillBean2 = new CameraSkillBean();
                cameraSkillBean2.setResouceId(R.mipmap.pic_detail_rabbit_two_zh);
                lists.add(cameraSkillBean2);
            } else {
                CameraSkillBean cameraSkillBean = new CameraSkillBean();
                cameraSkillBean.setResouceId(R.mipmap.pic_detail_rabbit_one_en);
                lists.add(cameraSkillBean);

                CameraSkillBean cameraSkillBean2 = new CameraSkillBean();
                cameraSkillBean2.setResouceId(R.mipmap.pic_detail_rabbit_two_en);
                lists.add(cameraSkillBean2);
            }
        } else if ("5".equals(skinNum)) { //活力夏日
            if ("zh".equals(CommonUtil.localeLanguage())) {
                CameraSkillBean cameraSkillBean = new CameraSkillBean();
                cameraSkillBean.setResouceId(R.mipmap.pic_detail_summer_one_zh);
                lists.add(cameraSkillBean);

                CameraSkillBean cameraSkillBean2 = new CameraSkillBean();
                cameraSkillBean2.setResouceId(R.mipmap.pic_detail_summer_two_zh);
                lists.add(cameraSkillBean2);
            } else {
                CameraSkillBean cameraSkillBean = new CameraSkillBean();
                cameraSkillBean.setResouceId(R.mipmap.pic_detail_summer_one_en);
                lists.add(cameraSkillBean);

                CameraSkillBean cameraSkillBean2 = new CameraSkillBean();
                cameraSkillBean2.setResouceId(R.mipmap.pic_detail_summer_two_en);
                lists.add(cameraSkillBean2);
            }
        }
    }

    /**
     * Maps themes 3, 4 and 5 to product codes; any other number falls back to theme 3's code. For
     * example, "4" gives "CuteRabbit-Skin" and "1" gives "ModernGirl-Skin".
     */
    private String getGoodsCode() {
        if ("3".equals(skinNum)) { //摩登
            return "ModernGirl-Skin";
        } else if ("4".equals(skinNum)) {// 兔子
            return "CuteRabbit-Skin";
        } else if ("5".equals(skinNum)) { // 夏日
            return "SummerGirl-Skin";
        }

        return "ModernGirl-Skin";
    }

    /**
     * Same mapping and fallback as getGoodsCode, but for the display names.
     */
    private String getGoodsName() {
        if ("3".equals(skinNum)) { //摩登
            return "摩登女孩-皮肤";
        } else if ("4".equals(skinNum)) {// 兔子
            return "萌兔日记-皮肤";
        } else if ("5".equals(skinNum)) { // 夏日
            return "活力夏日-皮肤";
        }

        return "摩登女孩-皮肤";
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_theme_detail;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void buy() {
    }


    private void hideDialog() {
        // Guarded so a missing or already hidden dialog is left alone; both the ad timeout and the
        // ad-shown callback call this.
        if (mWaitDialog != null && mWaitDialog.isShowing()) {
            mWaitDialog.dismiss();
        }
    }

    private void showDialog() {
        // Skips the call if the dialog is already up, so repeated ad requests do not stack it.
        if (mWaitDialog != null && !mWaitDialog.isShowing()) {
            mWaitDialog.show();
        }

    }


    @OnClick({R.id.iv_detail_back, R.id.btn_detail_buy, R.id.btn_detail_use, R.id.tv_detail_restore, R.id.btn_free_lock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_detail_back:
                // Same exit rule as onBackPressed: result 102 with skin_num only after a buy tap
                // or free unlock.
                if (isBuy) {
                    Intent intent = new Intent();
                    intent.putExtra("skin_num", skinNum);
                    setResult(102, intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.btn_detail_buy:
                // isBuy is set on the tap itself, before buy() runs, so leaving afterwards returns
                // 102.
                clickButton = 2;
                isBuy = true;
                // Reports an analytics event for the buy tap.
                CommonUtil.mobclickAnalytics(ThemeDetailActivity.this,"023_.2.0.0_paid5");
                buy();
                break;
            case R.id.btn_detail_use:
                // First clears the use flag on the theme currently applied, as found by the
                // "skin_num" preference. That row is deleted and a fresh copy with use false is
                // saved, keeping its own and unlock flags.
                List<SkinInfo> oldSkinInfoList = DataSupport.where("skinNum=?", PreferenceUtil.getString("skin_num", "")).find(SkinInfo.class);
                if (oldSkinInfoList.size() != 0) {
                    SkinInfo skinInfo = oldSkinInfoList.get(0);
                    SkinInfo skinInfo1 = new SkinInfo();
                    skinInfo1.setSkinNum(skinInfo.getSkinNum());
                    skinInfo1.setOwn(skinInfo.isOwn());
                    skinInfo1.setUse(false);
                    skinInfo1.setUnlock(skinInfo.isUnlock());
                    DataSupport.deleteAll(SkinInfo.class, "skinNum=?", skinInfo.getSkinNum());
                    skinInfo1.save();
                }

                // Then sets use true on this theme's row, copying its own and unlock flags into
                // the update.
                List<SkinInfo> skinInfoList = DataSupport.where("skinNum=?", skinNum).find(SkinInfo.class);
                if (skinInfoList.size() != 0) {
                    SkinInfo skinInfo = skinInfoList.get(0);
                    SkinInfo skinInfo1 = new SkinInfo();
                    skinInfo1.setSkinNum(skinInfo.getSkinNum());
                    skinInfo1.setOwn(skinInfo.isOwn());
                    skinInfo1.setUse(true);
                    skinInfo1.setUnlock(skinInfo.isUnlock());
                    skinInfo1.updateAll("skinNum=?", skinNum);
                }
                // The preference is written before the skin loads; initView reads it to show the
                // used state the next time this page opens.
                PreferenceUtil.put("skin_num", skinNum);
                // Theme 1 restores the default look; themes 2 to 5 each load a named skin with
                // strategy value 1.
                if ("1".equals(skinNum)) {
                    SkinCompatManager.getInstance().restoreDefaultTheme();
                } else if ("2".equals(skinNum)) {
                    SkinCompatManager.getInstance().loadSkin("night", 1);
                } else if ("3".equals(skinNum)) {
                    SkinCompatManager.getInstance().loadSkin("modern", 1);
                } else if ("4".equals(skinNum)) {
                    SkinCompatManager.getInstance().loadSkin("rabbit", 1);
                } else if ("5".equals(skinNum)) {
                    SkinCompatManager.getInstance().loadSkin("summer", 1);
                }
                // Result 101 tells the caller a theme was applied.
                setResult(101);
                finish();
                break;
            case R.id.tv_detail_restore:
                clickButton = 1;
                restoreSkin();
                break;
            case R.id.btn_free_lock:
                // Without a network, only a toast is shown and nothing changes.
                if (OSUtil.isNetworkAvailable(this)) {
                    CommonUtil.mobclickAnalytics(ThemeDetailActivity.this,"016_.2.0.0_ad16");
                    // The callback runs after the ad closes and records the current month and day
                    // under a per-theme preference key. Only themes 3 to 5 write one.
                    showRewardVideoAd(() -> {
                        CommonUtil.mobclickAnalytics(ThemeDetailActivity.this,"018_.2.0.0_ad18");
                                if ("3".equals(skinNum)) {
                                    PreferenceUtil.put("modernTime", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                } else if ("4".equals(skinNum)) {
                                    PreferenceUtil.put("rabbitTime", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                } else if ("5".equals(skinNum)) {
                                    PreferenceUtil.put("SummerTime", CommonUtil.getMonthAndDayToString(System.currentTimeMillis()));
                                }

                                // Sets unlock true on this theme's row while keeping its own and
                                // use flags.
                                List<SkinInfo> skinInfoList2 = DataSupport.where("skinNum=?", skinNum).find(SkinInfo.class);
                                if (skinInfoList2.size() != 0) {
                                    SkinInfo skinInfo = skinInfoList2.get(0);
                                    SkinInfo skinInfo1 = new SkinInfo();
                                    skinInfo1.setSkinNum(skinInfo.getSkinNum());
                                    skinInfo1.setOwn(skinInfo.isOwn());
                                    skinInfo1.setUse(skinInfo.isUse());
                                    skinInfo1.setUnlock(true);
                                    skinInfo1.updateAll("skinNum=?", skinNum);
                                }

                                // Switches the page to the usable state, and isBuy makes leaving
                                // return 102.
                                btnDetailBuy.setVisibility(View.INVISIBLE);
                                btnDetailUse.setVisibility(View.VISIBLE);
                                btn_free_lock.setVisibility(View.GONE);
                                btnDetailBuy.setEnabled(false);
                                btnDetailUse.setEnabled(true);
                                tvDetailRestore.setVisibility(View.GONE);
                                isBuy = true;
                            }
                            , 2);
                } else {
                    Toast.makeText(ThemeDetailActivity.this, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    private void restoreSkin() {
    }


    /**
     * Marks this theme owned in the database while keeping its unlock and use flags, then shows
     * the use button in place of the buy and unlock controls.
     */
    private void startBuy() {
        List<SkinInfo> skinInfoList = DataSupport.where("skinNum=?", skinNum).find(SkinInfo.class);
        if (skinInfoList.size() != 0) {
            SkinInfo skinInfo = skinInfoList.get(0);
            SkinInfo skinInfo1 = new SkinInfo();
            skinInfo1.setSkinNum(skinInfo.getSkinNum());
            skinInfo1.setOwn(true);
            skinInfo1.setUnlock(skinInfo.isUnlock());
            skinInfo1.setUse(skinInfo.isUse());
            skinInfo1.updateAll("skinNum=?", skinNum);
        }

        btnDetailBuy.setVisibility(View.INVISIBLE);
        btnDetailUse.setVisibility(View.VISIBLE);
        btn_free_lock.setVisibility(View.GONE);
        btnDetailBuy.setEnabled(false);
        btnDetailUse.setEnabled(true);
        tvDetailRestore.setVisibility(View.GONE);
    }

    /**
     * Shows the wait dialog and starts a 4-second timeout that ticks every second, then asks the
     * ad library for a rewarded video. Whichever comes first wins: if the ad shows, the timer is
     * cancelled and the dialog hidden; if the timer ends, the dialog is hidden and a retry toast
     * appears.
     */
    public void showRewardVideoAd(final RewardCallBack rewardCallBack, int adId) {
        showDialog();
        // 4秒内广告未展示则关闭加载框并提示重试
        countDownTimer = new CountDownTimer(4000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("1910", "l: " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                hideDialog();
                Toast.makeText(ThemeDetailActivity.this, "数据异常，请重试", Toast.LENGTH_SHORT).show();
            }
        };
        countDownTimer.start();
        BFYAdMethod.showRewardVideoAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), new RewardVideoAdCallBack() {
                    @Override
                    public void onShowRewardVideo() {
                        // Moved to the UI thread because it touches the dialog and the timer.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.mobclickAnalytics(ThemeDetailActivity.this,"017_.2.0.0_ad17");
                                countDownTimer.cancel();
                                hideDialog();
                            }
                        });
                    }

                    @Override
                    public void onCloseRewardVideo(boolean isComplete) {
                        // The reward callback runs 500 ms after the ad closes, whatever the
                        // isComplete value.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                rewardCallBack.onRewardSuccessShow();
                            }
                        }, 500);
                    }

                    @Override
                    public void onErrorRewardVideo(boolean isError, String type, int code, boolean isLoadError) {
                        // Only real errors are reported. The event map has one entry, keyed by
                        // provider type, with the code as a string. For example, type "tt" with
                        // code 40020 gives {"chuanshanjia": "40020"}, and any other type uses the
                        // second key.
                        if (!isError) {
                            return;
                        }
                        Map<String, Object> value = new HashMap<>();
                        value.put(type.equals("tt") ? "chuanshanjia" : "youlianghui",String.valueOf(code));
                        MobclickAgent.onEventObject(ThemeDetailActivity.this,"ad_error",value);
                    }

                    @Override
                    public void onGetReward(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }
                }
        );
    }
}
