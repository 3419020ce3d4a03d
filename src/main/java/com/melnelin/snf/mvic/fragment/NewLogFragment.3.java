package com.melnelin.snf.mvic.fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.activity.RecordActivity;
import com.melnelin.snf.mvic.adapter.MoodListAdapter;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.bean.MoodListBean;
import com.melnelin.snf.mvic.bean.SymptomBean;
import com.melnelin.snf.mvic.listener.OnRecyclerViewClick;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.RxDialogCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

public class NewLogFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, View.OnClickListener {

    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    private View view;
    private int cycleLength;
    private int periodLength;
    private int nowPeriod;
    private String lastDate;
    private String historyLastDate;
    private TextView tv_log_title;
    private TextView tv_log_title_en;
    private TextView tv_log_today;
    private TextView tv_log_today_zh;
    private TextView tv_top_day;
    private TextView tv_top_day_zh;
    private TextView tv_top_content;
    private ImageView iv_about;
    private ImageView iv_add;
    private ImageView iv_add_not;
    private ImageView iv_home_top;
    private Button btn_period_today;
    private Button btn_period_today_zh;
    private Button btn_period_remove;
    private Button btn_period_remove_zh;
    private Button btn_period_get_zh;
    private Button btn_period_get;
    private String currentDate = "";
    private RelativeLayout rl_bg_top;
    private RelativeLayout rl_home_top_moodlist;
    private RecyclerView moodlist_recyclerview;
    private MoodListAdapter moodListAdapter;
    /**
     * Starts at 0 and is replaced by 2, 3 or 4 whenever initData runs.
     */
    private int cycleNum = 0;
    private List<String> historyDates = new ArrayList<>();
    private List<String> historyOvulationDates = new ArrayList<>();
    private boolean isScrollMonth = false;
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private String selectDate = "";
    private int mYear;
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    /**
     * Starts at 0, so the first tap can never count as the second tap of a double tap.
     */
    private long clickTime = 0L;
    private boolean isDialogShow = false;
    private boolean isButtonClick = false;


