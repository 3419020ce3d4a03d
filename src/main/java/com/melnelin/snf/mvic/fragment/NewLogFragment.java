package com.melnelin.snf.mvic.fragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.fadai.particlesmasher.ParticleSmasher;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.adapter.MoodListAdapter;
import com.melnelin.snf.mvic.adapter.MoodListDialogAdapter;
import com.melnelin.snf.mvic.application.App;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.bean.MoodListBean;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.litepal.crud.DataSupport;
import per.goweii.anylayer.AnyLayer;

public class NewLogFragment extends BaseFragment implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener,
        View.OnClickListener {


    private View view;
    private RelativeLayout rl_home_top_moodlist;
    private TextView tv_log_title;
    private TextView tv_log_today;
    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    private ImageView iv_add;
    private int mYear;
    private String currentDate = "";
    private int cycleNum = 0;
    private int cycleLength;
    private int periodLength;
    private List<String> historyDates = new ArrayList<>();
    private List<String> historyOvulationDates = new ArrayList<>();
    private ConstraintLayout cl_show_ad_over_tips;
    private LinearLayout ll_tips;
    private AnyLayer anyLayer;
    private ImageView iv_tips;
    private boolean isScrollMonth = false;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String selectDate = "";
    private ConstraintLayout csl_free_ad;
    private RelativeLayout rl_bg_top;
    private ImageView iv_home_top;
    private ImageView iv_add_not;
    private ImageView iv_about;
    private TextView tv_log_today_zh;
    private ImageView iv_click_mall;
    private TextView tv_top_day;
    private TextView tv_price;
    private TextView tv_top_day_zh;
    private TextView tv_log_title_en;
    private TextView tv_top_content;
    private Button btn_period_remove;
    private Button btn_period_remove_zh;
    private Button btn_period_get_zh;
    private Button btn_period_today_zh;
    private Button btn_period_get;
    private Button btn_period_today;

    private TextView iv_free_ad;

    private String historyLastDate;

    private int nowPeriod;

    private ParticleSmasher smasher;

    private RecyclerView moodlist_recyclerview;
    private MoodListAdapter moodListAdapter;
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    private MoodListDialogAdapter moodListDialogAdapter;
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();
    private AnyLayer addDialog;
    private LinearLayout ll_calendar_zh;
    private LinearLayout ll_calendar_en;

    private ConstraintLayout iv_care_ad;
    private ConstraintLayout csl_log_banner;
    private FrameLayout banner_container;
    private ImageView iv_close_ad;

    private String lastDate;
    private boolean isGoogleAdLoad = false;
    private long clickTime = 0L;
    private long currentTime = 0L;
    private boolean isDialogShow = false;
    private boolean isButtonClick = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_new_log, container, false);
        rl_home_top_moodlist = view.findViewById(R.id.rl_home_top_moodlist);
        tv_log_title = view.findViewById(R.id.tv_log_title);
        tv_log_today = view.findViewById(R.id.tv_log_today);
        iv_add = view.findViewById(R.id.iv_add);
        mCalendarView = view.findViewById(R.id.calendarView);
        cl_show_ad_over_tips = view.findViewById(R.id.cl_show_ad_over_tips);
        ll_tips = view.findViewById(R.id.ll_tips);
        iv_tips = view.findViewById(R.id.iv_tips);
        csl_free_ad = view.findViewById(R.id.csl_free_ad);
        iv_free_ad = view.findViewById(R.id.iv_free_ad);
        rl_bg_top = view.findViewById(R.id.rl_bg_top);
        iv_home_top = view.findViewById(R.id.iv_home_top);
        iv_add_not = view.findViewById(R.id.iv_add_not);
        iv_about = view.findViewById(R.id.iv_about);
        tv_log_today_zh = view.findViewById(R.id.tv_log_today_zh);
        iv_click_mall = view.findViewById(R.id.iv_click_mall);
        tv_top_day = view.findViewById(R.id.tv_top_day);
        tv_price = view.findViewById(R.id.tv_price);
        tv_top_day_zh = view.findViewById(R.id.tv_top_day_zh);
        tv_log_title_en = view.findViewById(R.id.tv_log_title_en);
        tv_top_content = view.findViewById(R.id.tv_top_content);
        btn_period_remove = view.findViewById(R.id.btn_period_remove);
        btn_period_remove_zh = view.findViewById(R.id.btn_period_remove_zh);
        btn_period_get_zh = view.findViewById(R.id.btn_period_get_zh);
        btn_period_today_zh = view.findViewById(R.id.btn_period_today_zh);
        btn_period_get = view.findViewById(R.id.btn_period_get);
        btn_period_today = view.findViewById(R.id.btn_period_today);
        moodlist_recyclerview = view.findViewById(R.id.moodlist_recyclerview);
        ll_calendar_zh = view.findViewById(R.id.ll_calendar_zh);
        ll_calendar_en = view.findViewById(R.id.ll_calendar_en);
        iv_care_ad = view.findViewById(R.id.iv_care_ad);
        csl_log_banner = view.findViewById(R.id.csl_log_banner);
        banner_container = view.findViewById(R.id.banner_container);
        iv_close_ad = view.findViewById(R.id.iv_close_ad);
        return view;
    }

    /**
     * Callers pass View.VISIBLE, INVISIBLE or GONE. This must not run before onCreateView, as
     * csl_log_banner is only assigned there and there is no null check.
     */
    public void setAdVisibility(int visibility) {
        csl_log_banner.setVisibility(visibility);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tv_log_today.setOnClickListener(this);
        tv_log_today_zh.setOnClickListener(this);
        iv_add.setOnClickListener(this);
        iv_home_top.setOnClickListener(this);
        btn_period_remove_zh.setOnClickListener(this);
        btn_period_remove.setOnClickListener(this);
        btn_period_get_zh.setOnClickListener(this);
        btn_period_get.setOnClickListener(this);
        btn_period_today.setOnClickListener(this);
        iv_free_ad.setOnClickListener(this);
        btn_period_today_zh.setOnClickListener(this);
        iv_add_not.setOnClickListener(this);
        iv_care_ad.setOnClickListener(this);
        iv_close_ad.setOnClickListener(this);
        rl_home_top_moodlist.setOnClickListener(this);
        iv_about.setOnClickListener(this);


        mCalendarView.setWeekBarVisibility();

        // lastDate may be null here; every use below must guard it, as TextUtils.isEmpty does.
        lastDate = PreferenceUtil.getString("lastDate", null);

        // Only the "zh" locale gets the Chinese calendar header, day label and title; every other
        // language gets the English set, and exactly one of each pair is visible.
        if ("zh".equals(CommonUtil.localeLanguage())) {
            ll_calendar_en.setVisibility(View.GONE);
            ll_calendar_zh.setVisibility(View.VISIBLE);

            tv_top_day_zh.setVisibility(View.VISIBLE);
            tv_top_day.setVisibility(View.GONE);

            tv_log_title.setVisibility(View.VISIBLE);

            tv_log_title_en.setVisibility(View.GONE);
        } else {
            ll_calendar_en.setVisibility(View.VISIBLE);
            ll_calendar_zh.setVisibility(View.GONE);


            tv_top_day_zh.setVisibility(View.GONE);
            tv_top_day.setVisibility(View.VISIBLE);

            tv_log_title.setVisibility(View.GONE);
            tv_log_title_en.setVisibility(View.VISIBLE);

        }

        // The first stored HistogramBean sets the earliest month the calendar can show, so
        // findAll's row order decides that lower bound.
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if (histogramBeans.size() != 0) {
            String month = histogramBeans.get(0).getMonth();
            String[] split = month.split("-");
            // The calendar range starts on day 1 of the first stored histogram month, taken from
            // its "year-month" string; split[1] must exist, so the month must hold a dash, e.g.
            // "2023-4" gives 2023/4/1 to 2099/12/31.
            mCalendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
        } else if (!TextUtils.isEmpty(lastDate)) {
            // With no histogram rows, the range falls back to the saved lastDate, read the same
            // way as "year-month-day"; with neither, the calendar keeps its default range.
            String[] split = lastDate.split("-");
            mCalendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
        }

        ((HomeActivity) requireActivity()).showGuidePage();


        calculateToday();

        Calendar calendar = Calendar.getInstance();

        // selectDate is built without zero padding, e.g. "2024-3-7", so it does not match the
        // "yyyy-MM-dd" pattern of sdf; compare it only with strings built the same way.
        selectDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);


        // Scrolling to today is deferred by 100 ms rather than run at once, after setRange and
        // calculateToday above have been applied to the calendar.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Calendar.MONTH is zero-based while the calendar view takes months 1 to 12, hence
                // the +1.
                mCalendarView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        }, 100);

        tv_price.setText("¥" + CommonUtil.getPrice());

        // Banner handling: when ads or pro may be shown, day-pro users and first launches get no
        // banner; otherwise the banner container is shown and filled. When the check is false the
        // banner is hidden and iv_free_ad is left as the layout set it.
        if (CommonUtil.isShowAdOrPro()) {
            //去广告
            if (CommonUtil.isDayPro()) {
                csl_log_banner.setVisibility(View.GONE);
                iv_free_ad.setVisibility(View.GONE);
                // iv_free_ad ends up VISIBLE; the GONE on the line before has no lasting effect.
                iv_free_ad.setVisibility(View.VISIBLE);
                iv_care_ad.setVisibility(View.GONE);
            } else {
                //是否是首次打开
                if (CommonUtil.isFirstLaunch()) {
                    csl_log_banner.setVisibility(View.GONE);
                    iv_free_ad.setVisibility(View.GONE);
                    iv_free_ad.setVisibility(View.VISIBLE);
                    iv_care_ad.setVisibility(View.GONE);
                } else {
                    iv_free_ad.setVisibility(View.VISIBLE);
                    iv_care_ad.setVisibility(View.GONE);
                    csl_log_banner.setVisibility(View.VISIBLE);
                    //加载横幅广告
                    BFYAdMethod.showBannerAd(requireActivity(), true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), banner_container);

                    if (!CommonUtil.isShowAdOrProReal()) {
                        iv_free_ad.setVisibility(View.VISIBLE);
                        iv_care_ad.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            csl_log_banner.setVisibility(View.GONE);
        }

        // The stored "isPro" flag hides csl_free_ad no matter what isShowAd returns.
        if (PreferenceUtil.getBoolean("isPro", false)) {
            csl_free_ad.setVisibility(View.GONE);
        } else {
            //是否需要显示
            if (CommonUtil.isShowAd()) {
                csl_free_ad.setVisibility(View.VISIBLE);
            } else {
                csl_free_ad.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Null checks allow a call before the view exists; iv_care_ad is only touched when iv_free_ad
     * is set, as both come from the same layout.
     */
    public void setAdGone() {
        if (csl_log_banner != null) {
            csl_log_banner.setVisibility(View.GONE);
        }
        if (iv_free_ad != null) {
            iv_free_ad.setVisibility(View.GONE);
            iv_free_ad.setVisibility(View.VISIBLE);
            iv_care_ad.setVisibility(View.GONE);
        }

    }

    /**
     * Hides both the pro offer and the banner; safe to call before onCreateView because of the
     * null checks.
     */
    public void setProAndAdGone() {
        if (csl_free_ad != null) {
            csl_free_ad.setVisibility(View.GONE);
        }
        if (csl_log_banner != null) {
            csl_log_banner.setVisibility(View.GONE);
        }
    }

    /**
     * The first argument goes to the remove button of the current language, the second to the
     * other language's remove button and to all get and today buttons, so only one remove button
     * can be left showing, e.g. (VISIBLE, GONE).
     */
    private void setButtonVisibleOrGone(int visable, int gone) {
        if ("zh".equals(CommonUtil.localeLanguage())) {
            btn_period_remove_zh.setVisibility(visable);
            btn_period_remove.setVisibility(gone);
        } else {
            btn_period_remove.setVisibility(visable);
            btn_period_remove_zh.setVisibility(gone);
        }

        btn_period_get.setVisibility(gone);
        btn_period_get_zh.setVisibility(gone);
        btn_period_today.setVisibility(gone);
        btn_period_today_zh.setVisibility(gone);
    }


    /**
     * type is 0 for period, 1 for ovulation and 2 for normal days; any other value leaves the
     * color unchanged, except with skin "2", which uses one color for all types.
     */
    private void setTopTextColor(int type) {
        // An unset "skin_num" reads as "" and falls to the default palette in the last branch.
        if ("2".equals(PreferenceUtil.getString("skin_num", ""))) {
            tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.btn_border));
            tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.btn_border));
        } else if ("3".equals(PreferenceUtil.getString("skin_num", ""))) {
            //现代风格
            if (type == 0) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.period_text_modern));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.period_text_modern));
            } else if (1 == type) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.ovulation_text_modern));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.ovulation_text_modern));
            } else if (2 == type) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.normal_text_modern));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.normal_text_modern));
            }
        } else if ("4".equals(PreferenceUtil.getString("skin_num", ""))) {
//兔子风格
            if (type == 0) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.period_text_rabbit));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.period_text_rabbit));
            } else if (1 == type) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.ovulation_text_rabbit));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.ovulation_text_rabbit));
            } else if (2 == type) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.normal_text_rabbit));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.normal_text_rabbit));
            }
        } else if ("5".equals(PreferenceUtil.getString("skin_num", ""))) {
            //summer风格
            if (type == 0) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.period_text_summer));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.period_text_summer));
            } else if (1 == type) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.ovulation_text_summer));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.ovulation_text_summer));
            } else if (2 == type) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.normal_text_summer));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.normal_text_summer));
            }
        } else {
            if (type == 0) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.period_text));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.period_text));
            } else if (1 == type) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.ovulation_text));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.ovulation_text));
            } else if (2 == type) {
                tv_top_day.setTextColor(App.getInstance().getResources().getColor(R.color.normal_text));
                tv_top_day_zh.setTextColor(App.getInstance().getResources().getColor(R.color.normal_text));
            }
        }
    }
}
