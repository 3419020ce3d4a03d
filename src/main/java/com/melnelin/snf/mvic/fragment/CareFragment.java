/*
 * Shows cycle and period statistics. On every resume it builds a list headed by a "Now" row taken
 * from preferences, followed by the stored HistogramBean records in reversed order. It feeds that
 * list to a horizontal ItemAdapter and writes rounded averages into paired English and Chinese
 * text views, showing only the pair that matches the locale. The purchase, ad and unlock controls
 * are wired in finishCreateView and hand their work to HomeActivity, while the public set and hide
 * methods only change which of those controls are visible.
 */
package com.melnelin.snf.mvic.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fadai.particlesmasher.ParticleSmasher;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.adapter.ItemAdapter;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class CareFragment extends BaseFragment {
    @BindView(R.id.care_recyclerview)
    RecyclerView care_recyclerview;
    /**
     * Rows handed to ItemAdapter: index 0 is the "Now" row and the rest are stored records;
     * onResume rebuilds it from empty each time.
     */
    private List<HistogramBean> list = new ArrayList<>();
    private ItemAdapter itemAdapter;
    @BindView(R.id.tv_care_average_cycle)
    TextView tv_care_average_cycle;
    /**
     * Sum of cycles over the stored records only; the current cycleLength is added separately when
     * the average is taken.
     */
    private int cycleSum = 0;
    /**
     * Current cycle length, read from the preference key "cycleLength" with a default of 0.
     */
    private int cycleLength;
    @BindView(R.id.tv_care_average_period)
    TextView tv_care_average_period;
    private int periodSum = 0;
    /**
     * Current period length, read from the preference key "nowPeriodLength" with a default of 0.
     */
    private int periodLength;
    @BindView(R.id.tv_trend_en)
    TextView tv_trend_en;
    @BindView(R.id.tv_trend_zh)
    TextView tv_trend_zh;
    @BindView(R.id.csl_log_banner)
    ConstraintLayout csl_log_banner;
    @BindView(R.id.iv_close_ad)
    ImageView iv_close_ad;
    @BindView(R.id.csl_free_ad)
    RelativeLayout csl_free_ad;
    @BindView(R.id.iv_free_ad)
    TextView iv_free_ad;
    private boolean isLoadGoogleAd = true;
    @BindView(R.id.csl_unlock_care)
    ConstraintLayout csl_unlock_care;
    @BindView(R.id.iv_care_ad)
    ConstraintLayout iv_care_ad;
    @BindView(R.id.tv_care_average_cycle_zh)
    TextView tv_care_average_cycle_zh;
    @BindView(R.id.tv_care_average_period_zh)
    TextView tv_care_average_period_zh;
    @BindView(R.id.tv_care_en)
    TextView tv_care_en;
    @BindView(R.id.tv_care_zh)
    TextView tv_care_zh;
    private ParticleSmasher smasher;
    @BindView(R.id.tv_price)
    TextView tv_price;
    @BindView(R.id.btn_unlock_care)
    ConstraintLayout btn_unlock_care;
    /**
     * Time of the last accepted click in milliseconds. All four listeners in finishCreateView
     * share it, so one accepted tap blocks every one of them for a second.
     */
    private long lastClickTime = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_care;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // When CommonUtil.isShowAdOrPro and isDayPro both hold, iv_care_ad is shown and iv_free_ad
        // hidden; when only the first holds, the reverse; otherwise both keep the visibility set
        // in the layout. csl_log_banner ends hidden in every branch.
        if (CommonUtil.isShowAdOrPro()) {
            if (CommonUtil.isDayPro()) {
                csl_log_banner.setVisibility(View.GONE);
                iv_free_ad.setVisibility(View.GONE);
                iv_care_ad.setVisibility(View.VISIBLE);
            } else {
                iv_free_ad.setVisibility(View.VISIBLE);
                iv_care_ad.setVisibility(View.GONE);
                csl_log_banner.setVisibility(View.GONE);
            }
        } else {
            csl_log_banner.setVisibility(View.GONE);
        }
        // The price string from CommonUtil.getPrice is shown after a ¥ sign.
        tv_price.setText("¥" + CommonUtil.getPrice());
        iv_care_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap less than 1000 ms after the last accepted tap on any of these controls is
                // dropped. For example, a tap at 5400 ms after one accepted at 5000 ms does
                // nothing.
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // The event is logged before the purchase is handed to HomeActivity.
                // requireActivity throws if the fragment is detached, and the cast requires the
                // host to be a HomeActivity.
                CommonUtil.mobclickAnalytics(requireActivity(), "020_.2.0.0_paid2");
                ((HomeActivity) requireActivity()).buy();

            }
        });
        // Asks HomeActivity.clearAllAd to act, passing a prompt text, null and 0, after the same
        // shared one-second check.
        iv_free_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                ((HomeActivity) requireActivity()).clearAllAd("视频结束后立马去除所有广告！", null, 0);
            }
        });

        btn_unlock_care.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Logs an event, then passes a prompt text and the value 4 to
                // HomeActivity.unlockCareData.
                CommonUtil.mobclickAnalytics(requireActivity(), "029_.2.0.0_ad19");
                ((HomeActivity) requireActivity()).unlockCareData("视频结束后当天无限制使用统计功能！", 4);

            }
        });
        iv_close_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Hides both the banner container and its close button; nothing in this class
                // makes either of them visible again.
                banner_container.setVisibility(View.GONE);
                iv_close_ad.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Has no null check, so it must only be called while the views are bound.
     */
    public void setUnlockGone() {
        csl_unlock_care.setVisibility(View.GONE);
    }


    /**
     * Bound like the other views; in this class its only use is being hidden by the close-ad
     * click.
     */
    @BindView(R.id.banner_container)
    FrameLayout banner_container;

    /**
     * Shows csl_log_banner and scales it from 30% to full size on both axes over 500 ms. 100 ms
     * in, it fires a one-shot burst of 130 particles from the banner. 500 ms after the scale-up
     * ends, it runs the smasher effect on the banner if smasher is set and the banner is still
     * visible.
     */
    private void showAdOverTipsDialog() {
        csl_log_banner.setVisibility(View.VISIBLE);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(csl_log_banner, "scaleX", 0.3f, 1.0f);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(csl_log_banner, "scaleY", 0.3f, 1.0f);
        objectAnimatorX.setDuration(500);
        objectAnimatorY.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.start();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable can fire after unbind has set the bound fields to null, so
                // it stops if the banner field is gone.
                if (csl_log_banner == null) {
                    return;
                }
                new ParticleSystem(requireActivity(), 130, R.drawable.circle_white_8, 450)
                        .setSpeedRange(0.2f, 0.35f)
                        .setScaleRange(0.8f, 1.3f)
                        .setAcceleration(0.0001f, 90)
                        .setRotationSpeedRange(90, 180)
                        .setFadeOut(200, new AccelerateInterpolator())
                        .oneShot(csl_log_banner, 100);
            }
        }, 100);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (csl_log_banner == null) {
                            return;
                        }
                        // Smashing is skipped if the banner was hidden in the meantime, for
                        // example by setAdGone or setProAndAdGone.
                        if (csl_log_banner != null && csl_log_banner.getVisibility() == View.VISIBLE) {
                            if (smasher != null) {
                                smasher.with(csl_log_banner).setStyle(1).setHorizontalMultiple(1.3f).setVerticalMultiple(6).start();
                            }
                        }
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
     * Hides the log banner and the free-ad button and shows iv_care_ad, which matches the layout
     * finishCreateView sets up when isDayPro holds.
     */
    public void setAdGone() {
        if (csl_log_banner != null) {
            csl_log_banner.setVisibility(View.GONE);
        }
        if (iv_free_ad != null) {
            iv_free_ad.setVisibility(View.GONE);
            iv_care_ad.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the log banner and the free-ad panel, then calls hidePro, which hides the unlock panel
     * as well. The null checks skip views that unbind has already cleared.
     */
    public void setProAndAdGone() {
        if (csl_log_banner != null) {
            csl_log_banner.setVisibility(View.GONE);
        }
        if (csl_free_ad != null) {
            csl_free_ad.setVisibility(View.GONE);
        }
        hidePro();

    }

    @Override
    public void onResume() {
        super.onResume();
        // When CommonUtil.localeLanguage returns "zh", the Chinese member of each text pair is
        // shown and the English one hidden; any other value does the reverse. Both members of
        // every pair are set, so a change of locale between resumes is reflected.
        if ("zh".equals(CommonUtil.localeLanguage())) {
            tv_trend_zh.setVisibility(View.VISIBLE);
            tv_trend_en.setVisibility(View.GONE);
            tv_care_average_period_zh.setVisibility(View.VISIBLE);
            tv_care_average_period.setVisibility(View.GONE);
            tv_care_average_cycle_zh.setVisibility(View.VISIBLE);
            tv_care_average_cycle.setVisibility(View.GONE);
            tv_care_zh.setVisibility(View.VISIBLE);
            tv_care_en.setVisibility(View.GONE);
        } else {
            tv_trend_zh.setVisibility(View.GONE);
            tv_trend_en.setVisibility(View.VISIBLE);
            tv_care_average_period_zh.setVisibility(View.GONE);
            tv_care_average_period.setVisibility(View.VISIBLE);
            tv_care_average_cycle_zh.setVisibility(View.GONE);
            tv_care_average_cycle.setVisibility(View.VISIBLE);
            tv_care_zh.setVisibility(View.GONE);
            tv_care_en.setVisibility(View.VISIBLE);
        }
        isLoadGoogleAd = true;
        // The list and the sums are reset because onResume runs on every return to the fragment.
        // Without the reset, rows and totals would pile up across resumes.
        list.clear();
        cycleSum = 0;
        periodSum = 0;
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        periodLength = PreferenceUtil.getInt("nowPeriodLength", 0);
        // The current values form a first row labelled "Now", placed ahead of the stored history.
        HistogramBean nowBean = new HistogramBean();
        nowBean.setMonth("Now");
        nowBean.setCycle(cycleLength);
        nowBean.setPeriod(periodLength);
        list.add(nowBean);
        // Loads every stored HistogramBean and reverses the order findAll returned them in, so
        // after "Now" they appear in that reversed order.
        List<HistogramBean> allList = DataSupport.findAll(HistogramBean.class);
        Collections.reverse(allList);
        if (allList.size() > 0) {
            list.addAll(allList);
            for (int i = 0; i < allList.size(); i++) {
                cycleSum = cycleSum + allList.get(i).getCycle();
                periodSum = periodSum + allList.get(i).getPeriod();
            }
        }
        // The averages include the "Now" row, so the divisor is the stored count plus one and is
        // never zero. Example: cycleLength 28 with stored cycles 30 and 27 gives (28 + 57) / 3 =
        // 28.33, rounded to 28. With no records, the average is just the current value.
        tv_care_average_cycle.setText(Math.round((float) (cycleLength + cycleSum) / (float) (allList.size() + 1)) + "");
        tv_care_average_cycle_zh.setText(Math.round((float) (cycleLength + cycleSum) / (float) (allList.size() + 1)) + "");
        tv_care_average_period.setText(Math.round((float) (periodLength + periodSum) / (float) (allList.size() + 1)) + "");
        tv_care_average_period_zh.setText(Math.round((float) (periodLength + periodSum) / (float) (allList.size() + 1)) + "");
        // A new layout manager and adapter are created on each resume, replacing the previous ones
        // with the freshly built list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        care_recyclerview.setLayoutManager(linearLayoutManager);
        itemAdapter = new ItemAdapter(getActivity(), list);
        care_recyclerview.setAdapter(itemAdapter);
        // The unlock panel becomes visible only when isPro is false, CommonUtil.isShowAd holds,
        // isUnlockCare is false and there is at most one stored record. csl_free_ad is hidden in
        // every branch.
        if (PreferenceUtil.getBoolean("isPro", false)) {
            csl_free_ad.setVisibility(View.GONE);
            csl_unlock_care.setVisibility(View.GONE);
        } else {
            if (CommonUtil.isShowAd()) {
                if (PreferenceUtil.getBoolean("isUnlockCare", false)) {
                    csl_unlock_care.setVisibility(View.GONE);
                } else {
                    if (allList.size() <= 1) {
                        csl_unlock_care.setVisibility(View.VISIBLE);
                    } else {
                        csl_unlock_care.setVisibility(View.GONE);
                    }
                }
                csl_free_ad.setVisibility(View.GONE);
            } else {
                csl_unlock_care.setVisibility(View.GONE);
                csl_free_ad.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns early when csl_free_ad is null, as it is after unbind clears the fields; otherwise
     * hides both the free-ad panel and the unlock panel.
     */
    public void hidePro() {
        if (csl_free_ad == null) {
            return;
        }
        csl_free_ad.setVisibility(View.GONE);
        csl_unlock_care.setVisibility(View.GONE);
    }
}
