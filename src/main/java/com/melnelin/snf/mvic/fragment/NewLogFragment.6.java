package com.melnelin.snf.mvic.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import com.haibin.calendarview.CalendarView;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.RxDialogDataError;
import java.util.List;

import org.litepal.crud.DataSupport;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class NewLogFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener, View.OnClickListener {

    private View view;

    private String selectDate = "";

    private AnyLayer anyLayer;

    /**
     * Returns the month of the record that is nearest to selectDate and not after it, or "" if no
     * record qualifies.
     */
    private String getNearLastDate(){
        List<HistogramBean> chartList = DataSupport.findAll(HistogramBean.class);
        String month = "";
        if (chartList.size() != 0){
            //先找到与selectDate间隔最小且不为负的chart对象
            int k = 100;
            for (int i = 0; i < chartList.size(); i++) {
                // A negative gap means the record starts after selectDate, so it is skipped.
                if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) >= 0){
                    if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) < k){
                        k = CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate);
                        month = chartList.get(i).getMonth();
                    }
                }
            }
        }
        return month;
    }

    /**
     * Marks selectDate as the start of a new period. It closes the cycle of the nearest earlier
     * record and may shift a later record to selectDate. initData() runs only if the table has
     * rows.
     */
    private void updateGetPeriod(){
        List<HistogramBean> chartList = DataSupport.findAll(HistogramBean.class);
        if (chartList.size() != 0){
            String month = "";
            // Same nearest-earlier search as getNearLastDate(). histogramBean stays null if
            // nothing is within 100.
            int k = 100;
            HistogramBean histogramBean = null;
            for (int i = 0; i < chartList.size(); i++) {
                if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) >= 0){
                    if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) < k){
                        k = CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate);
                        month = chartList.get(i).getMonth();
                        histogramBean = chartList.get(i);
                    }
                }
            }


            // The last element of findAll is treated as the latest record. Only then is "lastDate"
            // moved to selectDate.
            if (month.equals(chartList.get(chartList.size() - 1).getMonth())){
                // A cycle shorter than 18 is rejected with the error dialog, and nothing is
                // written.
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
                // The closed cycle length is the gap from the record's month to the new start.
                bean.setCycle(CommonUtil.getGapCount(month, selectDate));
                //确定下次排卵日
                if ((CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod()) > 19){
                    bean.setCycleNum(4);
                    // The offset simplifies to gap − 19: the period terms cancel. For example, a
                    // gap of 30 and a period of 5 gives 30 − 5 = 25, which is over 19, so
                    // ovulation starts 11 days after month.
                    bean.setOvulationFirstDay(CommonUtil.getDateAfter(month
                            , CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod() - 19 + chartList.get(chartList.size() - 1).getPeriod()));
                }else if ((CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod()) > 9 && (CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod()) <= 19){
                    bean.setCycleNum(3);
                    bean.setOvulationFirstDay(CommonUtil.getDateAfter(month, chartList.get(chartList.size() - 1).getPeriod()));
                }else if ((CommonUtil.getGapCount(month, selectDate) - chartList.get(chartList.size() - 1).getPeriod()) <= 9){
                    bean.setCycleNum(2);
                }
                bean.setPeriod(chartList.get(chartList.size() - 1).getPeriod());
                // updateAll rewrites every row whose month matches, so the fields set on bean
                // replace the stored ones there.
                bean.updateAll("month=?", month);
            }else{
                // Same minimum-cycle check for a month that is not the latest record.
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
                bean.updateAll("month=?", month);

                //找出被推后月份的数据
                String start = "";
                HistogramBean histogramBean2 = null;
                // Finds a later record whose cycle window covers selectDate. If several match, the
                // last one in the list wins.
                for (int i = 0; i < chartList.size(); i++) {
                    if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) < 0){
                        Log.e("2007", "day: " + CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate));
                        // The gap from selectDate to that record's month must be shorter than its
                        // cycle.
                        if (CommonUtil.getGapCount(selectDate, chartList.get(i).getMonth()) < chartList.get(i).getCycle()) {
                            CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate);
                            start = chartList.get(i).getMonth();
                            histogramBean2 = chartList.get(i);
                        }
                    }
                }

                // Without an overlapping later record, only the earlier month is updated.
                if (histogramBean2 != null){
                    //把被推后月份的数据更新到selectDate
                    HistogramBean histogramBean1 = new HistogramBean();
                    histogramBean1.setMonth(selectDate);
                    // The moved record keeps its end point. Its start moves back to selectDate, so
                    // the cycle grows by the gap. For example, a cycle of 28 moved 3 days earlier
                    // becomes 31.
                    histogramBean1.setCycle(histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()));
                    histogramBean1.setPeriod(histogramBean2.getPeriod());
                    if ((histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod()) > 19){
                        histogramBean1.setCycleNum(4);
                        // The ovulation date is counted from start, not selectDate, although the
                        // row's month becomes selectDate.
                        histogramBean1.setOvulationFirstDay(CommonUtil.getDateAfter(start, (histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod() - 19) + histogramBean2.getPeriod()));
                    }else if ((histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod()) > 9 && (histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod()) <= 19){
                        histogramBean1.setCycleNum(3);
                        histogramBean1.setOvulationFirstDay(CommonUtil.getDateAfter(start, histogramBean2.getPeriod()));
                    }else if ((histogramBean2.getCycle() + CommonUtil.getGapCount(selectDate, histogramBean2.getMonth()) - histogramBean2.getPeriod()) <= 9){
                        histogramBean1.setCycleNum(2);
                    }
                    // The row is matched by its old month, start, and renamed to selectDate in the
                    // same write.
                    histogramBean1.updateAll("month=?", start);
                }
            }
            initData();
        }
    }

    /**
     * Marks selectDate as the day the nearest earlier period ended, which shortens or extends its
     * period length.
     */
    private void updateRemovePeriod() {
        List<HistogramBean> chartList = DataSupport.findAll(HistogramBean.class);
        if (chartList.size() != 0){
            int k = 100;
            String month = "";
            HistogramBean histogramBean = null;
            for (int i = 0; i < chartList.size(); i++) {
                if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) >= 0){
                    if (CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate) < k){
                        k = CommonUtil.getGapCount(chartList.get(i).getMonth(), selectDate);
                        month = chartList.get(i).getMonth();
                        histogramBean = chartList.get(i);
                    }
                }
            }
            // An end more than 15 after the start is rejected with the error dialog.
            if (CommonUtil.getGapCount(month, selectDate) > 15){
                RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                rxDialogDataError.setCanceledOnTouchOutside(true);
                rxDialogDataError.show();
            }else{
                // A gap of 0 would give a zero-length period, so the start day itself is refused.
                if (CommonUtil.getGapCount(month, selectDate) == 0){
                    //不能选来潮当天
                    RxDialogDataError rxDialogDataError = new RxDialogDataError(requireActivity());
                    rxDialogDataError.setCanceledOnTouchOutside(true);
                    rxDialogDataError.show();
                    return;
                }
                // If selectDate is already the stored end day, the period would not change, so an
                // explanatory dialog is shown instead.
                if (CommonUtil.getGapCount(CommonUtil.getDateAfter(month, histogramBean.getPeriod()), selectDate) == 0){
                    //选中的正是经期结束后的那一天，弹窗提示
                    showDateOfRemoveDialog();
                    return;
                }
                HistogramBean newHistogramBean = new HistogramBean();
                newHistogramBean.setMonth(month);
                newHistogramBean.setCycle(histogramBean.getCycle());
                // The new period length is the gap from the start to selectDate. The cycle is
                // kept.
                newHistogramBean.setPeriod(CommonUtil.getGapCount(month, selectDate));
                // Same cycleNum thresholds, applied to cycle minus the new period.
                if ((histogramBean.getCycle() - CommonUtil.getGapCount(month, selectDate)) > 19){
                    newHistogramBean.setCycleNum(4);
                    // The offset simplifies to cycle − 19: the gap terms cancel. For example, a
                    // cycle of 28 and a new period of 6 gives 28 − 6 = 22, which is over 19, so
                    // ovulation starts 9 days after month.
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

    private void showCalendarDialog(){
        // Opens only when no layer is showing, to avoid stacking dialogs. The field is shared with
        // showDateOfRemoveDialog, so only one of the two dialogs can be open at a time.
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
                            // The Chinese illustration is used only for "zh". Every other locale
                            // gets the default image.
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
                            // Both text pairs sit in the layout, and exactly one language of each
                            // pair is made visible.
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
        return R.layout.fragment_new_log;
    }

    @Override
    public void finishCreateView(Bundle state) {
    }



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
        calendar.getDay();
        // Returning false lets every date through, so onCalendarInterceptClick is never triggered
        // by this interceptor.
        return false;
    }

    @Override
    public void onCalendarInterceptClick(com.haibin.calendarview.Calendar calendar, boolean isClick) {
        Toast.makeText(getActivity(), calendar.toString()+ (isClick ? "拦截不可点击":"拦截滚动到无效日期"), Toast.LENGTH_SHORT).show();
    }
}
