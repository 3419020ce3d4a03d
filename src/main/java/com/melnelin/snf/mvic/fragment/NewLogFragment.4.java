package com.melnelin.snf.mvic.fragment;

import android.animation.Animator;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.haibin.calendarview.CalendarView;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.activity.RecordActivity;
import com.melnelin.snf.mvic.adapter.MoodListDialogAdapter;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.bean.MoodListBean;
import com.melnelin.snf.mvic.bean.SymptomBean;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class NewLogFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener,
        CalendarView.OnYearChangeListener, CalendarView.OnCalendarInterceptListener,
        View.OnClickListener {
    CalendarView mCalendarView;
    private TextView tv_top_day, tv_top_day_zh;
    private String selectDate = "", lastDate;
    private int nowPeriod;
    private View view;
    private FrameLayout banner_container;
    private List<MoodListBean> moodListBeans = new ArrayList<>();
    private List<MoodListBean> dialogMoodListBeans = new ArrayList<>();
    private AnyLayer addDialog;
    private MoodListDialogAdapter moodListDialogAdapter;

    private boolean isGoogleAdLoad = false;

    private long currentTime = 0;
    private boolean isButtonClick = false;

    @Override
    public void onResume() {
        super.onResume();
        Log.e("1904", "logOnResumeStart");
        // The ad and click flags are reset on every resume before data is reloaded. A return from
        // another screen starts from a clean state.
        isGoogleAdLoad = false;
        isButtonClick = false;
        initData();
    }

    /**
     * This fills dialogMoodListBeans with every entry of the record, in the order flow, mood, each
     * symptom, sex, then notes. Each field is compared against localized resource strings, so
     * stored values must match the current locale's text to get their specific icon.
     */
    private void addDialogMoodList(SymptomBean symptomBean) {
        dialogMoodListBeans.clear();
        // An empty string skips a field. Each field is assumed non-null, because calling equals on
        // it would throw otherwise.
        if (!"".equals(symptomBean.getFlow())) {
            MoodListBean moodListBean = new MoodListBean();
            moodListBean.setType(1);
            moodListBean.setMood(symptomBean.getFlow());
            // Any flow value that is neither light nor medium gets the heavy icon.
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
            // Unknown mood values fall back to the worried icon.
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
        if (null != symptomBean.getSymptoms() && symptomBean.getSymptoms().size() > 0) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                String symptomStr = symptomBean.getSymptoms().get(i);
                MoodListBean moodListBean = new MoodListBean();
                moodListBean.setType(1);
                moodListBean.setMood(symptomBean.getSymptoms().get(i));
                // Unknown symptom values fall back to the nausea icon.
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
            // There is no fallback branch for sex. An unmatched value is still added, but with
            // whatever image the bean holds by default.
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
            // Type 2 marks the notes row, while type 1 marks icon rows. The adapter can tell them
            // apart this way.
            moodListBean.setType(2);
            moodListBean.setMood(symptomBean.getNotes());
            moodListBean.setImageSrc(R.mipmap.icon_notes_edit);
            dialogMoodListBeans.add(moodListBean);
        }
    }

    /**
     * This builds the compact icon strip for a record. Only the first symptom is shown, no text or
     * type is set, and the add icon is always appended last. An empty record therefore still
     * yields a one-item list.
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
            // Only index 0 is used, so a record with several symptoms shows a single symptom icon
            // here. The dialog list shows all of them.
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
        // This trailing add item is present even when every field is empty.
        MoodListBean moodListBean = new MoodListBean();
        moodListBean.setImageSrc(R.mipmap.icon_add_right);
        moodListBeans.add(moodListBean);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 102 only refreshes the fragment's data. The open dialog, if any, is left
        // untouched.
        if (resultCode == 102) initData();
        // Result 101 means the record for selectDate may have changed. If a row still exists, the
        // dialog list is rebuilt in place. If not, the dialog is dismissed because there is
        // nothing left to show.
        if (resultCode == 101) {
            List<SymptomBean> symptomBeanList = DataSupport.where("date=?", selectDate)
                    .find(SymptomBean.class);
            if (null != symptomBeanList && symptomBeanList.size() != 0) {
                SymptomBean symptomBean = symptomBeanList.get(0);
                addDialogMoodList(symptomBean);
                // moodListDialogAdapter is only created in showAddDialog when a record already
                // existed for selectDate. This path relies on the dialog having been built with
                // one.
                moodListDialogAdapter.notifyDataSetChanged();
            } else {
                if (null != addDialog) addDialog.dismiss();
            }
            initData();
        }
        // Result 103 moves the calendar to selectDate. This expects the "yyyy-MM-dd" style with
        // year, month and day as the first three dash-separated parts.
        if (resultCode == 103) {
            mCalendarView.scrollToCalendar(Integer.parseInt(selectDate.split("-")[0]),
                    Integer.parseInt(selectDate.split("-")[1]),
                    Integer.parseInt(selectDate.split("-")[2]));
        }
    }

    /**
     * This builds and shows the bottom sheet for selectDate, with an optional banner, the record's
     * entries and a button that opens RecordActivity. Each call creates a new AnyLayer and
     * replaces addDialog.
     */
    private void showAddDialog() {
        // ignore repeated taps within one second
        if (System.currentTimeMillis() - currentTime < 1000) return;
        // The timestamp is taken after the check, so any taps inside the one-second window are
        // dropped without pushing the window forward.
        currentTime = System.currentTimeMillis();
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
                        iv_banner_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Storing false here keeps the banner hidden in later dialogs,
                                // because the check below needs the flag to be true.
                                PreferenceUtil.put("showBannerAd2", false);
                                iv_banner_close.setVisibility(View.GONE);
                                container.setVisibility(View.GONE);
                            }
                        });
                        // The banner appears only when ads are allowed overall and the
                        // "showBannerAd2" flag is true. A missing flag counts as false, so no
                        // banner is shown until the flag is set.
                        boolean isAdNum = CommonUtil.isShowAdOrPro() && PreferenceUtil.getBoolean("showBannerAd2", false);
                        if (isAdNum) {
                            // Even with the ad flag on, isDayPro() suppresses the banner and hides
                            // its container.
                            if (!CommonUtil.isDayPro()) {
                                container.setVisibility(View.VISIBLE);
                                BFYAdMethod.showBannerAd(requireActivity(), true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), container, new BannerAdCallback() {
                                    @Override
                                    public void onShow() {
                                        // The close button stays hidden until the ad actually
                                        // shows, so it is never visible over an empty container.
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
                        // The icon choice comes from parsing the text of the top day label rather
                        // than from stored state. The Chinese label is checked for two substrings,
                        // and the English label for "normal" and "period".
                        if ("zh".equals(CommonUtil.localeLanguage())) {
                            tvAddSymptomsDateZh.setVisibility(View.VISIBLE);
                            tvAddSymptomsDate.setVisibility(View.GONE);
                            // The Chinese branch checks in a different order from the English one,
                            // and its fallback is the normal icon rather than the ovulation icon.
                            if (tv_top_day_zh.getText().toString().contains("姨妈"))
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add);
                            else if (tv_top_day_zh.getText().toString().contains("排卵"))
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add_ovulation);
                            else
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add_normal);
                        } else {
                            tvAddSymptomsDateZh.setVisibility(View.GONE);
                            tvAddSymptomsDate.setVisibility(View.VISIBLE);
                            // The English branch lowercases the label before matching. Any text
                            // containing neither word falls through to the ovulation icon.
                            if (tv_top_day.getText().toString().toLowerCase()
                                    .contains("normal"))
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add_normal);
                            else if (tv_top_day.getText().toString().toLowerCase()
                                    .contains("period"))
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add);
                            else
                                ivAddSymptoms.setImageResource(R.mipmap.icon_add_ovulation);
                        }
                        // Both date views get the same text from the same call. Only the one made
                        // visible above is seen.
                        tvAddSymptomsDate
                                .setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));
                        tvAddSymptomsDateZh
                                .setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));
                        ImageView ivAddSymptomsClose =
                                anyLayer.getView(R.id.iv_add_symptoms_close);
                        // Only the first SymptomBean stored for selectDate is used. With no row,
                        // the RecyclerView gets no layout manager or adapter and shows nothing.
                        List<SymptomBean> symptomBeanList = DataSupport.where("date=?", selectDate)
                                .find(SymptomBean.class);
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
                                // The "isPeriod" extra depends on how many days selectDate lies
                                // after lastDate: a gap of 0 up to nowPeriod - 1 counts as a
                                // period day, and a larger gap does not. For example, with
                                // lastDate 2 days before selectDate and nowPeriod 5, the gap is 2
                                // and isPeriod is true.
                                if (CommonUtil.getGapCount(lastDate, selectDate) >= 0) {
                                    if (CommonUtil.getGapCount(lastDate, selectDate) < nowPeriod)
                                        intent.putExtra("isPeriod", true);
                                    else
                                        intent.putExtra("isPeriod", false);
                                } else {
                                    // A negative gap means selectDate falls before lastDate. In
                                    // that case the period length comes from the HistogramBean
                                    // whose month equals getNearLastDate(), and the gap is
                                    // measured from that record's month value instead.
                                    HistogramBean histogramBean = DataSupport
                                            .where("month=?", getNearLastDate())
                                            .find(HistogramBean.class).get(0);
                                    // This uses the same rule as the branch above, but with the
                                    // stored record's start and period. A gap of 3 with a period
                                    // of 4 is a period day, while a gap of 4 is not.
                                    if (CommonUtil.getGapCount(histogramBean.getMonth(), selectDate) < histogramBean.getPeriod())
                                        intent.putExtra("isPeriod", true);
                                    else
                                        intent.putExtra("isPeriod", false);
                                }
                                // Request code 0 is not checked on return. onActivityResult reacts
                                // only to the result codes 101, 102 and 103 that RecordActivity
                                // sets.
                                startActivityForResult(intent, 0);
                            }
                        });
                    }
                })
                .show();
    }

}
