package com.melnelin.snf.mvic.fragment;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.fadai.particlesmasher.ParticleSmasher;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.activity.RecordActivity;
import com.melnelin.snf.mvic.activity.StyleThemeActivity;
import com.melnelin.snf.mvic.adapter.MoodListAdapter;
import com.melnelin.snf.mvic.adapter.MoodListDialogAdapter;
import com.melnelin.snf.mvic.application.App;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.bean.MoodListBean;
import com.melnelin.snf.mvic.bean.SymptomBean;
import com.melnelin.snf.mvic.listener.OnRecyclerViewClick;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.RxDialogCalendar;
import com.melnelin.snf.mvic.widget.RxDialogDataError;
import com.plattysoft.leonids.ParticleSystem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;
import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Implements the calendar callbacks itself, yet its own onCalendarSelect, onCalendarOutOfRange and
 * onYearChange have empty bodies and onCalendarIntercept returns false, so the working selection
 * and month logic lives in the anonymous listeners that initData registers and in onClick.
 */
public class NewLogFragment extends BaseFragment implements
        CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener,
        View.OnClickListener {


    /**
     * Root view inflated in onCreateView; initData looks up calendarLayout through it, so initData
     * can only run after onCreateView has stored it.
     */
    private View view;
    private RelativeLayout rl_home_top_moodlist;
    private TextView tv_log_title;
    private TextView tv_log_today;
    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    private ImageView iv_add;
    private int mYear;
    /**
     * Year and unpadded month of today, set in initData and set again by both back-to-today taps;
     * onMonthChange compares every shown month against it through CommonUtil.isDateOneBigger.
     */
    private String currentDate = "";
    /**
     * Band code of cycleLength minus nowPeriod, set in initData: 4 when the gap is above 19 days,
     * 3 when it is 10 to 19, 2 when it is 9 or less. The select listener reads it for dates in the
     * current cycle, and HistogramBean rows store the same code through setCycleNum for past
     * cycles.
     */
    private int cycleNum = 0;
    /**
     * Days per cycle from the cycleLength pref, whose default is 0. calculateToday takes a modulo
     * by it and initData and addLogList divide by it, so the pref has to hold a nonzero value
     * before this screen runs or those expressions throw ArithmeticException.
     */
    private int cycleLength;
    /**
     * Default period length from the periodLength pref; it is used for predicted cycles after the
     * current one, and the get-period button copies it into nowPeriodLength when a new cycle
     * starts.
     */
    private int periodLength;
    /**
     * Every day inside a recorded past period, expanded from HistogramBean rows by initData and by
     * addLogList, each of which clears it before refilling.
     */
    private List<String> historyDates = new ArrayList<>();
    /**
     * 历史预计排卵期
     */
    private List<String> historyOvulationDates = new ArrayList<>();
    private ConstraintLayout cl_show_ad_over_tips;
    private LinearLayout ll_tips;
    private AnyLayer anyLayer;
    private ImageView iv_tips;
    private boolean isScrollMonth = false;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 选择的日期
     */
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

    /**
     * Month of the first HistogramBean row that findAll returns, or lastDate when the table is
     * empty; the select listener reacts only to dates on or after it, and it is also handed to
     * setNotSelectDate.
     */
    private String historyLastDate;

    /**
     * Length of the period that began on lastDate, read from nowPeriodLength. The remove-period
     * button changes it to the number of days from lastDate, and the get-period button resets it
     * to periodLength when it closes a cycle.
     */
    private int nowPeriod;

    private ParticleSmasher smasher;

    private RecyclerView moodlist_recyclerview;
    private MoodListAdapter moodListAdapter;
    /**
     * Item list shared with moodListAdapter; addMoodList clears and refills this same list
     * instance rather than replacing it.
     */
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    private MoodListDialogAdapter moodListDialogAdapter;
    /**
     * Backing list for moodListDialogAdapter; addDialogMoodList clears and refills the same
     * instance, which is why notifyDataSetChanged in onActivityResult is enough to show new
     * contents in an open sheet.
     */
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();
    /**
     * Most recent bottom sheet built by showAddDialog; onClick checks isShow on it to avoid a
     * second sheet, and onActivityResult dismisses it when the date's record no longer exists.
     */
    private AnyLayer addDialog;
    private LinearLayout ll_calendar_zh;
    private LinearLayout ll_calendar_en;

    private ConstraintLayout iv_care_ad;
    private ConstraintLayout csl_log_banner;
    private FrameLayout banner_container;
    private ImageView iv_close_ad;

    /**
     * Start date of the current cycle from the lastDate pref, and the base of nearly all phase
     * arithmetic; it is null when the pref was never written, since that is the default passed to
     * getString.
     */
    private String lastDate;
    /**
     * 是否广告加载成功
     */
    private boolean isGoogleAdLoad = false;
    /**
     * Time of the previous accepted calendar selection; the select listener compares it with the
     * current time to recognise a second tap on the same day within 500 ms.
     */
    private long clickTime = 0L;
    /**
     * 上次可以点击的时间
     */
    private long lastClickTime = 0L;
    /**
     * True while RxDialogCalendar from a double tap or the data-error dialog from
     * showDialogDataError is open, so only one of them is shown at a time; the dismiss listener of
     * each clears it.
     */
    private boolean isDialogShow = false;
    /**
     * Blocks a second launch of RecordActivity or the theme screen after the first tap; nothing
     * here clears it except onResume, so it allows one launch per return to this fragment.
     */
    private boolean isButtonClick = false;


    /**
     * Only inflates the layout and binds the views to fields; clicks are wired in onViewCreated
     * and data is drawn by initData, both of which rely on these fields being non-null.
     */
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
     * Shows or hides the log banner area; csl_log_banner is bound in onCreateView, so this has to
     * be called after the view exists.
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

        // Read before calculateToday below, which computes today's cycle day from this field; the
        // same pref is read again in initData on each resume.
        lastDate = PreferenceUtil.getString("lastDate", null);

        // Device language picks which calendar header, day label and title are visible. The header
        // text itself is written by calculateToday according to the separate language pref, so the
        // two choices are independent.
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

        // The calendar may scroll back only to the month of the first HistogramBean row, or to the
        // month of lastDate when the table is empty; the start day is always 1 and the end is
        // fixed at 2099-12-31. When there is neither a row nor a lastDate no range is set here.
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if (histogramBeans.size() != 0) {
            String month = histogramBeans.get(0).getMonth();
            // Only parts 0 and 1 are used, as year and month, so the month string must start with
            // numeric year and month separated by dashes.
            String[] split = month.split("-");
            mCalendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
        } else if (!TextUtils.isEmpty(lastDate)) {
            String[] split = lastDate.split("-");
            mCalendarView.setRange(Integer.parseInt(split[0]), Integer.parseInt(split[1]), 1, 2099, 12, 31);
        }

        ((HomeActivity) requireActivity()).showGuidePage();


        // Header for today is computed here, before selectDate exists for today, because
        // calculateToday works from lastDate alone.
        calculateToday();

        Calendar calendar = Calendar.getInstance();

        // Today as year, unpadded month and day joined by dashes, the same form used as the
        // SymptomBean date key and built by the select listener, so lookups by selectDate match
        // stored records.
        selectDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);


        // The scroll runs 100 ms later through a Handler on the current thread rather than
        // directly; it uses the calendar instance captured above, so it moves to the day read at
        // that moment.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mCalendarView.scrollToCalendar(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
            }
        }, 100);

        tv_price.setText("¥" + CommonUtil.getPrice());

        // Banner area logic: when isShowAdOrPro is false the banner is hidden. When it is true, a
        // day-pro user or a first launch keeps the banner hidden, and in the remaining case the
        // banner is shown and showBannerAd fills banner_container with the ad server and adJson
        // parameters from BFYConfig.
        if (CommonUtil.isShowAdOrPro()) {
            //去广告
            if (CommonUtil.isDayPro()) {
                csl_log_banner.setVisibility(View.GONE);
                iv_free_ad.setVisibility(View.GONE);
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

        // The csl_free_ad offer is hidden once the isPro pref is true; otherwise
        // CommonUtil.isShowAd decides whether it is visible.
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
     * The null checks let this be called whether or not onCreateView has bound the views yet;
     * iv_care_ad is bound in the same pass as iv_free_ad, so the single check covers both.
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
     * Hides both the free-ad offer and the banner area, each guarded in case the views are not
     * bound yet.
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
     * Shows the remove-period button for the device language and hides the other language's copy,
     * then hides both get-period and both back-to-today buttons. Every caller passes VISIBLE then
     * GONE, so each call leaves remove-period as the only period button visible.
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
     * Colors both header day labels by phase code, 0 for period, 1 for ovulation and 2 for normal,
     * the same codes each caller posts as the changeBg event. Skin 2 uses one color for every
     * code, skins 3, 4 and 5 and the default skin each map the three codes to their own colors,
     * and any other code leaves the colors as they were.
     */
    private void setTopTextColor(int type) {
        // The skin_num pref is read again for each comparison; when it is absent the empty default
        // matches none of 2 to 5 and the default colors apply.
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

    /**
     * Sets the header for today from lastDate, cycleLength and nowPeriod and publishes logLastDate
     * and logCycleLenght through AppConstant. It sorts the cycle into one of three bands by
     * cycleLength minus nowPeriod, finds which part of the band today falls in, and then sets the
     * top image, background, add icon, text color, day text, a changeBg event and the period
     * buttons to match.
     */
    private void calculateToday() {
        // Today's view: the about icon is shown and both back-to-today links are hidden; the
        // select listener hides the icon again for any other day.
        iv_about.setVisibility(View.VISIBLE);
        tv_log_today.setVisibility(View.GONE);

        tv_log_today_zh.setVisibility(View.GONE);

        // The pref default of 0 would make the modulo below throw, so the cycle length must
        // already be stored when this runs.
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);

        // History rows are read only for the first row's month, which becomes historyLastDate here
        // and the shared AppConstant.logLastDate.
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);

        if (histogramBeans.size() != 0) {
            historyLastDate = histogramBeans.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }

        if (histogramBeans.size() != 0) {
            AppConstant.logLastDate = histogramBeans.get(0).getMonth();
        } else {
            AppConstant.logLastDate = lastDate;
        }
        AppConstant.logCycleLenght = cycleLength;

        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);

        // day of the current cycle, starting at 1
        int gapCount = CommonUtil.getGapCount(lastDate) % cycleLength + 1;

        // Long band, more than 19 days from the period end to the next start: after the period
        // come some normal days, then a 10-day ovulation window, then normal days to the end. With
        // cycleLength 28 and nowPeriod 5 the early limit is 28-5-19 = 4, so cycle days 1-5 are
        // period, 6-9 normal days 1-4, 10-19 ovulation days 1-10, and 20-28 normal days 1-9.
        if (cycleLength - nowPeriod > 19) {
            // nowPeriod - gapCount >= 0 means gapCount is at most nowPeriod, so with a 5-day
            // period day 5 still counts as a period day and day 6 does not.
            if (nowPeriod - gapCount >= 0) {
                // The changeBg event carries the phase code as a string to EventBus subscribers;
                // the same codes are passed to setTopTextColor just below.
                EventBus.getDefault().post("0", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_period);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_period);
                iv_add.setImageResource(R.mipmap.icon_add);

                setTopTextColor(0);

                // Header text follows the language pref rather than CommonUtil.localeLanguage, and
                // only the label for that language is written; tv_top_content is written in both
                // cases.
                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    tv_top_day_zh.setText("姨妈期第" + gapCount + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：极低");
                } else {
                    tv_top_day.setText("Period day " + gapCount);
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：Low");
                }
                // Period days, the early normal days and the ovulation window all show only the
                // remove-period button.
                setButtonVisibleOrGone(View.VISIBLE, View.GONE);
            } else if (gapCount - nowPeriod <= cycleLength - nowPeriod - 19){
                EventBus.getDefault().post("2", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_normal);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                iv_add.setImageResource(R.mipmap.icon_add_normal);

                setTopTextColor(2);

                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    tv_top_day_zh.setText("安全期第" + (gapCount - nowPeriod) + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：低");
                } else {
                    tv_top_day.setText("Normal day " + (gapCount - nowPeriod));
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：Medium");
                }

                setButtonVisibleOrGone(View.VISIBLE, View.GONE);

            } else if(gapCount - nowPeriod <= cycleLength - nowPeriod - 9) {
                EventBus.getDefault().post("1", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_ovulation);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_ovulation);
                iv_add.setImageResource(R.mipmap.icon_add_ovulation);

                setTopTextColor(1);

                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    tv_top_day_zh.setText("排卵期第" + (gapCount - nowPeriod -(cycleLength-nowPeriod-19)) + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：高");
                } else {
                    tv_top_day.setText("Ovulation day " + (gapCount - nowPeriod -(cycleLength-nowPeriod-19)));
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：High");
                }
                setButtonVisibleOrGone(View.VISIBLE, View.GONE);
            } else {
                EventBus.getDefault().post("2", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_normal);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                iv_add.setImageResource(R.mipmap.icon_add_normal);

                setTopTextColor(2);

                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    tv_top_day_zh.setText("安全期第" + (gapCount - nowPeriod -(cycleLength-nowPeriod-19)-10) + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：低");
                } else {
                    tv_top_day.setText("Normal day " + (gapCount - nowPeriod -(cycleLength-nowPeriod-19)-10));
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：Medium");
                }

                if ("zh".equals(CommonUtil.localeLanguage())) {
                    btn_period_get_zh.setVisibility(View.VISIBLE);
                    btn_period_get.setVisibility(View.GONE);
                } else {
                    btn_period_get.setVisibility(View.VISIBLE);
                    btn_period_get_zh.setVisibility(View.GONE);
                }

                btn_period_remove_zh.setVisibility(View.GONE);
                btn_period_remove.setVisibility(View.GONE);
                btn_period_today.setVisibility(View.GONE);
                btn_period_today_zh.setVisibility(View.GONE);
            }
        } else if (cycleLength - nowPeriod > 9 && cycleLength - nowPeriod <= 19) {
            if (nowPeriod - gapCount >= 0) {
                EventBus.getDefault().post("0", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_period);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_period);
                iv_add.setImageResource(R.mipmap.icon_add);

                setTopTextColor(0);
                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    tv_top_day_zh.setText("姨妈期第" + gapCount + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：极低");
                } else {
                    tv_top_day.setText("Period day " + gapCount);
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：Low");
                }
                setButtonVisibleOrGone(View.VISIBLE, View.GONE);
            } else if (gapCount - nowPeriod <= cycleLength - nowPeriod - 9){
                EventBus.getDefault().post("1", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_ovulation);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_ovulation);
                iv_add.setImageResource(R.mipmap.icon_add_ovulation);

                setTopTextColor(1);

                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    tv_top_day_zh.setText("排卵期第" + (gapCount - nowPeriod) + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：高");
                } else {
                    tv_top_day.setText("Ovulation day " + (gapCount - nowPeriod));
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：High");
                }
                setButtonVisibleOrGone(View.VISIBLE, View.GONE);
            } else {
                EventBus.getDefault().post("2", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_normal);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                iv_add.setImageResource(R.mipmap.icon_add_normal);

                setTopTextColor(2);

                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    tv_top_day_zh.setText("安全期第" + (gapCount - nowPeriod -(cycleLength-nowPeriod-9)) + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：低");
                } else {
                    tv_top_day.setText("Normal day " + (gapCount - nowPeriod -(cycleLength-nowPeriod-9)));
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：Medium");
                }

                if ("zh".equals(CommonUtil.localeLanguage())) {
                    btn_period_get_zh.setVisibility(View.VISIBLE);
                    btn_period_get.setVisibility(View.GONE);
                } else {
                    btn_period_get.setVisibility(View.VISIBLE);
                    btn_period_get_zh.setVisibility(View.GONE);
                }

                btn_period_remove_zh.setVisibility(View.GONE);
                btn_period_remove.setVisibility(View.GONE);
                btn_period_today.setVisibility(View.GONE);
                btn_period_today_zh.setVisibility(View.GONE);
            }
        } else if (cycleLength - nowPeriod <= 9) {
            if (nowPeriod - gapCount >= 0) {
                EventBus.getDefault().post("0", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_period);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_period);
                iv_add.setImageResource(R.mipmap.icon_add);

                setTopTextColor(0);

                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    tv_top_day_zh.setText("姨妈期第" + gapCount + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：极低");
                } else {
                    tv_top_day.setText("Period day " + gapCount);
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：Low");
                }
                setButtonVisibleOrGone(View.VISIBLE, View.GONE);
            } else {
                EventBus.getDefault().post("2", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_normal);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                iv_add.setImageResource(R.mipmap.icon_add_normal);

                setTopTextColor(2);

                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    tv_top_day_zh.setText("安全期第" + (gapCount - nowPeriod) + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：低");
                } else {
                    tv_top_day.setText("Normal day " + (gapCount - nowPeriod));
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：Medium");
                }

                if ("zh".equals(CommonUtil.localeLanguage())) {
                    btn_period_get_zh.setVisibility(View.VISIBLE);
                    btn_period_get.setVisibility(View.GONE);
                } else {
                    btn_period_get.setVisibility(View.VISIBLE);
                    btn_period_get_zh.setVisibility(View.GONE);
                }

                btn_period_remove_zh.setVisibility(View.GONE);
                btn_period_remove.setVisibility(View.GONE);
                btn_period_today.setVisibility(View.GONE);
                btn_period_today_zh.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds one day mark for the calendar from the date, a scheme color, the scheme text that the
     * select listener reads back ("0" period, "1" ovulation) and the sign flag. Callers build two
     * equal instances per day, one of them only for its toString key in the map handed to
     * setSchemeDate.
     */
    private com.haibin.calendarview.Calendar getSchemeCalendar(int year, int month, int day, int color, String text, boolean sign) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        calendar.setSign(sign);
        return calendar;
    }

    /**
     * Only logs the visibility flag before handing it to the superclass; no data is refreshed
     * here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.e("1903", "isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }


    //flow --------------------------

    private void changeFlow() {
        Log.e("1903", "isVisibleToUser: " );
        if ("zh".equals(CommonUtil.localeLanguage())) {
            // The phase is read back from the label text: the Chinese day label contains this word
            // only on period days, so a period day keeps its flow.
            if (!tv_top_day_zh.getText().toString().contains("姨妈")) {
                List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                if (symptomBeans != null) {
                    if (symptomBeans.size() != 0) {
                        SymptomBean currentSymptomBean = symptomBeans.get(0);
                        SymptomBean newSymptomBeen = new SymptomBean();
                        // An empty string is how this code marks no flow; the period flag and
                        // every other field are copied unchanged.
                        newSymptomBeen.setFlow("");
                        newSymptomBeen.setPeriod(currentSymptomBean.isPeriod());
                        newSymptomBeen.setDate(currentSymptomBean.getDate());
                        newSymptomBeen.setMood(currentSymptomBean.getMood());
                        newSymptomBeen.setNotes(currentSymptomBean.getNotes());
                        newSymptomBeen.setSex(currentSymptomBean.getSex());
                        newSymptomBeen.setSymptoms(currentSymptomBean.getSymptoms());
                        // Deleting before the conditional save means a copy with nothing left in
                        // it leaves no row at all for the date.
                        DataSupport.deleteAll(SymptomBean.class, "date=?",selectDate);

                        // Mood, sex and notes must be non-null strings here, since equals is
                        // called on each of them.
                        if (!newSymptomBeen.getMood().equals("")) {
                            newSymptomBeen.save();
                        } else if (!newSymptomBeen.getSex().equals("")) {
                            newSymptomBeen.save();
                        } else if (!newSymptomBeen.getNotes().equals("")){
                            newSymptomBeen.save();
                        } else if (newSymptomBeen.getSymptoms() != null && newSymptomBeen.getSymptoms().size() != 0) {
                            newSymptomBeen.save();
                        }
                    }
                }
            }
        } else {
            // Same steps for the English label, compared in lower case, which contains "period"
            // only on period days.
            if (!tv_top_day.getText().toString().toLowerCase().contains("period")) {
                List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                if (symptomBeans != null) {
                    if (symptomBeans.size() != 0) {
                        SymptomBean currentSymptomBean = symptomBeans.get(0);
                        SymptomBean newSymptomBeen = new SymptomBean();
                        newSymptomBeen.setFlow("");
                        newSymptomBeen.setPeriod(currentSymptomBean.isPeriod());
                        newSymptomBeen.setDate(currentSymptomBean.getDate());
                        newSymptomBeen.setMood(currentSymptomBean.getMood());
                        newSymptomBeen.setNotes(currentSymptomBean.getNotes());
                        newSymptomBeen.setSex(currentSymptomBean.getSex());
                        newSymptomBeen.setSymptoms(currentSymptomBean.getSymptoms());
                        DataSupport.deleteAll(SymptomBean.class, "date=?",selectDate);

                        if (!newSymptomBeen.getMood().equals("")) {
                            newSymptomBeen.save();
                        } else if (!newSymptomBeen.getSex().equals("")) {
                            newSymptomBeen.save();
                        } else if (!newSymptomBeen.getNotes().equals("")){
                            newSymptomBeen.save();
                        } else if (newSymptomBeen.getSymptoms() != null && newSymptomBeen.getSymptoms().size() != 0) {
                            newSymptomBeen.save();
                        }
                    }
                }
            }
        }

        // Second pass over all records: a row not flagged as period whose mood, sex and notes are
        // empty and whose symptom list is null or empty is deleted by its date.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean symptomBean = AppConstant.symptomBeans.get(i);
                if (!symptomBean.isPeriod()) {
                    if (symptomBean.getMood().equals("") && symptomBean.getSex().equals("") && symptomBean.getNotes().equals("") && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0)) {
                        DataSupport.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                    }
                }
            }
        }

        // Reloaded after the deletes so that AppConstant.symptomBeans matches the table.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
    }
    //flow --------------------------

    private void initData() {
        // Rebuilds everything that depends on stored data: it reloads cycle prefs and history,
        // shows the record strip for selectDate, sets cycleNum, registers the month and select
        // listeners, and recomputes the day marks. It runs on each onResume, after each period
        // edit and for results 101 and 102, so all of its steps must be safe to repeat; the
        // listeners are set again on each call.
        isScrollMonth = false;
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if (histogramBeans.size() != 0) {
            historyLastDate = histogramBeans.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }
        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);
        // Same strip logic as in the select listener: when the date has a record the add icon
        // hides and the record's icons show, with a new horizontal layout manager and adapter
        // created on each call.
        List<SymptomBean> symptomBeans = DataSupport.where("date=?",selectDate).find(SymptomBean.class);
        if(symptomBeans != null && symptomBeans.size() != 0){
            Log.e("1904","size: " + symptomBeans.size() );
            iv_add.setVisibility(View.GONE);
            addMoodList(symptomBeans.get(0));
            rl_home_top_moodlist.setVisibility(View.VISIBLE);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            moodlist_recyclerview.setLayoutManager(manager);
            // A tap on any item of the strip opens the bottom sheet for selectDate.
            moodListAdapter = new MoodListAdapter(getActivity(),moodListBeans,new OnRecyclerViewClick(){
                @Override
                public void setOnRecyclerViewClick() {
                    showAddDialog();
                }
            });
            moodlist_recyclerview.setAdapter(moodListAdapter);
        }else{
            iv_add.setVisibility(View.VISIBLE);
            rl_home_top_moodlist.setVisibility(View.GONE);
        }
        // Same limits as the bands in calculateToday; cycleNum is later read by the select
        // listener for dates inside the current cycle.
        if (cycleLength - nowPeriod > 19) {
            cycleNum = 4;
        } else if (cycleLength - nowPeriod > 9 && (cycleLength - nowPeriod <= 19)) {
            cycleNum = 3;
        } else if ((cycleLength - nowPeriod) <= 9) {
            cycleNum = 2;
        }
        Calendar instance = Calendar.getInstance();
        // The month is not zero-padded, for example "2024-3". That matches the format that
        // onMonthChange builds, and both strings are compared by isDateOneBigger.
        currentDate = instance.get(Calendar.YEAR) + "-" + (instance.get(Calendar.MONTH) + 1);
        mCalendarLayout = view.findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setNotSelectDate(historyLastDate);
        //设置年份变化监听
        mCalendarView.setOnYearChangeListener(this);
        Calendar today = Calendar.getInstance();
        mCalendarView.setOnCalendarInterceptListener(this);
        // Runs for each month the calendar shows. It writes both titles from the shown year and
        // month, then acts on the code CommonUtil.isDateOneBigger returns for the shown month
        // compared with currentDate.
        mCalendarView.setOnMonthChangeListener(new
                                                   CalendarView.OnMonthChangeListener() {
                                                       @Override
                                                       public void onMonthChange(int year, int month) {
                                                           Log.e("1903", "year: " + year + " , month: " + month);
                                                           String date = year + "-" + month;
                                                           tv_log_title.setText(CommonUtil.transMonthOfYearToEnglish(date));
                                                           tv_log_title_en.setText(CommonUtil.transMonthOfYearToEnglish(date));
                                                           // Code 0: when the shown month is today's month the
                                                           // calendar scrolls to the day held in instance, then
                                                           // the marks are rebuilt for the shown month.
                                                           if (CommonUtil.isDateOneBigger(date, currentDate) == 0) {
                                                               // today is captured once when initData runs, so it
                                                               // is the day the fragment was set up.
                                                               if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) + 1 == month) {
                                                                   Log.e("1906", "selectDay: " + selectDate);
                                                                   mCalendarView.scrollToCalendar(instance.get(Calendar.YEAR), instance.get(Calendar.MONTH) + 1, instance.get(Calendar.DAY_OF_MONTH));
                                                                   Log.e("1906", "=====");
                                                               }
                                                               addLogList(year, month);
                                                               isScrollMonth = true;
                                                           } else if (CommonUtil.isDateOneBigger(date, currentDate) == 1) {
                                                               Log.e("1906", "iv_about: ");
                                                               iv_about.setVisibility(View.GONE);
                                                               tv_log_today.setVisibility(View.GONE);
                                                               tv_log_today_zh.setVisibility(View.GONE);
                                                               addLogList(year, month);
                                                               isScrollMonth = true;
                                                               if ("zh".equals(CommonUtil.localeLanguage())) {
                                                                   btn_period_today_zh.setVisibility(View.VISIBLE);
                                                                   btn_period_today.setVisibility(View.GONE);
                                                               } else {
                                                                   btn_period_today.setVisibility(View.VISIBLE);
                                                                   btn_period_today_zh.setVisibility(View.GONE);
                                                               }
                                                               btn_period_remove_zh.setVisibility(View.GONE);
                                                               btn_period_remove.setVisibility(View.GONE);
                                                               btn_period_get_zh.setVisibility(View.GONE);
                                                               btn_period_get.setVisibility(View.GONE);
                                                           } else if (CommonUtil.isDateOneBigger(date, currentDate) == 2) {
                                                               Log.e("1906", "iv_about: ");
                                                               iv_about.setVisibility(View.GONE);
                                                               tv_log_today.setVisibility(View.GONE);
                                                               tv_log_today_zh.setVisibility(View.GONE);
                                                               if ("zh".equals(CommonUtil.localeLanguage())) {
                                                                   btn_period_today_zh.setVisibility(View.VISIBLE);
                                                                   btn_period_today.setVisibility(View.GONE);
                                                               } else {
                                                                   btn_period_today.setVisibility(View.VISIBLE);
                                                                   btn_period_today_zh.setVisibility(View.GONE);
                                                               }
                                                               btn_period_remove_zh.setVisibility(View.GONE);
                                                               btn_period_remove.setVisibility(View.GONE);
                                                               btn_period_get_zh.setVisibility(View.GONE);
                                                               btn_period_get.setVisibility(View.GONE);
                                                           }
                                                       }
                                                   });
        // Registered after setOnCalendarSelectListener(this), whose handler in this class is
        // empty, so the selection logic sits here. It acts only on dates on or after
        // historyLastDate and picks the reference cycle by where the date falls: on or after the
        // predicted next start, inside the current cycle, or before lastDate.
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                Log.e("1904","isClick: " + isClick);
                // Built in the same unpadded year-month-day form as selectDate and the SymptomBean
                // date key.
                String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                // Taps on dates before historyLastDate change nothing: selectDate, clickTime and
                // the header keep their previous values.
                if (CommonUtil.getGapCount(historyLastDate, date) >= 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // a second click on the same day within 500 ms opens the record page
                    if(selectDate.equals(date)){
                        // The second tap must come within 500 ms of clickTime and be reported with
                        // isClick true; selections reported with isClick false never open a
                        // screen.
                        if ((Math.abs(currentTimeMillis - clickTime) < 500) && isClick) {
                            // The selected day must not lie after today: the gap from today to
                            // selectDate has to be 0 or below.
                            if (CommonUtil.getGapCount(today.get(Calendar.YEAR)+"-"+(today.get(Calendar.MONTH)+1)+"-"+today.get(Calendar.DAY_OF_MONTH), selectDate) <= 0) {
                                List<SymptomBean> symptomBeans = DataSupport.where("date=?",selectDate).find(SymptomBean.class);
                                // A day with a stored record opens the bottom sheet; a day without
                                // one opens RecordActivity for a new record.
                                if(symptomBeans != null && symptomBeans.size() != 0){
                                    showAddDialog();
                                }else{
                                    // isButtonClick is cleared only in onResume, so repeated
                                    // double taps launch RecordActivity once per return to this
                                    // screen.
                                    if (isButtonClick) return;
                                    isButtonClick = true;
                                    CommonUtil.mobclickAnalytics(requireActivity(), "028_.2.1.0_function3");
                                    Intent intent = new Intent(getActivity(),RecordActivity.class);
                                    intent.putExtra("selectDate",selectDate);
                                    // isPeriod for dates in the current cycle is true while the
                                    // gap from lastDate is below nowPeriod: with nowPeriod 5,
                                    // offsets 0-4 are period days and offset 5 is not.
                                    if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                                        if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                                            intent.putExtra("isPeriod",true);
                                        } else {
                                            intent.putExtra("isPeriod",false);
                                        }
                                    }else{
                                        // Dates before lastDate use the nearest history row
                                        // starting on or before selectDate; get(0) needs
                                        // getNearLastDate to find a row within 99 days, otherwise
                                        // the list is empty.
                                        List<HistogramBean> historyList = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                                        HistogramBean bean = historyList.get(0);
                                        if (CommonUtil.getGapCount(bean.getMonth(), selectDate) < bean.getPeriod()) {
                                            intent.putExtra("isPeriod",true);
                                        } else {
                                            intent.putExtra("isPeriod",false);
                                        }
                                    }
                                    // Started without a request code, so this launch returns
                                    // nothing to onActivityResult; the screen is refreshed by
                                    // onResume when the user comes back.
                                    startActivity(intent);
                                }
                            }else{
                                // A day after today shows the calendar notice instead, opened at
                                // most once at a time; its dismiss listener resets isDialogShow.
                                if (!isDialogShow) {
                                    RxDialogCalendar dialog = new RxDialogCalendar(getActivity());
                                    dialog.setCanceledOnTouchOutside(true);
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialogInterface) {
                                            isDialogShow = false;
                                        }
                                    });
                                    dialog.show();
                                    isDialogShow = true;
                                }
                            }
                        }
                    }
                    // The time stamp and selection are updated for every tap that passed the
                    // historyLastDate check, whether or not the double-tap branch ran.
                    clickTime = System.currentTimeMillis();
                    selectDate = date;
                    // Three reference cycles: dates on or after lastDate plus cycleLength fall in
                    // predicted future cycles and use periodLength; dates from lastDate up to that
                    // use nowPeriod and cycleNum; earlier dates use the nearest HistogramBean row.
                    if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate, cycleLength), date) >= 0) {
                        // The phase comes from the mark's scheme text set by initData or
                        // addLogList: "0" is a period day, "1" an ovulation day, and anything
                        // else, including an unmarked day, is shown as normal.
                        if ("0".equals(calendar.getScheme())) {
                            EventBus.getDefault().post("0", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_period);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_period);
                            iv_add.setImageResource(R.mipmap.icon_add);
                            setTopTextColor(0);
                            if (PreferenceUtil.getString("language","").equals("zh")) {
                                // Day of the cycle is (gap + 1) % cycleLength: with cycleLength
                                // 28, a date 30 days after lastDate gives 31 % 28 = 3. The last
                                // day of a cycle gives 0, which the normal branches below treat as
                                // a case of its own.
                                tv_top_day_zh.setText("姨妈期第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天");
                                tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：极低");
                            }else{
                                tv_top_day.setText("Period day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength));
                                tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Low");
                            }
                            setButtonVisibleOrGone(View.VISIBLE, View.GONE);
                        } else if ("1".equals(calendar.getScheme())) {
                            EventBus.getDefault().post("1", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_ovulation);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_ovulation);
                            iv_add.setImageResource(R.mipmap.icon_add_ovulation);
                            setTopTextColor(1);
                            // Long band ovulation day removes the period and the early normal
                            // days: with cycleLength 28 and periodLength 5, cycle day 12 gives
                            // 12-5-4 = 3.
                            if (cycleLength - periodLength > 19) {
                                if (PreferenceUtil.getString("language", "").equals("zh")) {
                                    tv_top_day_zh.setText("排卵期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength - (cycleLength - periodLength - 19)) + "天");
                                    tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：高");
                                }else{
                                    tv_top_day.setText("Ovulation day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength - (cycleLength - periodLength - 19)));
                                    tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：High");
                                }
                            } else if (cycleLength - periodLength > 9 && (cycleLength - periodLength <= 19)) {
                                if (PreferenceUtil.getString("language", "").equals("zh")) {
                                    tv_top_day_zh.setText("排卵期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength) + "天");
                                    tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：高");
                                }else{
                                    tv_top_day.setText("Ovulation day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength));
                                    tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：High");
                                }
                            }
                            setButtonVisibleOrGone(View.VISIBLE, View.GONE);
                        } else {
                            EventBus.getDefault().post("2", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_normal);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                            iv_add.setImageResource(R.mipmap.icon_add_normal);
                            // Long band normal days fall into three cases: modulo 0 (the last
                            // cycle day), days before the ovulation window, and days after it.
                            if (cycleLength - periodLength > 19) {
                                // Modulo 0 is the cycle's last day: the cycle text shows
                                // cycleLength, and the normal day is (c-p) - (c-p-19) - 10, which
                                // is 9 for any cycle and period in this band.
                                if ((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength)) == 0) {
                                    setTopTextColor(2);
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + ((cycleLength - periodLength) - (cycleLength - periodLength - 19) - 10) + "天");
                                        tv_top_content.setText("周期: 第" + (cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + ((cycleLength - periodLength) - (cycleLength - periodLength - 19) - 10));
                                        tv_top_content.setText("Cycle: day " + (cycleLength) + "    Pregnancy：Medium");
                                    }
                                    if ("zh".equals(CommonUtil.localeLanguage())) {
                                        btn_period_get_zh.setVisibility(View.VISIBLE);
                                        btn_period_get.setVisibility(View.GONE);
                                    } else {
                                        btn_period_get.setVisibility(View.VISIBLE);
                                        btn_period_get_zh.setVisibility(View.GONE);
                                    }
                                    btn_period_remove_zh.setVisibility(View.GONE);
                                    btn_period_remove.setVisibility(View.GONE);
                                    btn_period_today.setVisibility(View.GONE);
                                    btn_period_today_zh.setVisibility(View.GONE);
                                } else if (((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength)) - periodLength) <= (cycleLength - periodLength - 19)) {
                                    setTopTextColor(2);
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + ((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength)) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + ((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength)) - periodLength));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Medium");
                                    }
                                    setButtonVisibleOrGone(View.VISIBLE, View.GONE);
                                } else {
                                    setTopTextColor(2);
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength - (cycleLength - periodLength - 19) - 10) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength - (cycleLength - periodLength - 19) - 10));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Medium");
                                    }
                                    if ("zh".equals(CommonUtil.localeLanguage())) {
                                        btn_period_get_zh.setVisibility(View.VISIBLE);
                                        btn_period_get.setVisibility(View.GONE);
                                    } else {
                                        btn_period_get.setVisibility(View.VISIBLE);
                                        btn_period_get_zh.setVisibility(View.GONE);
                                    }
                                    btn_period_remove_zh.setVisibility(View.GONE);
                                    btn_period_remove.setVisibility(View.GONE);
                                    btn_period_today.setVisibility(View.GONE);
                                    btn_period_today_zh.setVisibility(View.GONE);
                                }
                            } else if (cycleLength - periodLength > 9 && (cycleLength - periodLength <= 19)) {
                                setTopTextColor(2);
                                if ((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength)) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + ((cycleLength - periodLength) - (cycleLength - periodLength - 9)) + "天");
                                        tv_top_content.setText("周期: 第" + (cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + ((cycleLength - periodLength) - (cycleLength - periodLength - 9)));
                                        tv_top_content.setText("Cycle: day " + (cycleLength) + "    Pregnancy：Medium");
                                    }
                                } else {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength - (cycleLength - periodLength - 9)) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength - (cycleLength - periodLength - 9)));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Medium");
                                    }
                                }
                                if ("zh".equals(CommonUtil.localeLanguage())) {
                                    btn_period_get_zh.setVisibility(View.VISIBLE);
                                    btn_period_get.setVisibility(View.GONE);
                                } else {
                                    btn_period_get.setVisibility(View.VISIBLE);
                                    btn_period_get_zh.setVisibility(View.GONE);
                                }
                                btn_period_remove_zh.setVisibility(View.GONE);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_today.setVisibility(View.GONE);
                                btn_period_today_zh.setVisibility(View.GONE);
                            } else {
                                setTopTextColor(2);
                                if ((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength)) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (cycleLength - periodLength) + "天");
                                        tv_top_content.setText("周期: 第" + (cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (cycleLength - periodLength));
                                        tv_top_content.setText("Cycle: day " + (cycleLength) + "    Pregnancy：Medium");
                                    }
                                } else {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Medium");
                                    }
                                }
                                if ("zh".equals(CommonUtil.localeLanguage())) {
                                    btn_period_get_zh.setVisibility(View.VISIBLE);
                                    btn_period_get.setVisibility(View.GONE);
                                } else {
                                    btn_period_get.setVisibility(View.VISIBLE);
                                    btn_period_get_zh.setVisibility(View.GONE);
                                }
                                btn_period_remove_zh.setVisibility(View.GONE);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_today.setVisibility(View.GONE);
                                btn_period_today_zh.setVisibility(View.GONE);
                            }
                        }
                        // A non-negative one-argument gap leads to the add path, with the record
                        // strip or the add icon; a negative gap shows iv_add_not, whose tap only
                        // opens RxDialogCalendar.
                        if (CommonUtil.getGapCount(date) >= 0) {
                            iv_add_not.setVisibility(View.GONE);
                            List<SymptomBean> symptomBeans = DataSupport.where("date=?",selectDate).find(SymptomBean.class);
                            if(symptomBeans != null && symptomBeans.size() != 0){
                                Log.e("1904","size: " + symptomBeans.size() );
                                iv_add.setVisibility(View.GONE);
                                addMoodList(symptomBeans.get(0));
                                rl_home_top_moodlist.setVisibility(View.VISIBLE);
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                moodlist_recyclerview.setLayoutManager(manager);
                                moodListAdapter = new MoodListAdapter(getActivity(),moodListBeans,new OnRecyclerViewClick(){
                                    @Override
                                    public void setOnRecyclerViewClick() {
                                        showAddDialog();
                                    }
                                });
                                moodlist_recyclerview.setAdapter(moodListAdapter);
                            }else{
                                iv_add.setVisibility(View.VISIBLE);
                                rl_home_top_moodlist.setVisibility(View.GONE);
                            }
                        } else {
                            iv_add_not.setVisibility(View.VISIBLE);
                            iv_add.setVisibility(View.GONE);
                            rl_home_top_moodlist.setVisibility(View.GONE);
                        }
                        Log.e("1904", "selectGapDay: " + CommonUtil.getGapCount(date));
                        // Gap 0 recomputes the header through calculateToday, which also shows the
                        // about icon and hides the back-to-today links; any other gap hides the
                        // about icon.
                        if (CommonUtil.getGapCount(date) == 0) {
                            calculateToday();
                        }else{
                            iv_about.setVisibility(View.GONE);
                        }
                        // Negative gap: among the period buttons only back-to-today stays visible,
                        // and both back-to-today links are hidden.
                        if (CommonUtil.getGapCount(date) < 0) {
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                btn_period_today_zh.setVisibility(View.VISIBLE);
                                btn_period_today.setVisibility(View.GONE);
                            } else {
                                btn_period_today.setVisibility(View.VISIBLE);
                                btn_period_today_zh.setVisibility(View.GONE);
                            }
                            btn_period_remove_zh.setVisibility(View.GONE);
                            btn_period_remove.setVisibility(View.GONE);
                            btn_period_get_zh.setVisibility(View.GONE);
                            btn_period_get.setVisibility(View.GONE);
                            tv_log_today.setVisibility(View.GONE);
                            tv_log_today_zh.setVisibility(View.GONE);
                        } else if (CommonUtil.getGapCount(date) > 0) {
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_log_today_zh.setVisibility(View.VISIBLE);
                            }else {
                                tv_log_today.setVisibility(View.VISIBLE);
                            }
                            iv_about.setVisibility(View.GONE);
                        }
                    } else if (CommonUtil.getGapCount(lastDate, date) >= 0) {
                        if ("0".equals(calendar.getScheme())) {
                            EventBus.getDefault().post("0", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_period);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_period);
                            iv_add.setImageResource(R.mipmap.icon_add);
                            setTopTextColor(0);
                            if (PreferenceUtil.getString("language","").equals("zh")) {
                                tv_top_day_zh.setText("姨妈期第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天");
                                tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：极低");
                            }else{
                                tv_top_day.setText("Period day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength));
                                tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Low");
                            }
                            setButtonVisibleOrGone(View.VISIBLE, View.GONE);
                        } else if ("1".equals(calendar.getScheme())) {
                            EventBus.getDefault().post("1", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_ovulation);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_ovulation);
                            iv_add.setImageResource(R.mipmap.icon_add_ovulation);
                            setTopTextColor(1);
                            if (cycleNum == 4) {
                                if (PreferenceUtil.getString("language", "").equals("zh")) {
                                    // Band 4 ovulation day, for example cycleLength 28 and
                                    // nowPeriod 6: c-n-19 is 3, so cycle day 15 shows 15-6-3 = 6.
                                    tv_top_day_zh.setText("排卵期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod - (cycleLength - nowPeriod - 19)) + "天");
                                    tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：高");
                                }else{
                                    tv_top_day.setText("Ovulation day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod - (cycleLength - nowPeriod - 19)));
                                    tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：High");
                                }
                            } else if (cycleNum == 3) {
                                if (PreferenceUtil.getString("language", "").equals("zh")) {
                                    tv_top_day_zh.setText("排卵期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod) + "天");
                                    tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：高");
                                }else{
                                    tv_top_day.setText("Ovulation day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod));
                                    tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：High");
                                }
                            }
                            setButtonVisibleOrGone(View.VISIBLE, View.GONE);
                        } else {
                            EventBus.getDefault().post("2", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_normal);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                            iv_add.setImageResource(R.mipmap.icon_add_normal);
                            setTopTextColor(2);
                            if (cycleNum == 4) {
                                // Last cycle day: the text uses gap + 1 without the modulo, which
                                // is cycleLength for a date cycleLength-1 days after lastDate, so
                                // 28 and 6 give 28-6-3-10 = 9.
                                if (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (CommonUtil.getGapCount(lastDate, date) + 1 - nowPeriod - (cycleLength - nowPeriod - 19) - 10) + "天");
                                        tv_top_content.setText("周期: 第" + (cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (CommonUtil.getGapCount(lastDate, date) + 1 - nowPeriod - (cycleLength - nowPeriod - 19) - 10));
                                        tv_top_content.setText("Cycle: day " + (cycleLength) + "    Pregnancy：Medium");
                                    }
                                    if ("zh".equals(CommonUtil.localeLanguage())) {
                                        btn_period_get_zh.setVisibility(View.VISIBLE);
                                        btn_period_get.setVisibility(View.GONE);
                                    } else {
                                        btn_period_get.setVisibility(View.VISIBLE);
                                        btn_period_get_zh.setVisibility(View.GONE);
                                    }
                                    btn_period_remove_zh.setVisibility(View.GONE);
                                    btn_period_remove.setVisibility(View.GONE);
                                    btn_period_today.setVisibility(View.GONE);
                                    btn_period_today_zh.setVisibility(View.GONE);
                                } else if (((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength)) - nowPeriod) <= (cycleLength - nowPeriod - 19)) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + ((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength)) - nowPeriod) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + ((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength)) - nowPeriod));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Medium");
                                    }
                                    setButtonVisibleOrGone(View.VISIBLE, View.GONE);
                                } else {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod - (cycleLength - nowPeriod - 19) - 10) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod - (cycleLength - nowPeriod - 19) - 10));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Medium");
                                    }
                                    if ("zh".equals(CommonUtil.localeLanguage())) {
                                        btn_period_get_zh.setVisibility(View.VISIBLE);
                                        btn_period_get.setVisibility(View.GONE);
                                    } else {
                                        btn_period_get.setVisibility(View.VISIBLE);
                                        btn_period_get_zh.setVisibility(View.GONE);
                                    }
                                    btn_period_remove_zh.setVisibility(View.GONE);
                                    btn_period_remove.setVisibility(View.GONE);
                                    btn_period_today.setVisibility(View.GONE);
                                    btn_period_today_zh.setVisibility(View.GONE);
                                }
                            } else if (cycleNum == 3) {
                                if (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (CommonUtil.getGapCount(lastDate, date) + 1 - nowPeriod - (cycleLength - nowPeriod - 9)) + "天");
                                        tv_top_content.setText("周期: 第" + (cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (CommonUtil.getGapCount(lastDate, date) + 1 - nowPeriod - (cycleLength - nowPeriod - 9)));
                                        tv_top_content.setText("Cycle: day " + (cycleLength) + "    Pregnancy：Medium");
                                    }
                                } else {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod - (cycleLength - nowPeriod - 9)) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod - (cycleLength - nowPeriod - 9)));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Medium");
                                    }
                                }
                                if ("zh".equals(CommonUtil.localeLanguage())) {
                                    btn_period_get_zh.setVisibility(View.VISIBLE);
                                    btn_period_get.setVisibility(View.GONE);
                                } else {
                                    btn_period_get.setVisibility(View.VISIBLE);
                                    btn_period_get_zh.setVisibility(View.GONE);
                                }
                                btn_period_remove_zh.setVisibility(View.GONE);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_today.setVisibility(View.GONE);
                                btn_period_today_zh.setVisibility(View.GONE);
                            } else {
                                if (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (CommonUtil.getGapCount(lastDate, date) + 1 - nowPeriod) + "天");
                                        tv_top_content.setText("周期: 第" + (cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (CommonUtil.getGapCount(lastDate, date) + 1 - nowPeriod));
                                        tv_top_content.setText("Cycle: day " + (cycleLength) + "    Pregnancy：Medium");
                                    }
                                } else {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - nowPeriod));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Medium");
                                    }
                                }
                                if ("zh".equals(CommonUtil.localeLanguage())) {
                                    btn_period_get_zh.setVisibility(View.VISIBLE);
                                    btn_period_get.setVisibility(View.GONE);
                                } else {
                                    btn_period_get.setVisibility(View.VISIBLE);
                                    btn_period_get_zh.setVisibility(View.GONE);
                                }
                                btn_period_remove_zh.setVisibility(View.GONE);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_today.setVisibility(View.GONE);
                                btn_period_today_zh.setVisibility(View.GONE);
                            }
                        }
                        // Dates up to today in the current cycle first run changeFlow, so a flow
                        // entry on a non-period day is removed before the strip is rebuilt from
                        // the stored record; the future-cycle branch above does not call it.
                        if (CommonUtil.getGapCount(date) >= 0) {
                            iv_add_not.setVisibility(View.GONE);
                            changeFlow();
                            List<SymptomBean> symptomBeans = DataSupport.where("date=?",selectDate).find(SymptomBean.class);
                            if(symptomBeans != null && symptomBeans.size() != 0){
                                Log.e("1904","size: " + symptomBeans.size() );
                                iv_add.setVisibility(View.GONE);
                                addMoodList(symptomBeans.get(0));
                                rl_home_top_moodlist.setVisibility(View.VISIBLE);
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                moodlist_recyclerview.setLayoutManager(manager);
                                moodListAdapter = new MoodListAdapter(getActivity(),moodListBeans,new OnRecyclerViewClick(){
                                    @Override
                                    public void setOnRecyclerViewClick() {
                                        showAddDialog();
                                    }
                                });
                                moodlist_recyclerview.setAdapter(moodListAdapter);
                            }else{
                                iv_add.setVisibility(View.VISIBLE);
                                rl_home_top_moodlist.setVisibility(View.GONE);
                            }
                        } else {
                            iv_add_not.setVisibility(View.VISIBLE);
                            iv_add.setVisibility(View.GONE);
                            rl_home_top_moodlist.setVisibility(View.GONE);
                        }
                        Log.e("1904", "selectGapDay: " + CommonUtil.getGapCount(date));
                        // Gap 0 recomputes today's header; any other day hides the about icon and
                        // shows the back-to-today link, and a negative gap hides that link again
                        // just below.
                        if (CommonUtil.getGapCount(date) == 0) {
                            calculateToday();
                        }else{
                            iv_about.setVisibility(View.GONE);
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_log_today_zh.setVisibility(View.VISIBLE);
                            } else {
                                tv_log_today.setVisibility(View.VISIBLE);
                            }
                        }
                        if (CommonUtil.getGapCount(date) < 0) {
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                btn_period_today_zh.setVisibility(View.VISIBLE);
                                btn_period_today.setVisibility(View.GONE);
                            } else {
                                btn_period_today.setVisibility(View.VISIBLE);
                                btn_period_today_zh.setVisibility(View.GONE);
                            }
                            btn_period_remove_zh.setVisibility(View.GONE);
                            btn_period_remove.setVisibility(View.GONE);
                            btn_period_get_zh.setVisibility(View.GONE);
                            btn_period_get.setVisibility(View.GONE);
                            tv_log_today.setVisibility(View.GONE);
                            tv_log_today_zh.setVisibility(View.GONE);
                        } else if (CommonUtil.getGapCount(date) > 0) {
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_log_today_zh.setVisibility(View.VISIBLE);
                            } else {
                                tv_log_today.setVisibility(View.VISIBLE);
                            }
                            iv_about.setVisibility(View.GONE);
                        }
                    } else {
                        // Before lastDate: the nearest earlier HistogramBean row supplies the
                        // start, cycle, period and cycleNum. getNearLastDate reads the selectDate
                        // just assigned, and get(0) needs it to return a month that a row actually
                        // has.
                        List<HistogramBean> historyList = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                        HistogramBean bean = historyList.get(0);
                        Log.e("1904", "----====: " + historyList.size());
                        if ("0".equals(calendar.getScheme())) {
                            EventBus.getDefault().post("0", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_period);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_period);
                            iv_add.setImageResource(R.mipmap.icon_add);
                            setTopTextColor(0);
                            if (PreferenceUtil.getString("language", "").equals("zh")) {
                                // The same formulas as the current-cycle branch, with the row's
                                // month, getCycle and getPeriod in place of lastDate, cycleLength
                                // and nowPeriod.
                                tv_top_day_zh.setText("姨妈期第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天");
                                tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天    怀孕概率：极低");
                            }else{
                                tv_top_day.setText("Period day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()));
                                tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "    Pregnancy：Low");
                            }
                            setButtonVisibleOrGone(View.VISIBLE, View.GONE);
                        } else if ("1".equals(calendar.getScheme())) {
                            EventBus.getDefault().post("1", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_ovulation);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_ovulation);
                            iv_add.setImageResource(R.mipmap.icon_add_ovulation);
                            setTopTextColor(1);
                            // The row's stored cycleNum chooses the ovulation formula; a row with
                            // cycleNum 2 gets no ovulation day text.
                            if (bean.getCycleNum() == 4) {
                                if (PreferenceUtil.getString("language", "").equals("zh")) {
                                    tv_top_day_zh.setText("排卵期第" + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)) + "天");
                                    tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天    怀孕概率：高");
                                }else{
                                    tv_top_day.setText("Ovulation day " + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19)));
                                    tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "    Pregnancy：High");
                                }
                            } else if (bean.getCycleNum() == 3) {
                                if (PreferenceUtil.getString("language", "").equals("zh")) {
                                    tv_top_day_zh.setText("排卵期第" + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod()) + "天");
                                    tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天    怀孕概率：高");
                                }else{
                                    tv_top_day.setText("Ovulation day " + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod()));
                                    tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "    Pregnancy：High");
                                }
                            }
                            setButtonVisibleOrGone(View.VISIBLE, View.GONE);
                        } else {
                            EventBus.getDefault().post("2", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_normal);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                            iv_add.setImageResource(R.mipmap.icon_add_normal);
                            setTopTextColor(2);
                            if (bean.getCycleNum() == 4) {
                                // Modulo 0 marks the row's last cycle day; the text shows getCycle
                                // as the cycle day and works the normal day from gap + 1 without
                                // the modulo.
                                if (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (CommonUtil.getGapCount(bean.getMonth(), date) + 1 - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19) - 10) + "天");
                                        tv_top_content.setText("周期: 第" + (bean.getCycle()) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (CommonUtil.getGapCount(bean.getMonth(), date) + 1 - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19) - 10));
                                        tv_top_content.setText("Cycle: day " + (bean.getCycle()) + "    Pregnancy：Medium");
                                    }
                                    if ("zh".equals(CommonUtil.localeLanguage())) {
                                        btn_period_get_zh.setVisibility(View.VISIBLE);
                                        btn_period_get.setVisibility(View.GONE);
                                    } else {
                                        btn_period_get.setVisibility(View.VISIBLE);
                                        btn_period_get_zh.setVisibility(View.GONE);
                                    }
                                    btn_period_remove_zh.setVisibility(View.GONE);
                                    btn_period_remove.setVisibility(View.GONE);
                                    btn_period_today.setVisibility(View.GONE);
                                    btn_period_today_zh.setVisibility(View.GONE);
                                } else if (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle() - bean.getPeriod()) <= (bean.getCycle() - bean.getPeriod() - 19)) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod()) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod()));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "    Pregnancy：Medium");
                                    }
                                    setButtonVisibleOrGone(View.VISIBLE, View.GONE);
                                } else {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19) - 10) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 19) - 10));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "    Pregnancy：Medium");
                                    }
                                    if ("zh".equals(CommonUtil.localeLanguage())) {
                                        btn_period_get_zh.setVisibility(View.VISIBLE);
                                        btn_period_get.setVisibility(View.GONE);
                                    } else {
                                        btn_period_get.setVisibility(View.VISIBLE);
                                        btn_period_get_zh.setVisibility(View.GONE);
                                    }
                                    btn_period_remove_zh.setVisibility(View.GONE);
                                    btn_period_remove.setVisibility(View.GONE);
                                    btn_period_today.setVisibility(View.GONE);
                                    btn_period_today_zh.setVisibility(View.GONE);
                                }
                            } else if (bean.getCycleNum() == 3) {
                                if (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (CommonUtil.getGapCount(bean.getMonth(), date) + 1 - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9)) + "天");
                                        tv_top_content.setText("周期: 第" + (bean.getCycle()) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (CommonUtil.getGapCount(bean.getMonth(), date) + 1 - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9)));
                                        tv_top_content.setText("Cycle: day " + (bean.getCycle()) + "    Pregnancy：Medium");
                                    }
                                } else {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9)) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod() - (bean.getCycle() - bean.getPeriod() - 9)));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "    Pregnancy：Medium");
                                    }
                                }
                                if ("zh".equals(CommonUtil.localeLanguage())) {
                                    btn_period_get_zh.setVisibility(View.VISIBLE);
                                    btn_period_get.setVisibility(View.GONE);
                                } else {
                                    btn_period_get.setVisibility(View.VISIBLE);
                                    btn_period_get_zh.setVisibility(View.GONE);
                                }
                                btn_period_remove_zh.setVisibility(View.GONE);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_today.setVisibility(View.GONE);
                                btn_period_today_zh.setVisibility(View.GONE);
                            } else {
                                if (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (CommonUtil.getGapCount(bean.getMonth(), date) + 1 - bean.getPeriod()) + "天");
                                        tv_top_content.setText("周期: 第" + (bean.getCycle()) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (CommonUtil.getGapCount(bean.getMonth(), date) + 1 - bean.getPeriod()));
                                        tv_top_content.setText("Cycle: day " + (bean.getCycle()) + "    Pregnancy：Medium");
                                    }
                                } else {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        tv_top_day_zh.setText("安全期第" + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod()) + "天");
                                        tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) - bean.getPeriod()));
                                        tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "    Pregnancy：Medium");
                                    }
                                }
                                if ("zh".equals(CommonUtil.localeLanguage())) {
                                    btn_period_get_zh.setVisibility(View.VISIBLE);
                                    btn_period_get.setVisibility(View.GONE);
                                } else {
                                    btn_period_get.setVisibility(View.VISIBLE);
                                    btn_period_get_zh.setVisibility(View.GONE);
                                }
                                btn_period_remove_zh.setVisibility(View.GONE);
                                btn_period_remove.setVisibility(View.GONE);
                                btn_period_today.setVisibility(View.GONE);
                                btn_period_today_zh.setVisibility(View.GONE);
                            }
                        }
                        // Past days in an earlier cycle also run changeFlow before the strip is
                        // rebuilt, exactly as in the current-cycle branch.
                        if (CommonUtil.getGapCount(date) >= 0) {
                            iv_add_not.setVisibility(View.GONE);
                            changeFlow();
                            List<SymptomBean> symptomBeans = DataSupport.where("date=?",selectDate).find(SymptomBean.class);
                            if(symptomBeans != null && symptomBeans.size() != 0){
                                Log.e("1904","size: " + symptomBeans.size() );
                                iv_add.setVisibility(View.GONE);
                                addMoodList(symptomBeans.get(0));
                                rl_home_top_moodlist.setVisibility(View.VISIBLE);
                                LinearLayoutManager manager = new LinearLayoutManager(getActivity());
                                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                moodlist_recyclerview.setLayoutManager(manager);
                                moodListAdapter = new MoodListAdapter(getActivity(),moodListBeans,new OnRecyclerViewClick(){
                                    @Override
                                    public void setOnRecyclerViewClick() {
                                        showAddDialog();
                                    }
                                });
                                moodlist_recyclerview.setAdapter(moodListAdapter);
                            }else{
                                iv_add.setVisibility(View.VISIBLE);
                                rl_home_top_moodlist.setVisibility(View.GONE);
                            }
                        } else {
                            iv_add_not.setVisibility(View.VISIBLE);
                            iv_add.setVisibility(View.GONE);
                            rl_home_top_moodlist.setVisibility(View.GONE);
                        }
                        Log.e("1904", "selectGapDay: " + CommonUtil.getGapCount(date));
                        if (CommonUtil.getGapCount(date) == 0) {
                            calculateToday();
                        }else{
                            iv_about.setVisibility(View.GONE);
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_log_today_zh.setVisibility(View.VISIBLE);
                            }else {
                                tv_log_today.setVisibility(View.VISIBLE);
                            }
                        }
                        if (CommonUtil.getGapCount(date) < 0) {
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                btn_period_today_zh.setVisibility(View.VISIBLE);
                                btn_period_today.setVisibility(View.GONE);
                            } else {
                                btn_period_today.setVisibility(View.VISIBLE);
                                btn_period_today_zh.setVisibility(View.GONE);
                            }
                            btn_period_remove_zh.setVisibility(View.GONE);
                            btn_period_remove.setVisibility(View.GONE);
                            btn_period_get_zh.setVisibility(View.GONE);
                            btn_period_get.setVisibility(View.GONE);
                            tv_log_today.setVisibility(View.GONE);
                            tv_log_today_zh.setVisibility(View.GONE);
                        } else if (CommonUtil.getGapCount(date) > 0) {
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_log_today_zh.setVisibility(View.VISIBLE);
                            } else {
                                tv_log_today.setVisibility(View.VISIBLE);
                            }
                            iv_about.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });
        mYear = mCalendarView.getCurYear();
        // Titles show the month the calendar currently has, in the form transMonthOfYearToEnglish
        // gives for year and unpadded month.
        tv_log_title.setText(CommonUtil.transMonthOfYearToEnglish(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth()));
        tv_log_title_en.setText(CommonUtil.transMonthOfYearToEnglish(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth()));
        // The predicted lists in AppConstant are emptied here and refilled below, so any reader of
        // AppConstant.dates or datesOfOvulation sees the new predictions once this returns.
        AppConstant.dates.clear();
        AppConstant.datesOfOvulation.clear();
        Log.e("1903", "dateSize: " + AppConstant.dates.size());
        // Number of predicted cycles: the absolute day gap to 124 days after today divided by
        // cycleLength; taking that gap as 124, cycleLength 28 gives 124 / 28 = 4 cycles, i from 0
        // to 3, each counted from lastDate rather than from today.
        for (int i = 0; i < Math.abs(CommonUtil.getGapCount(CommonUtil.getDateAfter(sdf.format(new Date()), 124))) / (cycleLength); i++) {
            String startDate = "";
            String endDate = "";
            // Cycle 0 uses nowPeriodLength, the current period's length, and later cycles use
            // periodLength. With cycleLength 28, nowPeriod 6 and periodLength 5, the period marks
            // start at lastDate and end 5 days later, then start at offsets 28, 56 and 84 and end
            // 4 days after each.
            if (i == 0) {
                // lastDate is read straight from the pref here, not from the field, and i *
                // cycleLength moves to the start of cycle i.
                startDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), i * (cycleLength));
                endDate = CommonUtil.getDateAfter(startDate, PreferenceUtil.getInt("nowPeriodLength", 0) - 1);
            } else {
                startDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), i * (cycleLength));
                endDate = CommonUtil.getDateAfter(startDate, PreferenceUtil.getInt("periodLength", 0) - 1);
            }
            List<String> dateList = CommonUtil.getDays(startDate, endDate);
            AppConstant.dates.addAll(dateList);
        }
        for (int i = 0; i < Math.abs(CommonUtil.getGapCount(CommonUtil.getDateAfter(sdf.format(new Date()), 124))) / (cycleLength); i++) {
            if (i == 0) {
                // Cycle 0 ovulation depends on the band of cycleLength minus nowPeriod, and the
                // short band adds none, as in calculateToday. Middle band: the window starts the
                // day after the period and its end is start + (c-n-9-1), so cycleLength 20 and
                // nowPeriod 5 give offsets 5 to 10.
                if ((cycleLength - nowPeriod) > 9 && ((cycleLength - nowPeriod) <= 19)) {
                    String startDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), nowPeriod + i * (cycleLength));
                    String endDate = CommonUtil.getDateAfter(startDate, (cycleLength - nowPeriod - 9 - 1));
                    List<String> mydates = CommonUtil.getDays(startDate,
                            endDate);
                    AppConstant.datesOfOvulation.addAll(mydates);
                } else if ((cycleLength - nowPeriod) > 19) {
                    String startDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + i * (cycleLength));
                    String endDate = CommonUtil.getDateAfter(startDate, 9);
                    List<String> mydates = CommonUtil.getDays(startDate,
                            endDate);
                    AppConstant.datesOfOvulation.addAll(mydates);
                }
            } else {
                // Later cycles use periodLength both to pick the band and to place the window,
                // shifted by i * cycleLength from lastDate.
                if ((cycleLength - periodLength) > 9 && ((cycleLength - periodLength) <= 19)) {
                    String startDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + i * (cycleLength));
                    String endDate = CommonUtil.getDateAfter(startDate, cycleLength - periodLength - 9 - 1);
                    List<String> mydates = CommonUtil.getDays(startDate,
                            endDate);
                    AppConstant.datesOfOvulation.addAll(mydates);
                } else if ((cycleLength - periodLength) > 19) {
                    String startDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + i * (cycleLength));
                    String endDate = CommonUtil.getDateAfter(startDate, 9);
                    List<String> mydates = CommonUtil.getDays(startDate,
                            endDate);
                    AppConstant.datesOfOvulation.addAll(mydates);
                }
            }
        }
        // History marks: each row gives its period from month to month + getPeriod - 1, and its
        // ovulation window from getOvulationFirstDay, ending 9 days later for cycleNum 4 or cycle
        // - period - 9 - 1 days later for cycleNum 3; rows with no first day or another cycleNum
        // add no ovulation days.
        historyDates.clear();
        historyOvulationDates.clear();
        Log.e("1904", "hiListSize: " + histogramBeans.size());
        if (histogramBeans.size() != 0) {
            for (int i = 0; i < histogramBeans.size(); i++) {
                historyDates.addAll(CommonUtil.getDays(histogramBeans.get(i).getMonth(),
                        CommonUtil.getDateAfter(histogramBeans.get(i).getMonth(), histogramBeans.get(i).getPeriod() - 1)));
                //排卵期
                if (histogramBeans.get(i).getOvulationFirstDay() != null && !"".equals(histogramBeans.get(i).getOvulationFirstDay())) {
                    if (histogramBeans.get(i).getCycleNum() == 4) {
                        historyOvulationDates.addAll(CommonUtil.getDays(histogramBeans.get(i).getOvulationFirstDay(),
                                CommonUtil.getDateAfter(histogramBeans.get(i).getOvulationFirstDay(), 9)));
                    } else if (histogramBeans.get(i).getCycleNum() == 3) {
                        historyOvulationDates.addAll(CommonUtil.getDays(histogramBeans.get(i).getOvulationFirstDay(),
                                CommonUtil.getDateAfter(histogramBeans.get(i).getOvulationFirstDay(), (histogramBeans.get(i).getCycle() - histogramBeans.get(i).getPeriod() - 9 - 1))));
                    }
                }
            }
        }
        // Marks are keyed by the Calendar's toString. Where two entries give the same key the
        // later put replaces the earlier, so the order of the four loops decides which mark a day
        // keeps: history period, history ovulation, predicted period, then predicted ovulation.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if (historyDates.size() != 0) {
            for (int i = 0; i < historyDates.size(); i++) {
                String dateStr = historyDates.get(i);
                // Each date string must split into three numeric parts, year, month and day, or
                // parseInt throws.
                String[] strings = dateStr.split("-");
                int year = Integer.parseInt(strings[0]);
                int month = Integer.parseInt(strings[1]);
                int day = Integer.parseInt(strings[2]);
                map.put(getSchemeCalendar(year, month, day, 0xFFFE7778, "0", false).toString(),
                        getSchemeCalendar(year, month, day, 0xFFFE7778, "0", false));
            }
        }
        if (historyOvulationDates.size() != 0) {
            for (int i = 0; i < historyOvulationDates.size(); i++) {
                String dateStr = historyOvulationDates.get(i);
                String[] strings = dateStr.split("-");
                int year = Integer.parseInt(strings[0]);
                int month = Integer.parseInt(strings[1]);
                int day = Integer.parseInt(strings[2]);
                map.put(getSchemeCalendar(year, month, day, 0xFFFECB6A, "1", false).toString(),
                        getSchemeCalendar(year, month, day, 0xFFFECB6A, "1", false));
            }
        }
        if (AppConstant.dates.size() != 0) {
            for (int i = 0; i < AppConstant.dates.size(); i++) {
                String dateStr = AppConstant.dates.get(i);
                String[] strings = dateStr.split("-");
                int year = Integer.parseInt(strings[0]);
                int month = Integer.parseInt(strings[1]);
                int day = Integer.parseInt(strings[2]);
                if (instance.get(Calendar.MONTH) + 1 == month) {
                    map.put(getSchemeCalendar(year, month, day, 0xFFFE7778, "0", false).toString(),
                            getSchemeCalendar(year, month, day, 0xFFFE7778, "0", false));
                } else {
                    map.put(getSchemeCalendar(year, month, day, 0xFFFE7778, "0", false).toString(),
                            getSchemeCalendar(year, month, day, 0xFFFE7778, "0", false));
                }
            }
        }
        Log.e("1902", "datesOfOvulation: " + AppConstant.datesOfOvulation.size() + " ,dates: " + AppConstant.dates.size());
        if (AppConstant.datesOfOvulation.size() != 0) {
            for (int i = 0; i < AppConstant.datesOfOvulation.size(); i++) {
                String dateStr = AppConstant.datesOfOvulation.get(i);
                String[] strings = dateStr.split("-");
                int year = Integer.parseInt(strings[0]);
                int month = Integer.parseInt(strings[1]);
                int day = Integer.parseInt(strings[2]);
                map.put(getSchemeCalendar(year, month, day, 0xFFFECB6A, "1", false).toString(),
                        getSchemeCalendar(year, month, day, 0xFFFECB6A, "1", false));
            }
        }
        // The finished map replaces the calendar's marks; the select listener later reads the
        // scheme text of the tapped day from these marks.
        mCalendarView.setSchemeDate(map);
        // The shared record list is reloaded so other readers of AppConstant.symptomBeans see the
        // current table.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "logOnResumeEnd");
    }

    /**
     * Clears the launch guard and rebuilds the screen each time the fragment resumes, which is how
     * edits made in a RecordActivity opened by plain startActivity appear on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("1904", "logOnResumeStart");
        isGoogleAdLoad = false;
        isButtonClick = false;
        initData();
    }

    /**
     * Turns one SymptomBean into rows for the bottom sheet in the order flow, mood, every symptom,
     * sex, notes; each row carries its text, with type 1, and notes get type 2 and the edit icon.
     * Values are matched against localized resource strings, so a flow, mood or symptom that
     * matches none takes the last icon in its chain, while an unmatched sex value gets no icon.
     */
    private void addDialogMoodList(SymptomBean symptomBean) {
        dialogMoodListBeans.clear();
        // An empty string is the only value treated as absent; the fields must be non-null, since
        // "".equals on null passes this test and the comparisons below call equals on the field.
        if (!"".equals(symptomBean.getFlow())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getFlow());
            if (symptomBean.getFlow().equals(getResources().getString(R.string.light)))
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            else if (symptomBean.getFlow().equals(getResources().getString(R.string.medium)))
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            else moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            dialogMoodListBeans.add(moodListBean);
        }
        if (!"".equals(symptomBean.getMood())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getMood());
            if (symptomBean.getMood().equals(getResources().getString(R.string.isok)))
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            else if (symptomBean.getMood().equals(getResources().getString(R.string.happy)))
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            else if (symptomBean.getMood().equals(getResources().getString(R.string.angry)))
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            else if (symptomBean.getMood().equals(getResources().getString(R.string.sad)))
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            else moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            dialogMoodListBeans.add(moodListBean);
        }
        // Every symptom becomes its own row here, unlike the strip, which shows only the first.
        if (null != symptomBean.getSymptoms() && symptomBean.getSymptoms().size() > 0) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                String symptomStr = symptomBean.getSymptoms().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getSymptoms().get(i));
                if (symptomStr.equals(getResources().getString(R.string.fine)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
                else if (symptomStr.equals(getResources().getString(R.string.cramps)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
                else if (symptomStr.equals(getResources().getString(R.string.tender_breasts)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
                else if (symptomStr.equals(getResources().getString(R.string.headache)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
                else if (symptomStr.equals(getResources().getString(R.string.acne)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
                else if (symptomStr.equals(getResources().getString(R.string.fatigue)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
                else if (symptomStr.equals(getResources().getString(R.string.diarrhea)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
                else if (symptomStr.equals(getResources().getString(R.string.backAche)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
                else if (symptomStr.equals(getResources().getString(R.string.constipation)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
                else if (symptomStr.equals(getResources().getString(R.string.insomnia)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
                else if (symptomStr.equals(getResources().getString(R.string.bloating)))
                    moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
                else moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
                dialogMoodListBeans.add(moodListBean);
            }
        }
        if (!"".equals(symptomBean.getSex())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getSex());
            if (symptomBean.getSex().equals(getResources().getString(R.string.no_sex)))
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            else if (symptomBean.getSex().equals(getResources().getString(R.string.sex_protected)))
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            else if (symptomBean.getSex().equals(getResources().getString(R.string.unprotected)))
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            else if (symptomBean.getSex().equals(getResources().getString(R.string.masturbation)))
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            dialogMoodListBeans.add(moodListBean);
        }
        if (!"".equals(symptomBean.getNotes())) {
            MoodListBean moodListBean = new MoodListBean();
            // Notes rows are the only type 2 rows; their text is the note itself.
            moodListBean.setType(2);
            moodListBean.setMood(symptomBean.getNotes());
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            dialogMoodListBeans.add(moodListBean);
        }
    }

    /**
     * Builds the compact strip: icons only, at most one item per category and only the first
     * symptom, followed by an add icon, so a record with a flow and three symptoms yields three
     * items.
     */
    private void addMoodList(SymptomBean symptomBean) {
        moodListBeans.clear();
        if (!"".equals(symptomBean.getFlow())) {
            MoodListBean moodListBean = new MoodListBean();
            if (symptomBean.getFlow().equals(getResources().getString(R.string.light)))
                moodListBean.setImageSrc(R.mipmap.icon_flow_light);
            else if (symptomBean.getFlow().equals(getResources().getString(R.string.medium)))
                moodListBean.setImageSrc(R.mipmap.icon_flow_medium);
            else moodListBean.setImageSrc(R.mipmap.icon_flow_heavy);
            moodListBeans.add(moodListBean);
        }
        if (!"".equals(symptomBean.getMood())) {
            MoodListBean moodListBean = new MoodListBean();
            if (symptomBean.getMood().equals(getResources().getString(R.string.isok)))
                moodListBean.setImageSrc(R.mipmap.icon_mood_ok);
            else if (symptomBean.getMood().equals(getResources().getString(R.string.happy)))
                moodListBean.setImageSrc(R.mipmap.icon_mood_happy);
            else if (symptomBean.getMood().equals(getResources().getString(R.string.angry)))
                moodListBean.setImageSrc(R.mipmap.icon_mood_angry);
            else if (symptomBean.getMood().equals(getResources().getString(R.string.sad)))
                moodListBean.setImageSrc(R.mipmap.icon_mood_sad);
            else moodListBean.setImageSrc(R.mipmap.icon_mood_worried);
            moodListBeans.add(moodListBean);
        }
        if (null != symptomBean.getSymptoms() && symptomBean.getSymptoms().size() > 0) {
            String symptomStr = symptomBean.getSymptoms().get(0);
            MoodListBean moodListBean = new MoodListBean();
            if (symptomStr.equals(getResources().getString(R.string.fine)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fine);
            else if (symptomStr.equals(getResources().getString(R.string.cramps)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_cramps);
            else if (symptomStr.equals(getResources().getString(R.string.tender_breasts)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
            else if (symptomStr.equals(getResources().getString(R.string.headache)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_headache);
            else if (symptomStr.equals(getResources().getString(R.string.acne)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_acne);
            else if (symptomStr.equals(getResources().getString(R.string.fatigue)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_fatigue);
            else if (symptomStr.equals(getResources().getString(R.string.diarrhea)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_diarrhea);
            else if (symptomStr.equals(getResources().getString(R.string.backAche)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_backache);
            else if (symptomStr.equals(getResources().getString(R.string.constipation)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_constipation);
            else if (symptomStr.equals(getResources().getString(R.string.insomnia)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_insomnia);
            else if (symptomStr.equals(getResources().getString(R.string.bloating)))
                moodListBean.setImageSrc(R.mipmap.icon_symptom_bloating);
            else moodListBean.setImageSrc(R.mipmap.icon_symptom_nausea);
            moodListBeans.add(moodListBean);
        }
        if (!"".equals(symptomBean.getSex())) {
            MoodListBean moodListBean = new MoodListBean();
            if (symptomBean.getSex().equals(getResources().getString(R.string.no_sex)))
                moodListBean.setImageSrc(R.mipmap.icon_sex_no_sex);
            else if (symptomBean.getSex().equals(getResources().getString(R.string.sex_protected)))
                moodListBean.setImageSrc(R.mipmap.icon_sex_protected);
            else if (symptomBean.getSex().equals(getResources().getString(R.string.unprotected)))
                moodListBean.setImageSrc(R.mipmap.icon_sex_unprotected);
            else if (symptomBean.getSex().equals(getResources().getString(R.string.masturbation)))
                moodListBean.setImageSrc(R.mipmap.icon_sex_masturbation);
            moodListBeans.add(moodListBean);
        }
        if (!"".equals(symptomBean.getNotes())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            moodListBeans.add(moodListBean);
        }
        // The add item is appended on every call, so the strip always ends with it and is never
        // empty.
        MoodListBean moodListBean = new MoodListBean();
        moodListBean.setImageSrc(R.mipmap.icon_add_right);
        moodListBeans.add(moodListBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 102 only redraws. Result 101 first refreshes an open sheet's list, or closes the
        // sheet when the date has no record any more, and then redraws.
        if (resultCode == 102) initData();
        if (resultCode == 101) {
            List<SymptomBean> symptomBeanList = DataSupport.where("date=?", selectDate)
                    .find(SymptomBean.class);
            if (null != symptomBeanList && symptomBeanList.size() != 0) {
                SymptomBean symptomBean = symptomBeanList.get(0);
                addDialogMoodList(symptomBean);
                // moodListDialogAdapter is only created in showAddDialog when a record already
                // existed for selectDate; a fragment rebuilt while RecordActivity was open has none.
                if (null != moodListDialogAdapter) moodListDialogAdapter.notifyDataSetChanged();
            } else {
                // With no record left for selectDate the sheet would list stale rows, so it is
                // closed.
                if (null != addDialog) addDialog.dismiss();
            }
            initData();
        }
        // Result 103 moves the calendar to selectDate, with year, month and day as its first three
        // dash-separated parts.
        if (resultCode == 103) {
            mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),
                    Integer.parseInt(selectDate.split("-")[1]),
                    Integer.parseInt(selectDate.split("-")[2]));
        }
    }

    /**
     * Opens a bottom sheet for selectDate that lists its record, with an add button that starts
     * RecordActivity for a result so onActivityResult can refresh the list. lastClickTime is
     * shared with the ad buttons in onClick, so a tap on either within a second blocks the other.
     */
    private void showAddDialog() {
        // ignore repeated taps within one second
        if (System.currentTimeMillis() - lastClickTime < 1000) return;
        lastClickTime = System.currentTimeMillis();
        // A new layer on each call; addDialog keeps the newest one for onClick's isShow check and
        // for onActivityResult's dismiss.
        addDialog = AnyLayer.with(requireActivity());
        addDialog.contentView(R.layout.layout_add_symptoms)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.black33))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .contentAnim(new LayerManager.IAnim() {
                    @Override
                    public Animator inAnim(View target) {
                        return AnimHelper.createBottomInAnim(target);
                    }

                    @Override
                    public Animator outAnim(View target) {
                        return AnimHelper.createBottomOutAnim(target);
                    }

                })
                .bindData(new LayerManager.IDataBinder() {
                    @Override
                    public void bind(AnyLayer anyLayer) {
                        ImageView ivAddSymptoms = anyLayer.getView(R.id.iv_add_symptoms);
                        RecyclerView rcAddSymptoms = anyLayer.getView(R.id.rc_add_symptoms);
                        TextView tvAddSymptomsDate = anyLayer.getView(R.id.tv_add_symptoms_date);
                        TextView tvAddSymptomsDateZh = anyLayer.getView(R.id.tv_add_symptoms_date_zh);
                        FrameLayout container = anyLayer.getView(R.id.banner_container);
                        ImageView iv_banner_close = anyLayer.getView(R.id.iv_banner_close);
                        // Closing the sheet's banner stores showBannerAd2 as false, so later
                        // sheets skip the banner until that pref changes.
                        iv_banner_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PreferenceUtil.put("showBannerAd2", false);
                                iv_banner_close.setVisibility(View.GONE);
                                container.setVisibility(View.GONE);
                            }
                        });
                        // The sheet's banner needs ads to be allowed and the showBannerAd2 pref to
                        // be true, and is skipped for day-pro users; its close icon appears only
                        // once onShow reports the ad.
                        boolean isShowBanner = CommonUtil.isShowAdOrPro() && PreferenceUtil.getBoolean("showBannerAd2", false);
                        if (isShowBanner) {
                            if (!CommonUtil.isDayPro()) {
                                container.setVisibility(View.VISIBLE);
                                BFYAdMethod.showBannerAd(requireActivity(), true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), container, new BannerAdCallback() {
                                    @Override
                                    public void onShow() {
                                        if (iv_banner_close != null) {
                                            iv_banner_close.setVisibility(View.VISIBLE);
                                        }
                                    }

                                    @Override
                                    public void onHide() {

                                    }
                                });
                            } else {
                                container.setVisibility(View.GONE);
                            }
                        } else {
                            container.setVisibility(View.GONE);
                        }
                        // The add icon follows the phase shown in the header text: Chinese labels
                        // are matched for the period and ovulation words, English labels for
                        // "normal" and "period", and the remaining case takes the third icon.
                        if ("zh".equals(CommonUtil.localeLanguage())) {
                            tvAddSymptomsDateZh.setVisibility(View.VISIBLE);
                            tvAddSymptomsDate.setVisibility(View.GONE);
                            if (tv_top_day_zh.getText().toString().contains("姨妈"))
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add);
                            else if (tv_top_day_zh.getText().toString().contains("排卵"))
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add_ovulation);
                            else
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add_normal);
                        } else {
                            tvAddSymptomsDateZh.setVisibility(View.GONE);
                            tvAddSymptomsDate.setVisibility(View.VISIBLE);
                            if (tv_top_day.getText().toString().toLowerCase()
                                    .contains("normal"))
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add_normal);
                            else if (tv_top_day.getText().toString().toLowerCase()
                                    .contains("period"))
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add);
                            else
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add_ovulation);
                        }
                        // Both date labels get the same text from transRecordTitleDayToEnglish;
                        // only the one for the device language is visible.
                        tvAddSymptomsDate
                                .setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));
                        tvAddSymptomsDateZh
                                .setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));
                        ImageView ivAddSymptomsClose =
                                anyLayer.getView(R.id.iv_add_symptoms_close);
                        List<SymptomBean> symptomBeanList = DataSupport.where("date=?", selectDate)
                                .find(SymptomBean.class);
                        // With no stored record the list stays empty and moodListDialogAdapter
                        // keeps its previous value, since it is only replaced here.
                        if (null != symptomBeanList && symptomBeanList.size() != 0) {
                            SymptomBean symptomBean = symptomBeanList.get(0);
                            addDialogMoodList(symptomBean);
                            LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                            llm.setOrientation(LinearLayoutManager.VERTICAL);
                            rcAddSymptoms.setLayoutManager(llm);
                            moodListDialogAdapter = new MoodListDialogAdapter(getActivity(),
                                    dialogMoodListBeans);
                            rcAddSymptoms.setAdapter(moodListDialogAdapter);
                        }
                        ivAddSymptomsClose.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                addDialog.dismiss();
                            }
                        });
                        ivAddSymptoms.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CommonUtil.mobclickAnalytics(requireActivity(), "028_.2.1.0_function3");

                                Intent intent = new Intent(getActivity(), RecordActivity.class);
                                intent.putExtra("selectDate", selectDate);
                                // isPeriod follows the same rule as the select listener: within
                                // the current cycle the gap from lastDate must be below nowPeriod,
                                // and earlier dates use the nearest history row's period.
                                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                                    if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod)
                                        intent.putExtra("isPeriod", true);
                                    else
                                        intent.putExtra("isPeriod", false);
                                } else {
                                    HistogramBean histogramBean = DataSupport
                                            .where("month=?", getNearLastDate())
                                            .find(HistogramBean.class).get(0);
                                    if (CommonUtil.getGapCount(histogramBean.getMonth(), selectDate) < histogramBean.getPeriod())
                                        intent.putExtra("isPeriod", true);
                                    else
                                        intent.putExtra("isPeriod", false);
                                }
                                // Request code 0; onActivityResult ignores request codes and acts
                                // only on the result code.
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Rebuilds the marks when the shown month changes: history from HistogramBean rows, then
     * predicted period and ovulation days counted from the lastDate pref far enough to pass the
     * shown month. It follows initData's mark rules but bounds the cycle count by the shown month,
     * and leaves AppConstant.dates and datesOfOvulation untouched.
     */
    private void addLogList(int year, int month) {
        historyDates.clear();
        historyOvulationDates.clear();
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if (histogramBeans.size() != 0) {
            for (int i = 0; i < histogramBeans.size(); i++) {
                // Each row's period covers month to month + getPeriod - 1, as in initData.
                historyDates.addAll(CommonUtil.getDays(histogramBeans.get(i).getMonth(),CommonUtil.getDateAfter(histogramBeans.get(i).getMonth(),histogramBeans.get(i).getPeriod()-1)));
                // Rows with no ovulation first day are skipped for the window only; their period
                // days are already added above.
                if (histogramBeans.get(i).getOvulationFirstDay() == null || "".equals(histogramBeans.get(i).getOvulationFirstDay())) {
                    continue;
                } else {
                    if (histogramBeans.get(i).getCycleNum() == 4) {
                        historyOvulationDates.addAll(CommonUtil.getDays(histogramBeans.get(i).getOvulationFirstDay(),CommonUtil.getDateAfter(histogramBeans.get(i).getOvulationFirstDay(),9)));
                    } else if (histogramBeans.get(i).getCycleNum() == 3) {
                        historyOvulationDates.addAll(CommonUtil.getDays(histogramBeans.get(i).getOvulationFirstDay(),CommonUtil.getDateAfter(histogramBeans.get(i).getOvulationFirstDay(),histogramBeans.get(i).getCycle()-histogramBeans.get(i).getPeriod()-9-1)));
                    }
                }
            }
        }
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();

        if (historyDates.size() != 0) {
            for (int i = 0; i < historyDates.size(); i++) {
                int yearHistory = Integer.parseInt(historyDates.get(i).split("-")[0]);
                int monthHistory = Integer.parseInt(historyDates.get(i).split("-")[1]);
                int dayHistory = Integer.parseInt(historyDates.get(i).split("-")[2]);
                map.put(getSchemeCalendar(yearHistory,monthHistory, dayHistory, 0xFFFE7778, "0",false).toString(),
                        getSchemeCalendar(yearHistory,monthHistory, dayHistory, 0xFFFE7778, "0",false));

            }
        }

        if (historyOvulationDates.size() != 0) {
            for (int i = 0; i < historyOvulationDates.size(); i++) {
                int yearHistory = Integer.parseInt(historyOvulationDates.get(i).split("-")[0]);
                int monthHistory = Integer.parseInt(historyOvulationDates.get(i).split("-")[1]);
                int dayHistory = Integer.parseInt(historyOvulationDates.get(i).split("-")[2]);
                map.put(getSchemeCalendar(yearHistory,monthHistory, dayHistory, 0xFFFECB6A, "1",false).toString(),
                        getSchemeCalendar(yearHistory,monthHistory, dayHistory, 0xFFFECB6A, "1",false));

            }
        }


        // Predicted period days: the loop bound is the absolute gap from lastDate to 62 days after
        // the shown month's 31st, divided by cycleLength, so a 31st lying 40 days after lastDate
        // gives 102 / 28 = 3 cycles with cycleLength 28.
        List<String> datesLog = new ArrayList<>();

        List<String> datesOfOvulationLog = new ArrayList<>();



        // 经期

        for(int j=0;j<Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate",null),CommonUtil.getDateAfter(year+"-"+month+"-31",62))/cycleLength);j++){
            // Cycle 0 uses nowPeriodLength and later cycles periodLength, each period starting at
            // lastDate + cycleLength * j.
            if (j == 0){
                datesLog.addAll(CommonUtil.getDays(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),cycleLength *j),CommonUtil.getDateAfter(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),cycleLength *j),PreferenceUtil.getInt("nowPeriodLength",0)-1)));
            } else{
                datesLog.addAll(CommonUtil.getDays(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),cycleLength *j),CommonUtil.getDateAfter(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),cycleLength *j),PreferenceUtil.getInt("periodLength",0)-1)));

            }
        }

        Calendar calendar = Calendar.getInstance();
        if(datesLog.size() != 0){
            for (int i = 0; i < datesLog.size(); i++) {
                int year1 = Integer.parseInt(datesLog.get(i).split("-")[0]);
                int month1 = Integer.parseInt(datesLog.get(i).split("-")[1]);
                int day1 = Integer.parseInt(datesLog.get(i).split("-")[2]);
                if (calendar.get(Calendar.MONTH) + 1 == month1) {
                    map.put(getSchemeCalendar(year1,month1,day1, 0xFFFE7778, "0",false).toString(),getSchemeCalendar(year1,month1, day1, 0xFFFE7778, "0",false));
                } else {
                    map.put(getSchemeCalendar(year1,month1,day1, 0xFFFE7778, "0",false).toString(),getSchemeCalendar(year1,month1, day1, 0xFFFE7778, "0",false));
                }

            }
        }

        // 排卵期

        for(int j=0;j<Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate",null),CommonUtil.getDateAfter(year+"-"+month+"-31",62)))/cycleLength;j++){
            if (j == 0){
                Log.e("1904","gap: "+(cycleLength-nowPeriod));
                // Cycle 0 window follows initData: middle band from the day after the period for
                // c-n-9 days, long band from cycleLength - 19 for ten days, and the short band
                // adds none.
                if (cycleLength-nowPeriod > 9 && cycleLength-nowPeriod<=19){
                    datesOfOvulationLog.addAll(CommonUtil.getDays(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),nowPeriod + cycleLength *j),CommonUtil.getDateAfter( CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),nowPeriod + cycleLength *j),cycleLength-nowPeriod-9-1)));
                }else if(cycleLength-nowPeriod >19){
                    datesOfOvulationLog.addAll(CommonUtil.getDays(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),periodLength + (cycleLength-periodLength-19) + cycleLength *j),CommonUtil.getDateAfter( CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),periodLength + (cycleLength-periodLength-19 )+ cycleLength *j),9)));

                }

            } else{

                Log.e("1904","gap: "+(cycleLength-nowPeriod));
                // Later cycles pick the band by cycleLength minus periodLength and place the
                // window from periodLength, shifted by cycleLength * j.
                if (cycleLength-periodLength > 9 && cycleLength-periodLength<=19){
                    datesOfOvulationLog.addAll(CommonUtil.getDays(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),periodLength + cycleLength *j),CommonUtil.getDateAfter( CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),periodLength + cycleLength *j),cycleLength-periodLength-9-1)));
                }else if(cycleLength-periodLength >19){
                    datesOfOvulationLog.addAll(CommonUtil.getDays(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),periodLength + (cycleLength-periodLength-19) + cycleLength *j),CommonUtil.getDateAfter( CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),periodLength + (cycleLength-periodLength-19) + cycleLength *j),9)));

                }
            }
        }

        Log.e("1902","datesLog: "+datesLog.size()+" ,datesOfOvulationLog: "  +datesOfOvulationLog.size());
        if (datesOfOvulationLog.size() != 0) {
            for (int i = 0; i < datesOfOvulationLog.size(); i++) {
                int year1 = Integer.parseInt(datesOfOvulationLog.get(i).split("-")[0]);
                int month1 = Integer.parseInt(datesOfOvulationLog.get(i).split("-")[1]);
                int day1 = Integer.parseInt(datesOfOvulationLog.get(i).split("-")[2]);
                map.put(getSchemeCalendar(year1,month1,day1, 0xFFFECB6A, "1",false).toString(),getSchemeCalendar(year1,month1,day1, 0xFFFECB6A, "1",false));

            }
        }
        // Predicted ovulation is put last, so where keys coincide it replaces a period or history
        // mark for the same day.
        mCalendarView.setSchemeDate(map);
    }

    /**
     * 数据误差提示框
     */
    private void showDialogDataError() {
        // Guarded by isDialogShow, which the double-tap calendar notice shares, so only one of the
        // two is open at a time; the dismiss listener clears the flag.
        if (!isDialogShow) {
            RxDialogDataError rxDialogDataError = new RxDialogDataError(getActivity());
            rxDialogDataError.setCanceledOnTouchOutside(true);
            rxDialogDataError.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isDialogShow = false;
                }
            });
            rxDialogDataError.show();
            isDialogShow = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the ad library when the fragment is destroyed, after the superclass has run.
        BFYAdMethod.onDestroy();
    }

    private void showAdOverTipsDialog(){

        // Shows the banner area with a 500 ms scale-up from 30% on both axes, a particle burst
        // from it posted 100 ms later, and, 500 ms after the scale-up ends, the smasher effect
        // when smasher is set and the banner is still visible.
        csl_log_banner.setVisibility(View.VISIBLE);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(csl_log_banner, "scaleX", 0.3F, 1.0F);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(csl_log_banner, "scaleY", 0.3F, 1.0F);
        scaleXAnim.setDuration(500);
        scaleYAnim.setDuration(500);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.start();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (csl_log_banner == null){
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
        },100);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (csl_log_banner == null){
                            return;
                        }
                        if (csl_log_banner.getVisibility() == View.VISIBLE){
                            if (smasher == null){
                                return;
                            }
                            smasher
                                    .with(csl_log_banner)
                                    .setStyle(1)
                                    .setHorizontalMultiple(1.3f)
                                    .setVerticalMultiple(6)
                                    .start();

                        }
                    }
                },500);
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
     * Routes the taps of every view registered in onViewCreated. The period buttons act on
     * selectDate, so they always apply to the last day tapped on the calendar.
     */
    @Override
    public void onClick(View v) {
       // Read once per tap; only the back-to-today cases use it.
       Calendar calendar = Calendar.getInstance();

        switch (v.getId()) {
            // Get-period on selectDate. On or after lastDate it closes the current cycle into a
            // HistogramBean row and starts a new cycle at selectDate; before lastDate it edits
            // history through updateGetPeriod. Both paths then record the analytics event and
            // scroll back to selectDate.
            case R.id.btn_period_get:
            case R.id.btn_period_get_zh:
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    // A cycle shorter than 18 days is refused with the data-error dialog and
                    // nothing is saved.
                    if (CommonUtil.getGapCount(lastDate, selectDate) < 18) {
                        showDialogDataError();
                    } else {
                        HistogramBean histogramBean = new HistogramBean();
                        histogramBean.setMonth(lastDate);
                        histogramBean.setCycle(CommonUtil.getGapCount(lastDate, selectDate));
                        // Band by cycle minus period: with a 30-day gap and nowPeriod 5 the
                        // difference is 25, giving cycleNum 4 and an ovulation start at lastDate +
                        // 30 - 19 = lastDate + 11; a 20-day gap gives 15, cycleNum 3 and a start
                        // at lastDate + 5.
                        if (CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod>19) {
                            histogramBean.setCycleNum(4);
                            histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, nowPeriod +CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod-19));
                        } else if (CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod>9 && CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod<=19) {
                            histogramBean.setCycleNum(3);
                            histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, nowPeriod));
                        } else if (CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod<=9) {
                            // cycleNum 2 stores no ovulation first day, so history drawing adds no
                            // window for this row.
                            histogramBean.setCycleNum(2);

                        }

                        // The closed row keeps the real period length, while the new cycle starts
                        // with the default periodLength as its nowPeriodLength.
                        histogramBean.setPeriod(nowPeriod);
                        histogramBean.save();

                        // Both prefs are written before initData, which reads them back to redraw
                        // the new cycle.
                        PreferenceUtil.put("nowPeriodLength", periodLength);

                        PreferenceUtil.put("lastDate", selectDate);

                        initData();
                    }
                } else {
                    updateGetPeriod();
                }
                CommonUtil.mobclickAnalytics(requireActivity(), "027_.2.1.0_function2");
                mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),
                        Integer.parseInt(selectDate.split("-")[1]),
                        Integer.parseInt(selectDate.split("-")[2]));
                break;
            case R.id.btn_period_today:
            // Back-to-today: currentDate is reset to today's month so later onMonthChange
            // comparisons use the current month even if the date changed since initData ran.
            case R.id.btn_period_today_zh:
                //回到当前日期
                currentDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
                mCalendarView.scrollToCalendar(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.tv_log_today:
            // Same as the back-to-today button: reset currentDate and scroll to today.
            case R.id.tv_log_today_zh:
                //回到当前日期
                currentDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
                mCalendarView.scrollToCalendar(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            // Opens the illustration dialog, which shows only while no other anyLayer dialog is
            // showing.
            case R.id.iv_about:
                showCalendarDialog();
                break;
            // Remove-period, meaning the period ended on selectDate. In the current cycle the gap
            // from lastDate must be 1 to 15; lastDate + nowPeriod, the day right after the stored
            // period, opens the explain dialog; any other day sets nowPeriodLength to the gap.
            // With nowPeriod 5, selecting offset 3 stores 3, so offsets 0-2 stay period days.
            case R.id.btn_period_remove:
            case R.id.btn_period_remove_zh:
                isGoogleAdLoad = true;
                Log.e("1904","-----: "+CommonUtil.getGapCount(lastDate, selectDate));
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, selectDate) > 15) {
                        showDialogDataError();
                    } else {
                        // Both early returns skip the analytics call and the scroll below, while
                        // the refusal for gaps above 15 still scrolls.
                        if (CommonUtil.getGapCount(lastDate, selectDate) == 0) {
                            showDialogDataError();
                            return;
                        } else {

                            Log.e("1904","getDateAfter: "+ CommonUtil.getDateAfter(lastDate,nowPeriod));
                            if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate,nowPeriod),selectDate) == 0){

                                showDateOfRemoveDialog();
                                return;

                            }else {
                                PreferenceUtil.put("nowPeriodLength", CommonUtil.getGapCount(lastDate, selectDate));

                                initData();
                            }

                        }
                    }
                } else {
                    // Before lastDate the history row is edited by updateRemovePeriod instead of
                    // the prefs.
                    updateRemovePeriod();
                }
                CommonUtil.mobclickAnalytics(requireActivity(), "026_.2.1.0_function1");
                mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),
                        Integer.parseInt(selectDate.split("-")[1]),
                        Integer.parseInt(selectDate.split("-")[2]));
                break;
            // Add record for selectDate, guarded by isButtonClick; isPeriod is worked out as in
            // the select listener.
            case R.id.iv_add:
                if (isButtonClick){
                    return;
                }
                isButtonClick = true;
                CommonUtil.mobclickAnalytics(requireActivity(), "028_.2.1.0_function3");
                Intent addLogIntent = new Intent(getActivity(), RecordActivity.class);
                addLogIntent.putExtra("selectDate",selectDate);
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                        addLogIntent.putExtra("isPeriod",true);
                    } else {
                        addLogIntent.putExtra("isPeriod",false);
                    }
                } else {
                    // get(0) needs a history row starting 0 to 99 days before selectDate, the
                    // range getNearLastDate searches.
                    List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                    HistogramBean histogramBean = histogramBeans.get(0);
                    if (CommonUtil.getGapCount(histogramBean.getMonth(), selectDate) < histogramBean.getPeriod()) {
                        addLogIntent.putExtra("isPeriod",true);
                    } else {
                        addLogIntent.putExtra("isPeriod",false);
                    }
                }
                // Plain startActivity: no result comes back, and onResume redraws on return.
                startActivity(addLogIntent);
                break;
            case R.id.iv_add_not:
                // Future days show this notice directly; unlike the double-tap path it does not
                // set isDialogShow.
                RxDialogCalendar rxDialogCalendar = new RxDialogCalendar(getActivity());
                rxDialogCalendar.setCanceledOnTouchOutside(true);
                rxDialogCalendar.show();
                break;
            // Opens the theme screen for a result, guarded by isButtonClick; onActivityResult acts
            // on the result code, where 103 scrolls back to selectDate.
            case R.id.iv_home_top:
                if (isButtonClick){
                    return;
                }
                isButtonClick = true;
                PreferenceUtil.put("skin_entrance", 1);
                Intent intent = new Intent(getActivity(), StyleThemeActivity.class);
                startActivityForResult(intent, 103);
                PreferenceUtil.put("top_click", true);
                ((HomeActivity)getActivity()).collapseMall();
                break;
            case R.id.rl_home_top_moodlist:
                // A second sheet is not opened while one is still showing.
                if (addDialog != null && addDialog.isShow()) {
                    return;
                }
                showAddDialog();
                break;
            // Free-ad offer, throttled to one tap per second through the shared lastClickTime; it
            // records an analytics event and hands off to HomeActivity.clearAllAdPro.
            case R.id.iv_free_ad:
                //点击限制
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                CommonUtil.mobclickAnalytics(requireActivity(), "008_.2.0.0_ad8");

                ((HomeActivity)requireActivity()).clearAllAdPro("视频结束后立马升级！",null,0);
            // Hides the banner container and its close icon, throttled by the shared
            // lastClickTime.
            case R.id.iv_close_ad:
                {
                    //点击限制
                    if (System.currentTimeMillis() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = System.currentTimeMillis();
                    banner_container.setVisibility(View.GONE);
                    iv_close_ad.setVisibility(View.GONE);
                }
                break;
            // Purchase entry, throttled by the same one-second check, then HomeActivity.buy.
            case R.id.iv_care_ad:
                //点击限制
                if (System.currentTimeMillis() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                CommonUtil.mobclickAnalytics(requireActivity(), "019_.2.0.0_paid1");

                ((HomeActivity)requireActivity()).buy();
                break;
            default:
                break;
        }
    }

    /**
     * Returns the month of the HistogramBean row starting closest on or before selectDate, looking
     * back at most 99 days because minGap starts at 100; ties keep the first row found, and with
     * no match the result is an empty string. With rows starting 40 and 12 days before selectDate
     * it returns the second.
     */
    private String getNearLastDate(){
        List<HistogramBean> chartList = DataSupport.findAll(HistogramBean.class);
        String month = "";
        if (chartList.size() != 0){
            //先找到与selectDate间隔最小且不为负的chart对象
            int minGap = 100;
            for (int i = 0; i < chartList.size(); i++) {
                if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) >= 0){
                    if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) < minGap){
                        minGap = CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate);
                        month = chartList.get(i).getMonth();
                    }
                }
            }
        }
        return month;
    }

    /**
     * Marks selectDate as a period start inside history, which onClick does for dates before
     * lastDate. It finds the nearest row at or before selectDate, cuts that row's cycle to end at
     * selectDate and recomputes its band and ovulation start; if that row is the last one findAll
     * returns, lastDate moves to selectDate, otherwise the later row that selectDate falls inside
     * is moved to start at selectDate.
     */
    private void updateGetPeriod(){
        List<HistogramBean> chartList = DataSupport.findAll(HistogramBean.class);
        if (chartList.size() != 0){
            String month = "";
            // minGap starts at 100, so only rows starting 0 to 99 days before selectDate can
            // match; with none, month stays empty and histogramBean stays null.
            int minGap = 100;
            HistogramBean histogramBean = null;
            for (int i = 0; i < chartList.size(); i++) {
                if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) >= 0){
                    if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) < minGap){
                        minGap = CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate);
                        month = chartList.get(i).getMonth();
                        histogramBean = chartList.get(i);
                    }
                }
            }


            // The matched row is the last in the list; as for a new cycle, a gap under 18 days is
            // refused with the data-error dialog.
            if (month.equals(chartList.get(chartList.size() - 1).getMonth())){
                if (CommonUtil.getGapCount(month, selectDate) < 18){
                    RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                    rxDialogDataError.setCanceledOnTouchOutside(true);
                    rxDialogDataError.show();
                    return;
                }
                //最近一次来潮的那个月，更新其周期记录
                PreferenceUtil.put("lastDate", selectDate);
                HistogramBean bean = new HistogramBean();
                bean.setMonth(month);
                bean.setCycle(CommonUtil.getGapCount(month, selectDate));
                //确定下次排卵日
                if ((CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod()) > 19){
                    bean.setCycleNum(4);
                    bean.setOvulationFirstDay(CommonUtil.getDateAfter(month
                            , CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod() - 19 + chartList.get(chartList.size() - 1).getPeriod()));
                }else if ((CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod()) > 9 && (CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod()) <= 19){
                    bean.setCycleNum(3);
                    bean.setOvulationFirstDay(CommonUtil.getDateAfter(month, chartList.get(chartList.size() - 1).getPeriod()));
                }else if ((CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod()) <= 9){
                    bean.setCycleNum(2);
                }
                bean.setPeriod(chartList.get(chartList.size() - 1).getPeriod());
                // updateAll writes the new cycle, band, ovulation day and period to the rows whose
                // month equals the matched month.
                bean.updateAll("month=?", month);
            }else{
                if (CommonUtil.getGapCount(month, selectDate) < 18){
                    RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                    rxDialogDataError.setCanceledOnTouchOutside(true);
                    rxDialogDataError.show();
                    return;
                }
                HistogramBean bean = new HistogramBean();
                bean.setMonth(month);
                bean.setCycle(CommonUtil.getGapCount(month, selectDate));
                //确定下次排卵日
                if ((CommonUtil.getGapCount(month, selectDate) - histogramBean.getPeriod()) > 19){
                    bean.setCycleNum(4);
                    bean.setOvulationFirstDay(CommonUtil.getDateAfter(month, (CommonUtil.getGapCount(month, selectDate) - histogramBean.getPeriod() - 19) + histogramBean.getPeriod()));
                }else if ((CommonUtil.getGapCount(month, selectDate) - histogramBean.getPeriod()) > 9 && (CommonUtil.getGapCount(month, selectDate) - histogramBean.getPeriod()) <= 19){
                    bean.setCycleNum(3);
                    bean.setOvulationFirstDay(CommonUtil.getDateAfter(month, histogramBean.getPeriod()));
                }else if ((CommonUtil.getGapCount(month, selectDate) - histogramBean.getPeriod()) <= 9){
                    bean.setCycleNum(2);
                }
                bean.setPeriod(histogramBean.getPeriod());
                // The earlier row now ends at selectDate; its own period is kept.
                bean.updateAll("month=?", month);

                //找出被推后月份的数据
                String start = "";
                // Looks for a row starting after selectDate but less than its own cycle away from
                // it; when several qualify, the last one in the list wins.
                HistogramBean histogramBean2 = null;
                for (int i = 0; i < chartList.size(); i++) {
                    if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) < 0){
                        Log.e("2007", "day: " + CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate));
                        if (CommonUtil.getGapCount(selectDate, chartList.get(i).getMonth()) < chartList.get(i).getCycle()) {
                            start = chartList.get(i).getMonth();
                            histogramBean2 = chartList.get(i);
                        }
                    }
                }

                // That row is moved to start at selectDate and lengthened by the shift: a row
                // starting 3 days later with cycle 28 becomes a 31-day row from selectDate, and
                // its band and ovulation start are worked out again with its period.
                if (histogramBean2 != null){
                    //把被推后月份的数据更新到selectDate
                    HistogramBean histogramBean1 = new HistogramBean();
                    histogramBean1.setMonth(selectDate);
                    histogramBean1.setCycle(histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()));
                    histogramBean1.setPeriod(histogramBean2.getPeriod());
                    if ((histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod()) > 19){
                        histogramBean1.setCycleNum(4);
                        histogramBean1.setOvulationFirstDay(CommonUtil.getDateAfter(selectDate, (histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod() - 19) + histogramBean2.getPeriod()));
                    }else if ((histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod()) > 9 && (histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod()) <= 19){
                        histogramBean1.setCycleNum(3);
                        histogramBean1.setOvulationFirstDay(CommonUtil.getDateAfter(selectDate, histogramBean2.getPeriod()));
                    }else if ((histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod()) <= 9){
                        histogramBean1.setCycleNum(2);
                    }
                    histogramBean1.updateAll("month=?", start);
                }
            }
            // Redraws after any successful edit; the refusal branches return before reaching it.
            initData();
        }
    }

    /**
     * Marks selectDate as the day after a historical period ended. The nearest row at or before
     * selectDate must start 1 to 15 days earlier; selecting exactly month + period opens the
     * explain dialog, and any other day rewrites that row's period to the gap and recomputes its
     * band and ovulation start from its unchanged cycle.
     */
    private void updateRemovePeriod() {
        List<HistogramBean> chartList = DataSupport.findAll(HistogramBean.class);
        if (chartList.size() != 0){
            int minGap = 100;
            String month = "";
            HistogramBean histogramBean = null;
            for (int i = 0; i < chartList.size(); i++) {
                if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) >= 0){
                    if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) < minGap){
                        minGap = CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate);
                        month = chartList.get(i).getMonth();
                        histogramBean = chartList.get(i);
                    }
                }
            }
            if (CommonUtil.getGapCount(month, selectDate) > 15){
                RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                rxDialogDataError.setCanceledOnTouchOutside(true);
                rxDialogDataError.show();
            }else{
                if (CommonUtil.getGapCount(month, selectDate) == 0){
                    //不能选来潮当天
                    RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                    rxDialogDataError.setCanceledOnTouchOutside(true);
                    rxDialogDataError.show();
                    return;
                }
                // month + period is the day right after the stored period, so choosing it would
                // store the same period length.
                if (CommonUtil.getGapCount(CommonUtil.getDateAfter(month, histogramBean.getPeriod()), selectDate) == 0){
                    //选中的正是经期结束后的那一天，弹窗提示
                    showDateOfRemoveDialog();
                    return;
                }
                HistogramBean newHistogramBean = new HistogramBean();
                newHistogramBean.setMonth(month);
                newHistogramBean.setCycle(histogramBean.getCycle());
                newHistogramBean.setPeriod(CommonUtil.getGapCount(month, selectDate));
                // Band by cycle minus the new period: cycle 28 with a new period of 4 gives 24 >
                // 19, cycleNum 4 and an ovulation start at month + 28 - 19 = month + 9; cycle 20
                // with period 4 gives 16, cycleNum 3 and a start at month + 4.
                if ((histogramBean.getCycle() - CommonUtil.getGapCount(month, selectDate)) > 19){
                    newHistogramBean.setCycleNum(4);
                    newHistogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(month, CommonUtil.getGapCount(month, selectDate) + ((histogramBean.getCycle() - 19) - CommonUtil.getGapCount(month, selectDate))));
                }else if ((histogramBean.getCycle() - CommonUtil.getGapCount(month, selectDate)) > 9 && (histogramBean.getCycle() - CommonUtil.getGapCount(month, selectDate)) <= 19){
                    newHistogramBean.setCycleNum(3);
                    newHistogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(month, CommonUtil.getGapCount(month, selectDate)));
                }else {
                    newHistogramBean.setCycleNum(2);
                }
                newHistogramBean.updateAll("month=?", month);
                initData();
            }
        }
    }

    /**
     * Shares anyLayer with showDateOfRemoveDialog; a new layer is built only when none is showing,
     * so repeated taps open a single dialog.
     */
    private void showCalendarDialog(){
        if (anyLayer == null || !anyLayer.isShow()){
            anyLayer = AnyLayer.with(requireActivity());
            anyLayer.contentView(R.layout.dialog_calendar_illustration)
                    .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                    .cancelableOnTouchOutside(false)
                    .onClickToDismiss(R.id.iv_calendar_illustration, R.id.rl_calendar)
                    .bindData(new LayerManager.IDataBinder() {
                        @Override
                        public void bind(AnyLayer anyLayer) {
                            ImageView iv_calendar_illustration = anyLayer.getView(R.id.iv_calendar_illustration);
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                iv_calendar_illustration.setImageResource(R.mipmap.calendar_illustration_zh);
                            } else {
                                iv_calendar_illustration.setImageResource(R.mipmap.calendar_illustration);
                            }
                        }
                    })
                    .show();
        }
    }


    /**
     * Explains why the day after the stored period cannot be chosen, showing the text views for
     * the device language; like showCalendarDialog it opens only when anyLayer is not showing.
     */
    private void showDateOfRemoveDialog(){
        if (anyLayer == null || !anyLayer.isShow()){
            anyLayer = AnyLayer.with(requireActivity());
            anyLayer.contentView(R.layout.dialog_date_of_remove)
                    .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                    .cancelableOnTouchOutside(false)
                    .onClickToDismiss(R.id.rl_confirm, R.id.rl_calendar)
                    .bindData(new LayerManager.IDataBinder() {
                        @Override
                        public void bind(AnyLayer anyLayer) {
                            TextView tv_date_remove_en = anyLayer.getView(R.id.tv_date_remove_en);
                            TextView tv_date_remove_zh = anyLayer.getView(R.id.tv_date_remove_zh);
                            TextView tv_date_confirm_en = anyLayer.getView(R.id.tv_date_confirm_en);
                            TextView tv_date_confirm_zh = anyLayer.getView(R.id.tv_date_confirm_zh);
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_date_remove_zh.setVisibility(View.VISIBLE);
                                tv_date_remove_en.setVisibility(View.GONE);
                                tv_date_confirm_zh.setVisibility(View.VISIBLE);
                                tv_date_confirm_en.setVisibility(View.GONE);
                            } else {
                                tv_date_remove_zh.setVisibility(View.GONE);
                                tv_date_remove_en.setVisibility(View.VISIBLE);
                                tv_date_confirm_zh.setVisibility(View.GONE);
                                tv_date_confirm_en.setVisibility(View.VISIBLE);
                            }
                        }
                    })
                    .show();
        }
    }

    @Override
    protected int getLayoutId() {
        // The same layout onCreateView inflates itself.
        return R.layout.fragment_new_log;
    }

    @Override
    public void finishCreateView(Bundle state) {
    }



    /**
     * Empty; selections are handled by the anonymous listener registered in initData.
     */
    @Override
    public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
    }


    @Override
    public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

    }

    @Override
    public void onYearChange(int year) {
    }

    /**
     * 日期拦截事件
     * @param calendar
     * @return true: 拦截
     *         false: 不拦截
     */
    @Override
    public boolean onCalendarIntercept(com.haibin.calendarview.Calendar calendar) {
        // No date is intercepted: false is returned for every date.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        // Shows the intercepted date with a message chosen by isClick, one for a blocked tap and
        // one for a blocked scroll.
        Toast.makeText(getActivity(), calendar.toString()+ (isClick ? "拦截不可点击":"拦截滚动到无效日期"), Toast.LENGTH_SHORT).show();
    }
}
