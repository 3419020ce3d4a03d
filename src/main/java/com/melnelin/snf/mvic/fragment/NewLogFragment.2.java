package com.melnelin.snf.mvic.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.haibin.calendarview.CalendarView;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.bean.SymptomBean;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

// Works out the current cycle phase and updates the top banner, and saves or clears
// the symptom entry for the selected date.
public class NewLogFragment extends BaseFragment implements
        CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,
        CalendarView.OnCalendarInterceptListener, View.OnClickListener {
    private Button btn_period_get;
    private Button btn_period_get_zh;
    private Button btn_period_remove;
    private Button btn_period_remove_zh;
    private Button btn_period_today;
    private Button btn_period_today_zh;
    private ImageView iv_home_top;
    private TextView tv_log_today;
    private TextView tv_log_today_zh;
    private TextView tv_top_content;
    private TextView tv_top_day;
    private TextView tv_top_day_zh;

    private int periodLength;
    private int nowPeriod;

    private int cycleLength;

    private String lastDate ;
    private String historyLastDate;

    private String selectDate = "";

    /**
     * Picks the banner's cycle phase (period, normal, ovulation) for today and sets the images,
     * text colour, localized labels and action buttons to match. Each branch posts a "changeBg"
     * code that matches its colour: "0" for period, "1" for ovulation, "2" for normal.
     */
    private void calculateToday() {
        iv_about.setVisibility(View.VISIBLE);
        tv_log_today.setVisibility(View.GONE);

        tv_log_today_zh.setVisibility(View.GONE);

        // The cycle length is used as a modulus below, so the day of cycle depends on this stored
        // value.
        cycleLength = PreferenceUtil.getInt("cycleLength", 0);

        // When history rows exist, the month of the first row becomes the reference last date;
        // otherwise the stored lastDate field is used.
        List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);

        if (histogramBeans.size() != 0) {
            historyLastDate = histogramBeans.get(0).getMonth();
        } else {
            historyLastDate = lastDate;
        }

        // These shared values are filled the same way as historyLastDate so that other screens
        // read the same last date and cycle length.
        if (histogramBeans.size() != 0) {
            AppConstant.logLastDate = histogramBeans.get(0).getMonth();
        } else {
            AppConstant.logLastDate = lastDate;
        }
        AppConstant.logCycleLenght = cycleLength;

        periodLength = PreferenceUtil.getInt("periodLength", 0);
        // nowPeriod is the number of period days at the start of each cycle. Every branch below
        // counts days from it.
        nowPeriod = PreferenceUtil.getInt("nowPeriodLength", 0);

        // day of the current cycle, starting at 1
        int gapCount = CommonUtil.getGapCount(lastDate) % cycleLength + 1;

        // The days left after the period decide the layout. With more than 19 days there is a
        // normal stretch, then a 10-day ovulation window, then normal days to the end of the
        // cycle. Example with cycleLength 28 and nowPeriod 5: days 1-5 are period, 6-9 normal,
        // 10-19 ovulation, and 20-28 normal.
        if (cycleLength - nowPeriod > 19) {
            // Days 1 to nowPeriod, inclusive, are period days.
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
                // Only the last normal stretch shows the "get period" button. Every other phase
                // hides the button group through this call.
                setButtonVisibleOrGone(0, View.GONE);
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

                setButtonVisibleOrGone(0, View.GONE);

            } else if(gapCount - nowPeriod <= cycleLength - nowPeriod - 9) {
                EventBus.getDefault().post("1", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_ovulation);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_ovulation);
                iv_add.setImageResource(R.mipmap.icon_add_ovulation);

                setTopTextColor(1);

                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    // The count restarts at 1 when the window opens. With 28 and 5, day 10 gives
                    // 10 - 5 - 4 = 1.
                    tv_top_day_zh.setText("排卵期第" + (gapCount - nowPeriod -(cycleLength-nowPeriod-19)) + "天");
                    tv_top_content.setText("周期: 第" + gapCount + "天    怀孕概率：高");
                } else {
                    tv_top_day.setText("Ovulation day " + (gapCount - nowPeriod -(cycleLength-nowPeriod-19)));
                    tv_top_content.setText("Cycle: day " + gapCount + "    Pregnancy：High");
                }
                setButtonVisibleOrGone(0, View.GONE);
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

                // The button choice follows the device locale, while the labels above follow the
                // stored "language" preference, so the two can differ.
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
                setButtonVisibleOrGone(0, View.GONE);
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
                setButtonVisibleOrGone(0, View.GONE);
            } else {
                EventBus.getDefault().post("2", "changeBg");
                iv_home_top.setImageResource(R.mipmap.home_top_normal);
                rl_bg_top.setBackgroundResource(R.mipmap.icon_bg_normal);
                iv_add.setImageResource(R.mipmap.icon_add_normal);

                setTopTextColor(2);

                if (PreferenceUtil.getString("language", "").equals("zh")) {
                    // With 20 and 5, day 12 gives 12 - 5 - 6 = 1.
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
                setButtonVisibleOrGone(0, View.GONE);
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
     * Builds a calendar mark for one date with the given colour, scheme text and sign flag.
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

    private RelativeLayout rl_bg_top;
    private ImageView iv_add, iv_about;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.e("1903", "isVisibleToUser: " + isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }


    //flow --------------------------

    private void changeFlow() {
        Log.e("1903", "isVisibleToUser: " );
        if ("zh".equals(CommonUtil.localeLanguage())) {
            // The flow is cleared only when the banner is not in a period phase. The check looks
            // for the period word in the localized banner text, so it depends on the labels set in
            // calculateToday.
            if (!tv_top_day_zh.getText().toString().contains("姨妈")) {
                List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
                if (symptomBeans != null) {
                    if (symptomBeans.size() != 0) {
                        SymptomBean currentSymptomBean = symptomBeans.get(0);
                        // Copies every field except flow before deleting, because the deleteAll
                        // below removes the source row for this date.
                        SymptomBean newSymptomBeen = new SymptomBean();
                        newSymptomBeen.setFlow("");
                        newSymptomBeen.setPeriod(currentSymptomBean.isPeriod());
                        newSymptomBeen.setDate(currentSymptomBean.getDate());
                        newSymptomBeen.setMood(currentSymptomBean.getMood());
                        newSymptomBeen.setNotes(currentSymptomBean.getNotes());
                        newSymptomBeen.setSex(currentSymptomBean.getSex());
                        newSymptomBeen.setSymptoms(currentSymptomBean.getSymptoms());
                        // Removes every row for this date, not just the first one, so at most one
                        // row remains after the re-save.
                        DataSupport.deleteAll(SymptomBean.class, "date=?",selectDate);

                        // The copy is saved back only if mood, sex, notes or symptoms still hold
                        // something. An entry that held only a flow is therefore dropped. These
                        // equals calls expect mood, sex and notes to be non-null.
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

        // Sweeps all entries. Any non-period row that has no mood, sex, notes or symptoms is
        // deleted by its date.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
        if (AppConstant.symptomBeans != null && AppConstant.symptomBeans.size() > 0) {
            for (int i = 0; i < AppConstant.symptomBeans.size(); i++) {
                SymptomBean symptomBean = AppConstant.symptomBeans.get(i);
                if (!symptomBean.isPeriod()) {
                    if (symptomBean.getMood().equals("") && symptomBean.getSex().equals("") && symptomBean.getNotes().equals("") && (symptomBean.getSymptoms() == null || symptomBean.getSymptoms().size() == 0)) {
                        // Deleting by date also removes any other rows that share that date.
                        DataSupport.deleteAll(SymptomBean.class, "date=?", symptomBean.getDate());
                    }
                }
            }
        }

        // Reloads the shared list so it reflects the deletions made during the sweep.
        AppConstant.symptomBeans = DataSupport.findAll(SymptomBean.class);
    }
    //flow --------------------------
}