    /**
     * Reloads the cycle settings and history, then wires the calendar listeners. It rebuilds every
     * period and ovulation mark and the mood strip for the selected day. It must run after
     * mCalendarView, the views and view are assigned.
     */
    private void initData() {
        // Reset so that only a month change made after this refresh sets the flag again.
        isScrollMonth = false;
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        lastDate = PreferenceUtil.getString("lastDate", null);
        // The first stored history record's month becomes the earliest selectable date. With no
        // history, the current lastDate is used.
        List<HistogramBean> finds = DataSupport.findAll(HistogramBean.class);
        if (finds.size() != 0) {
            historyLastDate = finds.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }
        periodLength = PreferenceUtil.getInt("periodLength", 0);
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);
        // On the first call selectDate is still "", so the query looks for rows whose date is
        // empty.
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
        // The gap between cycle length and current period length sets the bucket: more than 19
        // gives 4, 10 to 19 gives 3, 9 or less gives 2. The three tests cover every int, so
        // cycleNum is always overwritten here. For example, cycleLength 28 and nowPeriod 5 give
        // 23, so the bucket is 4; cycleLength 20 and nowPeriod 5 give 15, so the bucket is 3.
        if (cycleLength - nowPeriod > 19) {
            cycleNum = 4;
        } else if (cycleLength - nowPeriod > 9 && (cycleLength - nowPeriod <= 19)) {
            cycleNum = 3;
        } else if ((cycleLength - nowPeriod) <= 9) {
            cycleNum = 2;
        }
        Calendar instance = Calendar.getInstance();
        // The month is not zero-padded, for example "2-" style values such as year-3. That matches
        // the format that onMonthChange builds, and both strings are compared by isDateOneBigger.
        currentDate = instance.get(Calendar.YEAR) + "-" + (instance.get(Calendar.MONTH) + 1);
        mCalendarLayout = view.findViewById(R.id.calendarLayout);
        mCalendarView.setOnCalendarSelectListener(this);
        // Days before historyLastDate are passed to the calendar as not selectable. The select
        // handler applies the same limit again.
        mCalendarView.setNotSelectDate(historyLastDate);
        //设置年份变化监听
        mCalendarView.setOnYearChangeListener(this);
        Calendar mCalendar = Calendar.getInstance();
        mCalendarView.setOnCalendarInterceptListener(this);
        mCalendarView.setOnMonthChangeListener(new
                                                   CalendarView.OnMonthChangeListener() {
                                                       @Override
                                                       public void onMonthChange(int year, int month) {
                                                           Log.e("1903", "year: " + year + " , month: " + month);
                                                           String date = year + "-" + month;
                                                           tv_log_title.setText(CommonUtil.transMonthOfYearToEnglish(date));
                                                           tv_log_title_en.setText(CommonUtil.transMonthOfYearToEnglish(date));
                                                           // Result 0 is handled as the current month. When the
                                                           // user returns to it, the calendar scrolls to today.
                                                           // Results 1 and 2 hide the today label and show only
                                                           // the "period today" button. Only result 1 also
                                                           // reloads the log list.
                                                           if (CommonUtil.isDateOneBigger(date, currentDate) == 0) {
                                                               // mCalendar is captured once when initData runs, so
                                                               // "today" here is the day the fragment was set up.
                                                               if (mCalendar.get(Calendar.YEAR) == year && mCalendar.get(Calendar.MONTH) + 1 == month) {
                                                                   Log.e("1906", "selectDay: " + selectDate);
                                                                   selectDate.split("-");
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
        // This anonymous listener is registered after the fragment itself was registered as the
        // select listener.
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                Log.e("1904","isClick: " + isClick);
                String date = calendar.getYear() + "-" + calendar.getMonth() + "-" + calendar.getDay();
                // Taps on days before historyLastDate leave every view unchanged.
                if (CommonUtil.getGapCount(historyLastDate, date) >= 0) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // a second click on the same day within 500 ms opens the record page
                    if(selectDate.equals(date)){
                        if ((Math.abs(currentTimeMillis - clickTime) < 500) && isClick) {
                            // The record page or the add dialog is only offered when the gap from
                            // today to the selected day is zero or less. Other days show the
                            // calendar dialog instead.
                            if (CommonUtil.getGapCount(mCalendar.get(Calendar.YEAR)+"-"+(mCalendar.get(Calendar.MONTH)+1)+"-"+mCalendar.get(Calendar.DAY_OF_MONTH), selectDate) <= 0) {
                                List<SymptomBean> symptomBeans = DataSupport.where("date=?",selectDate).find(SymptomBean.class);
                                if(symptomBeans != null && symptomBeans.size() != 0){
                                    showAddDialog();
                                }else{
                                    // The flag is set before starting RecordActivity, so a further
                                    // fast double tap does not start a second copy.
                                    if (isButtonClick) return;
                                    isButtonClick = true;
                                    CommonUtil.mobclickAnalytics(requireActivity(), "028_.2.1.0_function3");
                                    Intent intent = new Intent(getActivity(),RecordActivity.class);
                                    intent.putExtra("selectDate",selectDate);
                                    // A day counts as a period day when it is within nowPeriod
                                    // days from lastDate, with a gap of 0 up to nowPeriod - 1. For
                                    // example, nowPeriod 5 gives gaps 0 to 4.
                                    if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                                        if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod) {
                                            intent.putExtra("isPeriod",true);
                                        } else {
                                            intent.putExtra("isPeriod",false);
                                        }
                                    }else{
                                        // Days before lastDate use the nearest history record
                                        // instead. get(0) throws IndexOutOfBoundsException if the
                                        // query returns nothing.
                                        List<HistogramBean> historyList = DataSupport.where("month=?", getNearLastDate()).find(HistogramBean.class);
                                        HistogramBean bean = historyList.get(0);
                                        if (CommonUtil.getGapCount(bean.getMonth(), selectDate) < bean.getPeriod()) {
                                            intent.putExtra("isPeriod",true);
                                        } else {
                                            intent.putExtra("isPeriod",false);
                                        }
                                    }
                                    startActivity(intent);
                                }
                            }else{
                                // isDialogShow stops a second dialog from stacking on the first.
                                // It is cleared only in the dismiss listener.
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
                    // The time and date are recorded after the comparison, so the 500 ms check
                    // always compares against the previous tap.
                    clickTime = System.currentTimeMillis();
                    selectDate = date;
                    // The selected date falls into one of three cases. If it is on or after
                    // lastDate plus one cycleLength, the next branch uses the saved periodLength.
                    // If it falls inside the current cycle, the branch uses nowPeriod and
                    // cycleNum. If it is before lastDate, the branch reads a stored HistogramBean.
                    // Every branch has to keep the same set of views in step, so a change to one
                    // branch usually needs the same change in the other two.
                    if (CommonUtil.getGapCount(CommonUtil.getDateAfter(lastDate, cycleLength), date) >= 0) {
                        if ("0".equals(calendar.getScheme())) {
                            // The "changeBg" tag carries "0", "1" or "2", the same codes as the
                            // calendar scheme, so other screens can match the background.
                            EventBus.getDefault().post("0", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_period);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_period);
                            iv_add.setImageResource(R.mipmap.icon_add);
                            setTopTextColor(0);
                            if (PreferenceUtil.getString("language","").equals("zh")) {
                                // The cycle day is (gap + 1) % cycleLength, counted from 1. A gap
                                // of 2 shows day 3. A gap of 27 with cycleLength 28 gives 0, and
                                // the normal-day branches treat 0 as the last day of the cycle. A
                                // cycleLength of 0 makes this modulo throw ArithmeticException.
                                tv_top_day_zh.setText("姨妈期第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天");
                                tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：极低");
                            }else{
                                tv_top_day.setText("Period day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength));
                                tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：Low");
                            }
                            // 0 and 8 are the values of View.VISIBLE and View.GONE.
                            setButtonVisibleOrGone(0, 8);
                        } else if ("1".equals(calendar.getScheme())) {
                            EventBus.getDefault().post("1", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_ovulation);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_ovulation);
                            iv_add.setImageResource(R.mipmap.icon_add_ovulation);
                            setTopTextColor(1);
                            if (cycleLength - periodLength > 19) {
                                if (PreferenceUtil.getString("language", "").equals("zh")) {
                                    // This simplifies to cycleDay - (cycleLength - 19). With
                                    // cycleLength 28 the window opens on cycle day 10, so day 10
                                    // shows ovulation day 1 and day 19 shows ovulation day 10.
                                    tv_top_day_zh.setText("排卵期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength - (cycleLength - periodLength - 19)) + "天");
                                    tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：高");
                                }else{
                                    tv_top_day.setText("Ovulation day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength - (cycleLength - periodLength - 19)));
                                    tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：High");
                                }
                            } else if (cycleLength - nowPeriod > 9 && (cycleLength - nowPeriod <= 19)) {
                                if (PreferenceUtil.getString("language", "").equals("zh")) {
                                    tv_top_day_zh.setText("排卵期第" + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength) + "天");
                                    tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "天    怀孕概率：高");
                                }else{
                                    tv_top_day.setText("Ovulation day " + (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) - periodLength));
                                    tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) + "    Pregnancy：High");
                                }
                            }
                            setButtonVisibleOrGone(0, 8);
                        } else {
                            EventBus.getDefault().post("2", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_normal);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                            iv_add.setImageResource(R.mipmap.icon_add_normal);
                            if (cycleLength - periodLength > 19) {
                                // A remainder of 0 means the last day of the cycle. The text shows
                                // cycleLength as the cycle day in place of 0, and the "period get"
                                // button is offered.
                                if ((((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength)) == 0) {
                                    setTopTextColor(2);
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        // The expression always reduces to 9: (c - p) - (c - p -
                                        // 19) - 10 = 9. So the last day of a long cycle always
                                        // reads normal day 9.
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
                                    setButtonVisibleOrGone(0, 8);
                                } else {
                                    setTopTextColor(2);
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        // These are days after the ten-day window, counted from
                                        // its end as cycleDay - (cycleLength - 19) - 10. With
                                        // cycleLength 28, cycle day 20 shows normal day 1.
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
                                        // This always reduces to 9: (c - p) - (c - p - 9) = 9.
                                        tv_top_day_zh.setText("安全期第" + ((cycleLength - periodLength) - (cycleLength - periodLength - 9)) + "天");
                                        tv_top_content.setText("周期: 第" + (cycleLength) + "天    怀孕概率：低");
                                    }else{
                                        tv_top_day.setText("Normal day " + ((cycleLength - periodLength) - (cycleLength - periodLength - 9)));
                                        tv_top_content.setText("Cycle: day " + (cycleLength) + "    Pregnancy：Medium");
                                    }
                                } else {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        // In the 10 to 19 bucket the window starts right after the
                                        // period, so normal days are counted from its end. With
                                        // cycleLength 20 and periodLength 5, the window covers
                                        // days 6 to 11, and day 12 shows normal day 1.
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
                                        // When the gap is 9 or less there is no ovulation window,
                                        // so the last day shows cycleLength - periodLength.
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
                        // A single-argument gap of 0 or more allows adding an entry for the day. A
                        // negative gap shows the disabled add icon and hides the mood list.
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
                        // A gap of exactly 0 is handled by calculateToday. Any other gap hides
                        // iv_about.
                        if (CommonUtil.getGapCount(date) == 0) {
                            calculateToday();
                        }else{
                            iv_about.setVisibility(View.GONE);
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
                        } else {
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
                            setButtonVisibleOrGone(0, 8);
                        } else if ("1".equals(calendar.getScheme())) {
                            EventBus.getDefault().post("1", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_ovulation);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_ovulation);
                            iv_add.setImageResource(R.mipmap.icon_add_ovulation);
                            setTopTextColor(1);
                            if (cycleNum == 4) {
                                if (PreferenceUtil.getString("language", "").equals("zh")) {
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
                            setButtonVisibleOrGone(0, 8);
                        } else {
                            EventBus.getDefault().post("2", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_normal);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                            iv_add.setImageResource(R.mipmap.icon_add_normal);
                            setTopTextColor(2);
                            if (cycleNum == 4) {
                                if (((CommonUtil.getGapCount(lastDate, date) + 1) % cycleLength) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        // Here the gap is not reduced modulo the cycle. Inside the
                                        // current cycle a remainder of 0 means gap + 1 equals
                                        // cycleLength, so the value again reduces to 9.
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
                                    setButtonVisibleOrGone(0, 8);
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
                                        // In the same way, with gap + 1 equal to cycleLength this
                                        // reduces to 9.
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
                                        // With gap + 1 equal to cycleLength this shows cycleLength
                                        // - nowPeriod.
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
                        // Only the current-cycle and history branches call changeFlow. The
                        // future-cycle branch above does not.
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
                        // Days before lastDate take their cycle, period and bucket from the
                        // nearest stored record, not from preferences. An empty result throws at
                        // get(0).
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
                                tv_top_day_zh.setText("姨妈期第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天");
                                tv_top_content.setText("周期: 第" + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "天    怀孕概率：极低");
                            }else{
                                tv_top_day.setText("Period day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()));
                                tv_top_content.setText("Cycle: day " + ((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) + "    Pregnancy：Low");
                            }
                            setButtonVisibleOrGone(0, 8);
                        } else if ("1".equals(calendar.getScheme())) {
                            EventBus.getDefault().post("1", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_ovulation);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_ovulation);
                            iv_add.setImageResource(R.mipmap.icon_add_ovulation);
                            setTopTextColor(1);
                            // The bucket is the one stored with the record, so past cycles keep
                            // their own rule even after the preferences change.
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
                            setButtonVisibleOrGone(0, 8);
                        } else {
                            EventBus.getDefault().post("2", "changeBg");
                            iv_home_top.setImageResource(R.mipmap.home_top_normal);
                            rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                            iv_add.setImageResource(R.mipmap.icon_add_normal);
                            setTopTextColor(2);
                            if (bean.getCycleNum() == 4) {
                                if (((CommonUtil.getGapCount(bean.getMonth(), date) + 1) % bean.getCycle()) == 0) {
                                    if (PreferenceUtil.getString("language", "").equals("zh")) {
                                        // As in the other branches, with gap + 1 equal to the
                                        // stored cycle this reduces to 9.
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
                                    setButtonVisibleOrGone(0, 8);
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
                                        // With gap + 1 equal to the stored cycle this shows cycle
                                        // - period.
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
        tv_log_title.setText(CommonUtil.transMonthOfYearToEnglish(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth()));
        tv_log_title_en.setText(CommonUtil.transMonthOfYearToEnglish(mCalendarView.getCurYear() + "-" + mCalendarView.getCurMonth()));
        // AppConstant.dates and datesOfOvulation are static lists that other classes read. They
        // are emptied before being rebuilt, so repeated calls do not add the same days twice.
        AppConstant.dates.clear();
        AppConstant.datesOfOvulation.clear();
        Log.e("1903", "dateSize: " + AppConstant.dates.size());
        // The number of predicted cycles is the absolute single-argument gap for the date 124 days
        // after today, divided by cycleLength with integer division. A cycleLength of 0 throws
        // ArithmeticException. The result can be 0 cycles, and then nothing is predicted.
        for (int i = 0; i < Math.abs(CommonUtil.getGapCount(CommonUtil.getDateAfter(sdf.format(new Date()), 124))) / (cycleLength); i++) {
            String startDate = "";
            String endDate = "";
            if (i == 0) {
                // Cycle i starts at lastDate + i * cycleLength. The first cycle lasts
                // nowPeriodLength days and later cycles last periodLength days. The end date is
                // inclusive, hence the -1. For example, nowPeriod 5 marks offsets 0 to 4.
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
                // In the 10 to 19 bucket, the window of the first cycle starts the day after the
                // period ends. It lasts cycleLength - nowPeriod - 9 days. For example, cycleLength
                // 20 and nowPeriod 5 mark offsets 5 to 10, which is 6 days.
                if ((cycleLength - nowPeriod) > 9 && ((cycleLength - nowPeriod) <= 19)) {
                    String startDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), nowPeriod + i * (cycleLength));
                    String endDate = CommonUtil.getDateAfter(startDate, (cycleLength - nowPeriod - 9 - 1));
                    List<String> mydates = CommonUtil.getDays(startDate,
                            endDate);
                    AppConstant.datesOfOvulation.addAll(mydates);
                } else if ((cycleLength - nowPeriod) > 19) {
                    // In the long bucket the window starts at periodLength + (cycleLength -
                    // periodLength - 19), which is cycleLength - 19. It runs for 10 inclusive
                    // days. For example, cycleLength 28 marks offsets 9 to 18.
                    String startDate = CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), periodLength + (cycleLength - periodLength - 19) + i * (cycleLength));
                    String endDate = CommonUtil.getDateAfter(startDate, 9);
                    List<String> mydates = CommonUtil.getDays(startDate,
                            endDate);
                    AppConstant.datesOfOvulation.addAll(mydates);
                }
            } else {
                // Later cycles use the saved periodLength instead of nowPeriod. Otherwise the rule
                // is the same as for the first cycle, shifted by i * cycleLength.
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
        historyDates.clear();
        historyOvulationDates.clear();
        Log.e("1904", "hiListSize: " + finds.size());
        if (finds.size() != 0) {
            for (int i = 0; i < finds.size(); i++) {
                // A HistogramBean's month field holds the first day of that period. The period
                // then runs for getPeriod() days, inclusive.
                historyDates.addAll(CommonUtil.getDays(finds.get(i).getMonth(),
                        CommonUtil.getDateAfter(finds.get(i).getMonth(), finds.get(i).getPeriod() - 1)));
                //排卵期
                if (finds.get(i).getOvulationFirstDay() != null && !"".equals(finds.get(i).getOvulationFirstDay())) {
                    if (finds.get(i).getCycleNum() == 4) {
                        historyOvulationDates.addAll(CommonUtil.getDays(finds.get(i).getOvulationFirstDay(),
                                CommonUtil.getDateAfter(finds.get(i).getOvulationFirstDay(), 9)));
                    } else if (finds.get(i).getCycleNum() == 3) {
                        historyOvulationDates.addAll(CommonUtil.getDays(finds.get(i).getOvulationFirstDay(),
                                CommonUtil.getDateAfter(finds.get(i).getOvulationFirstDay(), (finds.get(i).getCycle() - finds.get(i).getPeriod() - 9 - 1))));
                    }
                }
            }
        }
        // Entries are keyed by the scheme calendar's toString. A later put for the same day
        // replaces an earlier one. The puts run in this order: history periods, history ovulation,
        // predicted periods, predicted ovulation. So a predicted ovulation day overrides any other
        // mark on that day.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();
        if (historyDates.size() != 0) {
            for (int i = 0; i < historyDates.size(); i++) {
                String dateStr = historyDates.get(i);
                // Each stored date must be in "yyyy-M-d" form with three numeric parts. If it is
                // not, parseInt or the array index throws and the whole refresh stops.
                String[] strings = dateStr.split("-");
                int year = Integer.parseInt(strings[0]);
                int month = Integer.parseInt(strings[1]);
                int day = Integer.parseInt(strings[2]);
                map.put(getSchemeCalendar(year, month, day, -100488, "0", false).toString(),
                        getSchemeCalendar(year, month, day, -100488, "0", false));
            }
        }
        if (historyOvulationDates.size() != 0) {
            for (int i = 0; i < historyOvulationDates.size(); i++) {
                String dateStr = historyOvulationDates.get(i);
                String[] strings = dateStr.split("-");
                int year = Integer.parseInt(strings[0]);
                int month = Integer.parseInt(strings[1]);
                int day = Integer.parseInt(strings[2]);
                map.put(getSchemeCalendar(year, month, day, -78998, "1", false).toString(),
                        getSchemeCalendar(year, month, day, -78998, "1", false));
            }
        }
        if (AppConstant.dates.size() != 0) {
            for (int i = 0; i < AppConstant.dates.size(); i++) {
                String dateStr = AppConstant.dates.get(i);
                String[] strings = dateStr.split("-");
                int year = Integer.parseInt(strings[0]);
                int month = Integer.parseInt(strings[1]);
                int day = Integer.parseInt(strings[2]);
                // Both branches put the same period entry, so every predicted period day gets
                // scheme "0" whatever its month.
                if (instance.get(Calendar.MONTH) + 1 == month) {
                    map.put(getSchemeCalendar(year, month, day, -100488, "0", false).toString(),
                            getSchemeCalendar(year, month, day, -100488, "0", false));
                } else {
                    map.put(getSchemeCalendar(year, month, day, -100488, "0", false).toString(),
                            getSchemeCalendar(year, month, day, -100488, "0", false));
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
                map.put(getSchemeCalendar(year, month, day, -78998, "1", false).toString(),
                        getSchemeCalendar(year, month, day, -78998, "1", false));
            }
        }
        // The map is handed to the calendar only after all four sources are merged. Calling this
        // earlier would leave out the marks added later.
        mCalendarView.setSchemeDate(map);
        // The static symptom list is refreshed last, after the calendar already reflects the
        // database.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        Log.e("1904", "logOnResumeEnd");
    }

}
