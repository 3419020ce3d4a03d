package com.melnelin.snf.mvic.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import com.bfy.adlibrary.BFYAdMethod;
import com.fadai.particlesmasher.ParticleSmasher;
import com.haibin.calendarview.CalendarView;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.activity.RecordActivity;
import com.melnelin.snf.mvic.activity.StyleThemeActivity;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.RxDialogCalendar;
import com.melnelin.snf.mvic.widget.RxDialogDataError;
import com.plattysoft.leonids.ParticleSystem;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import per.goweii.anylayer.AnyLayer;

public class NewLogFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener,
        View.OnClickListener {

    private FrameLayout banner_container;
    private ImageView iv_close_ad;

    CalendarView mCalendarView;

    private int cycleLength, periodLength, nowPeriod;

    private String currentDate = "";

    private List<String> historyDates = new ArrayList<>();

    /**
     * 历史预计排卵期
     */
    private List<String> historyOvulationDates = new ArrayList<>();

    private AnyLayer addDialog;

    /**
     * 选择的日期
     */
    private String selectDate = "";

    /**
     * 是否广告加载成功
     */
    private boolean isGoogleAdLoad = false;

    /**
     * 上次可以点击的时间
     */
    private long currentTime = 0;

    private String lastDate;

    private void addLogList(int year, int month) {
        historyDates.clear();
        historyOvulationDates.clear();
        // Every stored record is reloaded on each call, and both history lists are cleared first,
        // so repeated calls never pile up duplicate days.
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);
        if (histogramBeans.size() != 0) {
            for (int i = 0; i < histogramBeans.size(); i++) {
                // Marks the recorded bleeding days: from the record's start date through the day
                // getPeriod()-1 days later. For example, a start of 2020-3-1 with period 5 ends at
                // 2020-3-5.
                historyDates.addAll(CommonUtil.getDays(histogramBeans.get(i).getMonth(),CommonUtil.getDateAfter(histogramBeans.get(i).getMonth(),histogramBeans.get(i).getPeriod()-1)));
                // A record with no ovulation start (null or empty) adds only its bleeding days.
                if (histogramBeans.get(i).getOvulationFirstDay() == null || "".equals(histogramBeans.get(i).getOvulationFirstDay())) {
                    continue;
                } else {
                    if (histogramBeans.get(i).getCycleNum() == 4) {
                        // A record with cycleNum 4 marks a fixed window from the ovulation start
                        // to the day 9 days later.
                        historyOvulationDates.addAll(CommonUtil.getDays(histogramBeans.get(i).getOvulationFirstDay(),CommonUtil.getDateAfter(histogramBeans.get(i).getOvulationFirstDay(),9)));
                    } else if (histogramBeans.get(i).getCycleNum() == 3) {
                        // A record with cycleNum 3 marks a window ending cycle-period-9-1 days
                        // after the ovulation start. For example, cycle 28 and period 5 give an
                        // end 13 days later. Records with any other cycleNum get no ovulation
                        // days.
                        historyOvulationDates.addAll(CommonUtil.getDays(histogramBeans.get(i).getOvulationFirstDay(),CommonUtil.getDateAfter(histogramBeans.get(i).getOvulationFirstDay(),histogramBeans.get(i).getCycle()-histogramBeans.get(i).getPeriod()-9-1)));
                    }
                }
            }
        }
        // Keys are the scheme calendar's toString, so a later put for the same day replaces an
        // earlier one. Because of the order of the passes below, ovulation entries overwrite
        // period entries, and predictions overwrite history.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();

        if (historyDates.size() != 0) {
            for (int i = 0; i < historyDates.size(); i++) {
                // Dates are expected as year-month-day joined by "-". Any other shape throws while
                // parsing.
                int yearHistory = Integer.parseInt(historyDates.get(i).split("-")[0]);
                int monthHistory = Integer.parseInt(historyDates.get(i).split("-")[1]);
                int dayYearHistory = Integer.parseInt(historyDates.get(i).split("-")[2]);
                // History period days are tagged "0" and ovulation days "1", with the same colours
                // as the predicted days below.
                map.put(getSchemeCalendar(yearHistory,monthHistory, dayYearHistory, 0xFFFE7778, "0",false).toString(),
                        getSchemeCalendar(yearHistory,monthHistory, dayYearHistory, 0xFFFE7778, "0",false));

            }
        }

        if (historyOvulationDates.size() != 0) {
            for (int i = 0; i < historyOvulationDates.size(); i++) {
                int yearHistory = Integer.parseInt(historyOvulationDates.get(i).split("-")[0]);
                int monthHistory = Integer.parseInt(historyOvulationDates.get(i).split("-")[1]);
                int dayYearHistory = Integer.parseInt(historyOvulationDates.get(i).split("-")[2]);
                map.put(getSchemeCalendar(yearHistory,monthHistory, dayYearHistory, 0xFFFECB6A, "1",false).toString(),
                        getSchemeCalendar(yearHistory,monthHistory, dayYearHistory, 0xFFFECB6A, "1",false));

            }
        }


        List<String> datesLog = new ArrayList<>();

        List<String> datesOfOvulationLog = new ArrayList<>();


        datesLog.clear();
        datesOfOvulationLog.clear();

        // 经期

        for(int j=0;j<Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate",null),CommonUtil.getDateAfter(year+"-"+month+"-31",62))/cycleLength);j++){
            // The first predicted cycle uses the current period length saved as nowPeriodLength.
            // Later cycles use the general periodLength.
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
                int dayYear1 = Integer.parseInt(datesLog.get(i).split("-")[2]);
                // Both branches store the same entry, so the current-month test does not change
                // the result.
                if (calendar.get(Calendar.MONTH) + 1 == month1) {
                    map.put(getSchemeCalendar(year1,month1,dayYear1, 0xFFFE7778, "0",false).toString(),getSchemeCalendar(year1,month1, dayYear1, 0xFFFE7778, "0",false));
                } else {
                    map.put(getSchemeCalendar(year1,month1,dayYear1, 0xFFFE7778, "0",false).toString(),getSchemeCalendar(year1,month1, dayYear1, 0xFFFE7778, "0",false));
                }

            }
        }

        // 排卵期

        for(int j=0;j<Math.abs(CommonUtil.getGapCount(PreferenceUtil.getString("lastDate",null),CommonUtil.getDateAfter(year+"-"+month+"-31",62)))/cycleLength;j++){
            if (j == 0){
                Log.e("1904","gap: "+(cycleLength-nowPeriod));
                // The ovulation window depends on the days left after the period. For example,
                // cycleLength 28 and nowPeriod 5 leave 23 days, which falls in the branch below.
                if (cycleLength-nowPeriod > 9 && cycleLength-nowPeriod<=19){
                    // When 10 to 19 days remain, the window starts right after the period and ends
                    // cycleLength-nowPeriod-9-1 days later. For example, cycle 25 and period 7
                    // start the window on day 7 after lastDate and end it 8 days later.
                    datesOfOvulationLog.addAll(CommonUtil.getDays(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),nowPeriod + cycleLength *j),CommonUtil.getDateAfter( CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),nowPeriod + cycleLength *j),cycleLength-nowPeriod-9-1)));
                }else if(cycleLength-nowPeriod >19){
                    // When more than 19 days remain, the start offset periodLength +
                    // (cycleLength-periodLength-19) reduces to cycleLength-19. For example, cycle
                    // 30 starts the window 11 days after lastDate, and it spans to 9 days later.
                    // With 9 or fewer days left, no ovulation days are added.
                    datesOfOvulationLog.addAll(CommonUtil.getDays(CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),periodLength + (cycleLength-periodLength-19) + cycleLength *j),CommonUtil.getDateAfter( CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate",null),periodLength + (cycleLength-periodLength-19 )+ cycleLength *j),9)));

                }

            } else{

                Log.e("1904","gap: "+(cycleLength-nowPeriod));
                // Later cycles apply the same rules using periodLength in place of nowPeriod.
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
                int dayYear1 = Integer.parseInt(datesOfOvulationLog.get(i).split("-")[2]);
                map.put(getSchemeCalendar(year1,month1,dayYear1, 0xFFFECB6A, "1",false).toString(),getSchemeCalendar(year1,month1,dayYear1, 0xFFFECB6A, "1",false));

            }
        }
        // Replaces the whole scheme set with the freshly built map.
        mCalendarView.setSchemeDate(map);
    }

    /**
     * 数据误差提示框
     */

    private boolean isDialogShow = false;
    private void showDialogDataError() {
        // This guard keeps only one error dialog open. The flag is cleared when the dialog is
        // dismissed, including by an outside touch.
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

        BFYAdMethod.onDestroy();
    }

    private ParticleSmasher smasher;
    private void showAdOverTipsDialog(){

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
                // This runs 100 ms later, after the view may have been released, so it stops if
                // the banner is gone.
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
                // Smashing waits 500 ms after the scale-in ends, and only if the banner is still
                // visible and a smasher exists.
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

    private ConstraintLayout csl_log_banner;

    private boolean isButtonClick = false;

    @Override
    public void onClick(View v) {
       Calendar calendar = Calendar.getInstance();

        switch (v.getId()) {
            case R.id.btn_period_get:
            case R.id.btn_period_get_zh:
                // A gap of 0 or more means the selected day is on or after lastDate. This starts a
                // new period after the current one.
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    // A gap under 18 days is too short to close a cycle, so it is rejected with
                    // the error dialog.
                    if (CommonUtil.getGapCount(lastDate, selectDate) < 18) {
                        showDialogDataError();
                    } else {
                        HistogramBean histogramBean = new HistogramBean();
                        histogramBean.setMonth(lastDate);
                        // The finished cycle's length is the gap in days from lastDate to the
                        // selected day.
                        histogramBean.setCycle(CommonUtil.getGapCount(lastDate, selectDate));
                        // More than 19 days after the period gives cycleNum 4. Its ovulation start
                        // is lastDate + (gap-19). For example, a gap of 30 starts ovulation 11
                        // days after lastDate.
                        if (CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod>19) {
                            histogramBean.setCycleNum(4);
                            histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, nowPeriod +CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod-19));
                        } else if (CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod>9 && CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod<=19) {
                            // 10 to 19 days after the period gives cycleNum 3, with ovulation
                            // starting the day the period ends.
                            histogramBean.setCycleNum(3);
                            histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(lastDate, nowPeriod));
                        } else if (CommonUtil.getGapCount(lastDate, selectDate) -nowPeriod<=9) {
                            // 9 or fewer days after the period gives cycleNum 2, with no ovulation
                            // start stored. addLogList then marks no ovulation days for it.
                            histogramBean.setCycleNum(2);

                        }

                        histogramBean.setPeriod(nowPeriod);
                        histogramBean.save();

                        // The record is saved before lastDate moves, so it keeps the old start
                        // date. The period length is then reset to the default for the new cycle.
                        PreferenceUtil.put("nowPeriodLength", periodLength);

                        PreferenceUtil.put("lastDate", selectDate);

                        initData();
                    }
                } else {
                    // A selected day before lastDate changes an earlier cycle instead.
                    updateGetPeriod();
                }
                CommonUtil.mobclickAnalytics(requireActivity(), "027_.2.1.0_function2");
                // selectDate must already hold a year-month-day string, or this parse throws.
                mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),
                        Integer.parseInt(selectDate.split("-")[1]),
                        Integer.parseInt(selectDate.split("-")[2]));
                break;
            case R.id.btn_period_today:
            case R.id.btn_period_today_zh:
                //回到当前日期
                currentDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
                mCalendarView.scrollToCalendar(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.tv_log_today:
            case R.id.tv_log_today_zh:
                //回到当前日期
                currentDate = calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1);
                mCalendarView.scrollToCalendar(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
                break;
            case R.id.iv_about:
                showCalendarDialog();
                break;
            case R.id.btn_period_remove:
            case R.id.btn_period_remove_zh:
                isGoogleAdLoad = true;
                Log.e("1904","-----: "+CommonUtil.getGapCount(lastDate, selectDate));
                // Ending a period is allowed only within 1 to 15 days after lastDate. Both a gap
                // of 0 and a gap over 15 show the error dialog.
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    if (CommonUtil.getGapCount(lastDate, selectDate) > 15) {
                        showDialogDataError();
                    } else {
                        if (CommonUtil.getGapCount(lastDate, selectDate) == 0) {
                            showDialogDataError();
                            return;
                        } else {

                            Log.e("1904","getDateAfter: "+ CommonUtil.getDateAfter(lastDate,nowPeriod));
                            // Choosing exactly the current end day (lastDate + nowPeriod) opens
                            // the removal dialog instead of changing the length.
                            if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate,nowPeriod),selectDate) == 0){

                                showDateOfRemoveDialog();
                                return;

                            }else {
                                // Otherwise the current period length becomes the gap. For
                                // example, lastDate 2020-3-1 and a selection of 2020-3-6 give 5.
                                PreferenceUtil.put("nowPeriodLength", CommonUtil.getGapCount(lastDate, selectDate));

                                initData();
                            }

                        }
                    }
                } else {
                    updateRemovePeriod();
                }
                CommonUtil.mobclickAnalytics(requireActivity(), "026_.2.1.0_function1");
                mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),
                        Integer.parseInt(selectDate.split("-")[1]),
                        Integer.parseInt(selectDate.split("-")[2]));
                break;
            case R.id.iv_add:
                // This flag blocks a second tap from starting the activity again while the first
                // launch is pending.
                if (isButtonClick){
                    return;
                }
                isButtonClick = true;
                CommonUtil.mobclickAnalytics(requireActivity(), "028_.2.1.0_function3");
                Intent addLogIntent = new Intent(getActivity(), RecordActivity.class);
                addLogIntent.putExtra("selectDate",selectDate);
                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                    // On or after lastDate, a day counts as a period day when it is fewer than
                    // nowPeriod days in.
                    if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                        addLogIntent.putExtra("isPeriod",true);
                    } else {
                        addLogIntent.putExtra("isPeriod",false);
                    }
                } else {
                    // Before lastDate, the record whose month equals getNearLastDate() decides the
                    // answer. At least one such record must exist, or get(0) throws.
                    List<HistogramBean> histogramBeans = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                    List<HistogramBean> nLastList = histogramBeans;
                    HistogramBean histogramBean = nLastList.get(0);
                    if (CommonUtil.getGapCount(histogramBean.getMonth(), selectDate) < histogramBean.getPeriod()) {
                        addLogIntent.putExtra("isPeriod",true);
                    } else {
                        addLogIntent.putExtra("isPeriod",false);
                    }
                }
                startActivity(addLogIntent);
                break;
            case R.id.iv_add_not:
                RxDialogCalendar rxDialogCalendar = new RxDialogCalendar(getActivity());
                rxDialogCalendar.setCanceledOnTouchOutside(true);
                rxDialogCalendar.show();
                break;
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
                if (addDialog != null && addDialog.isShow()) {
                    return;
                }
                showAddDialog();
                break;
            case R.id.iv_free_ad:
                //点击限制
                long ggTimeObtain = System.currentTimeMillis() - currentTime;
                if (ggTimeObtain < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                CommonUtil.mobclickAnalytics(requireActivity(), "008_.2.0.0_ad8");

                ((HomeActivity)requireActivity()).clearAllAdPro("视频结束后立马升级！",null,0);
            case R.id.iv_close_ad:
                {
                    //点击限制
                    long closeAd = System.currentTimeMillis() - currentTime;
                    if (closeAd < 1000) {
                        return;
                    }
                    currentTime = System.currentTimeMillis();
                    banner_container.setVisibility(View.GONE);
                    iv_close_ad.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_care_ad:
                //点击限制
                long catePaid = System.currentTimeMillis() - currentTime;
                if (catePaid < 1000) {
                    return;
                }
                currentTime = System.currentTimeMillis();
                CommonUtil.mobclickAnalytics(requireActivity(), "019_.2.0.0_paid1");

                ((HomeActivity)requireActivity()).buy();
                break;
            default:
                break;
        }
    }

}
