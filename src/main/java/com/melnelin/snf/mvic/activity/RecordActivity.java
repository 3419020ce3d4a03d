/*
 * Shows an editor for one day's record (menstrual flow, mood, symptoms, sex and notes) and stores
 * it through LitePal as a SymptomBean row keyed by the date string passed in the intent. initView
 * reads the date and period flag, chooses Chinese or English labels, may show a banner ad, then
 * looks up an existing row for that date. It fills four horizontal pickers, either blank or
 * preselected from that row. Each picker's RecordAdapter reports taps through a FlowInterface
 * callback that overwrites a String field or the symptom list. Saving deletes, replaces or inserts
 * the row for the date, sets a result code and closes the activity.
 */
package com.melnelin.snf.mvic.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.BannerAdCallback;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.adapter.RecordAdapter;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.bean.RecordBean;
import com.melnelin.snf.mvic.bean.SymptomBean;
import com.melnelin.snf.mvic.listener.FlowInterface;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class RecordActivity extends BaseActivity {

    /**
     * Pickers for flow, mood, symptoms and sex. Each one gets a horizontal LinearLayoutManager and
     * its own RecordAdapter from one of the init methods below.
     */
    @BindView(R.id.flow_recyclerview)
    RecyclerView flow_recyclerview;
    @BindView(R.id.mood_recyclerview)
    RecyclerView mood_recyclerview;
    @BindView(R.id.symptoms_recyclerview)
    RecyclerView symptoms_recyclerview;
    @BindView(R.id.sex_recyclerview)
    RecyclerView sex_recyclerview;
    /**
     * The title and the save button each come in an English and a Chinese version. initView shows
     * the Chinese one of each pair when the locale language is "zh" and the English one otherwise,
     * so exactly one of each pair is visible.
     */
    @BindView(R.id.tv_record_title)
    TextView tv_record_title;

    @BindView(R.id.tv_record_title_zh)
    TextView tv_record_title_zh;

    @BindView(R.id.tv_record_save)
    TextView tv_record_save;


    @BindView(R.id.tv_record_save_ch)
    TextView tv_record_save_ch;


    /**
     * Row holding the flow picker. It is set to GONE when the day is not a period day, so no flow
     * can be picked on such a day.
     */
    @BindView(R.id.ll_record_flow)
    LinearLayout ll_record_flow;


    /**
     * Container handed to BFYAdMethod.showBannerAd. It is visible only when the ad conditions
     * checked in initView hold.
     */
    @BindView(R.id.banner_container)
    FrameLayout bannerContainer;

    /**
     * Close button for the banner. It starts hidden and is shown from the ad callback's onShow.
     */
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;


    /**
     * Notes are read straight from this field on save, both for the all-empty check and for the
     * stored value.
     */
    @BindView(R.id.et_record_notes)
    EditText et_record_notes;


    private RecordAdapter flowAdapter;


    /**
     * Item lists backing the four adapters. They start empty and each init method appends its
     * fixed options, so only one init method per picker may run, or the options would appear
     * twice.
     */
    private List<RecordBean> flow = new ArrayList<RecordBean>();
    private List<RecordBean> moodList = new ArrayList<RecordBean>();
    private List<RecordBean> symptiomList = new ArrayList<RecordBean>();
    private List<RecordBean> sexList = new ArrayList<RecordBean>();

    private RecordAdapter moodAdapter;


    private RecordAdapter sexAdapter;

    private RecordAdapter symptomAdapter;


    /**
     * Date key for every query and delete in this activity. It is read from the "selectDate" extra
     * and must split into at least three dash-separated parts.
     */
    private String selectDate = "";

    /**
     * Whether the day counts as a period day. It defaults to true when the extra is missing, and
     * it controls the flow row's visibility and the flow value written on save.
     */
    private boolean isPeriod = false;

    private FlowInterface flowInterface;


    /**
     * Chinese and English section headings, switched together with the title and save button by
     * locale in initView.
     */
    @BindView(R.id.tv_flow_zh)
    TextView tv_flow_zh;


    @BindView(R.id.tv_flow_en)
    TextView tv_flow_en;


    @BindView(R.id.tv_mood_zh)
    TextView tv_mood_zh;


    @BindView(R.id.tv_mood_en)
    TextView tv_mood_en;


    @BindView(R.id.tv_symptoms_zh)
    TextView tv_symptoms_zh;


    @BindView(R.id.tv_symptoms_en)
    TextView tv_symptoms_en;


    @BindView(R.id.tv_sex_zh)
    TextView tv_sex_zh;


    @BindView(R.id.tv_sex_en)
    TextView tv_sex_en;


    @BindView(R.id.tv_notes_zh)
    TextView tv_notes_zh;


    @BindView(R.id.tv_notes_en)
    TextView tv_notes_en;


    /**
     * Current single selections for flow, mood and sex, where an empty string means nothing
     * chosen. The prefill init methods seed them from an existing row, and the adapter callbacks
     * overwrite them on each tap.
     */
    private String menstruationFlow = "";

    private String mood = "";

    /**
     * Selected symptom labels. The prefill method seeds this list and passes it to the adapter
     * through setSymptoms, and each tap replaces it with the list the adapter reports.
     */
    private List<String> mySymptoms = new ArrayList<>();

    private String sex = "";

    private String notes = "";

    /**
     * True when a row for selectDate existed at load time. On save it picks the delete-and-replace
     * path with result 101 instead of a plain insert with result 102.
     */
    private boolean isUpdate = false;


    /**
     * Builds the screen in a fixed order: status bar, intent extras and title, language switch,
     * banner ad, then pickers. For each picker exactly one of the blank or prefill init variants
     * runs, which keeps each item list from being filled twice.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();
        // getStringExtra returns null when the extra is absent, and the split below would then
        // throw, so every caller has to supply "selectDate".
        selectDate = getIntent().getStringExtra("selectDate");
        // When the caller omits the flag the day is treated as a period day, so the flow row
        // shows.
        isPeriod = getIntent().getBooleanExtra("isPeriod", true);
        tv_record_title.setText(CommonUtil.transRecordTitleDayToEnglish(selectDate));
        // Splits on dashes: a value Y-M-D gives parts Y, M and D, and the Chinese title "Y年M月D日".
        // A value with fewer than three parts throws ArrayIndexOutOfBoundsException here.
        String[] dateParts = selectDate.split("-");
        tv_record_title_zh.setText(dateParts[0] + "年" + dateParts[1] + "月" + dateParts[2] + "日");


        // Hiding the row does not stop the flow picker from being built; only the visibility
        // changes.
        if (isPeriod) {
            ll_record_flow.setVisibility(View.VISIBLE);
        } else {
            ll_record_flow.setVisibility(View.GONE);
        }

        // Picks label language from CommonUtil.localeLanguage(). Any value other than exactly
        // "zh", including null, takes the English branch.
        if ("zh".equals(CommonUtil.localeLanguage())) {
            tv_record_save_ch.setVisibility(View.VISIBLE);
            tv_record_save.setVisibility(View.GONE);
            tv_record_title_zh.setVisibility(View.VISIBLE);
            tv_record_title.setVisibility(View.GONE);
            tv_flow_zh.setVisibility(View.VISIBLE);
            tv_flow_en.setVisibility(View.GONE);
            tv_mood_zh.setVisibility(View.VISIBLE);
            tv_mood_en.setVisibility(View.GONE);
            tv_symptoms_zh.setVisibility(View.VISIBLE);
            tv_symptoms_en.setVisibility(View.GONE);
            tv_sex_zh.setVisibility(View.VISIBLE);
            tv_sex_en.setVisibility(View.GONE);
            tv_notes_zh.setVisibility(View.VISIBLE);
            tv_notes_en.setVisibility(View.GONE);
        } else {
            tv_record_save_ch.setVisibility(View.GONE);
            tv_record_save.setVisibility(View.VISIBLE);
            tv_record_title_zh.setVisibility(View.GONE);
            tv_record_title.setVisibility(View.VISIBLE);
            tv_flow_zh.setVisibility(View.GONE);
            tv_flow_en.setVisibility(View.VISIBLE);
            tv_mood_zh.setVisibility(View.GONE);
            tv_mood_en.setVisibility(View.VISIBLE);
            tv_symptoms_zh.setVisibility(View.GONE);
            tv_symptoms_en.setVisibility(View.VISIBLE);
            tv_sex_zh.setVisibility(View.GONE);
            tv_sex_en.setVisibility(View.VISIBLE);
            tv_notes_zh.setVisibility(View.GONE);
            tv_notes_en.setVisibility(View.VISIBLE);
        }

        // The close icon stays hidden until the ad library reports the banner as shown.
        iv_banner_close.setVisibility(View.GONE);
        // A banner is requested only when CommonUtil.isShowAdOrPro() is true, the "showBannerAd1"
        // preference is true (its default is false) and CommonUtil.isDayPro() is false. Every
        // other combination hides the container.
        if (CommonUtil.isShowAdOrPro() && PreferenceUtil.getBoolean("showBannerAd1", false)) {
            if (!CommonUtil.isDayPro()) {
                // The ad server and the "adJson" parameter come from BFYConfig, with an empty
                // string used when that key has no value.
                BFYAdMethod.showBannerAd(this, true, BFYConfig.getAdServer(), BFYConfig.getOtherParamsForKey("adJson", ""), bannerContainer, new BannerAdCallback() {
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
                // The container is made visible as soon as the request is made, whether or not an
                // ad later shows.
                bannerContainer.setVisibility(View.VISIBLE);
            } else {
                bannerContainer.setVisibility(View.GONE);
            }
        } else {
            bannerContainer.setVisibility(View.GONE);
        }


        // Loads the rows whose date equals selectDate. Only the first row prefills the pickers,
        // and a null or empty result means the day has no record yet.
        List<SymptomBean> symptomBeans = DataSupport.where("date=?", selectDate).find(SymptomBean.class);
        if (symptomBeans == null || symptomBeans.size() == 0) {
            init();
            initMoodRecycler();
            initSymptomRecycler();
            initSexRecycler();
            isUpdate = false;

        } else {
            // Set before the pickers are prefilled so that saving takes the replace path.
            isUpdate = true;
            init(symptomBeans.get(0));
            initMoodRecycler(symptomBeans.get(0));
            initSymptomRecycler(symptomBeans.get(0));
            initSexRecycler(symptomBeans.get(0));
            // Notes are copied only when non-null and non-empty, so an empty stored note leaves
            // the field untouched.
            if (symptomBeans.get(0).getNotes() != null && !"".equals(symptomBeans.get(0).getNotes())) {
                et_record_notes.setText(symptomBeans.get(0).getNotes());
            }
        }
    }


    /**
     * Lets the ad library release its resources after the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BFYAdMethod.onDestroy();
    }

    /**
     * Status bar color depends on the "skin_num" preference. "5" selects the summer record color,
     * and any other value, including the default "1", selects the standard one. Both use dark
     * status bar text.
     */
    private void initTitle() {
        String skinNumber = PreferenceUtil.getString("skin_num", "1");
        if ("5".equals(skinNumber)) {
            mImmersionBar.statusBarColor(R.color.bg_record_new_summer).statusBarDarkFont(true, 0f).init();
        } else {
            mImmersionBar.statusBarColor(R.color.bg_record).statusBarDarkFont(true, 0f).init();
        }
    }


    /**
     * Blank sex picker with four options in fixed order (no sex, protected, unprotected,
     * masturbation) and none selected. A tap stores the tapped label in sex.
     */
    private void initSexRecycler() {
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_sex_no_sex);
        recordBean.setBottomText(getResources().getString(R.string.no_sex));
        sexList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_sex_protected);
        recordBean1.setBottomText(getResources().getString(R.string.sex_protected));
        sexList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_sex_unprotected);
        recordBean2.setBottomText(getResources().getString(R.string.unprotected));
        sexList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_sex_masturbation);
        recordBean3.setBottomText(getResources().getString(R.string.masturbation));
        sexList.add(recordBean3);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sex_recyclerview.setLayoutManager(manager);

        // Passes false as the third argument, like the flow and mood pickers, so selections come
        // back as a single label through setOnFlowItemClickListener.
        sexAdapter = new RecordAdapter(this, sexList, false, new FlowInterface() {

            @Override
            public void setOnFlowItemClickListener(String flow) {
                Log.e("1903", "flow: " + flow);
                sex = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {

            }
        });
        sex_recyclerview.setAdapter(sexAdapter);
    }

    /**
     * Prefill variant. It builds the same four options, marks the one whose label equals the
     * stored sex and copies that label into sex, so saving without a tap keeps the value. Labels
     * come from the current locale's strings, so a value saved under another language matches
     * nothing and sex stays empty. getSex() must be non-null, or equals throws.
     */
    private void initSexRecycler(SymptomBean symptomBean) {
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_sex_no_sex);
        recordBean.setBottomText(getResources().getString(R.string.no_sex));
        if (symptomBean.getSex().equals(getResources().getString(R.string.no_sex))) {
            recordBean.setSelect(true);
            sex = getResources().getString(R.string.no_sex);
        }

        sexList.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_sex_protected);
        recordBean1.setBottomText(getResources().getString(R.string.sex_protected));
        if (symptomBean.getSex().equals(getResources().getString(R.string.sex_protected))) {
            recordBean1.setSelect(true);
            sex = getResources().getString(R.string.sex_protected);
        }
        sexList.add(recordBean1);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_sex_unprotected);
        recordBean2.setBottomText(getResources().getString(R.string.unprotected));
        if (symptomBean.getSex().equals(getResources().getString(R.string.unprotected))) {
            recordBean2.setSelect(true);
            sex = getResources().getString(R.string.unprotected);
        }
        sexList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_sex_masturbation);
        recordBean3.setBottomText(getResources().getString(R.string.masturbation));
        if (symptomBean.getSex().equals(getResources().getString(R.string.masturbation))) {
            recordBean3.setSelect(true);
            sex = getResources().getString(R.string.masturbation);
        }
        sexList.add(recordBean3);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        sex_recyclerview.setLayoutManager(manager);

        sexAdapter = new RecordAdapter(this, sexList, false, new FlowInterface() {

            @Override
            public void setOnFlowItemClickListener(String flow) {
                Log.e("1903", "flow: " + flow);
                sex = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {

            }
        });
        sex_recyclerview.setAdapter(sexAdapter);
    }

    /**
     * Symptom prefill. Each of the twelve options is marked when any entry in the stored list
     * equals its label, and the label is appended to mySymptoms once for every matching entry, so
     * a duplicated stored entry gives a duplicate. For example, a stored [cramps, headache] marks
     * the second and fourth options and yields mySymptoms [cramps, headache] in option order. A
     * null stored list leaves everything unmarked.
     */
    private void initSymptomRecycler(SymptomBean symptomBean) {
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_symptom_fine);
        recordBean.setBottomText(getResources().getString(R.string.fine));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.fine))) {
                    recordBean.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.fine));
                }
            }
        }
        symptiomList.add(recordBean);


        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_symptom_cramps);
        recordBean2.setBottomText(getResources().getString(R.string.cramps));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.cramps))) {
                    recordBean2.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.cramps));
                }
            }
        }
        symptiomList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
        recordBean3.setBottomText(getResources().getString(R.string.tender_breasts));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.tender_breasts))) {
                    recordBean3.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.tender_breasts));
                }
            }
        }
        symptiomList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_symptom_headache);
        recordBean4.setBottomText(getResources().getString(R.string.headache));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.headache))) {
                    recordBean4.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.headache));
                }
            }
        }
        symptiomList.add(recordBean4);

        RecordBean recordBean5 = new RecordBean();
        recordBean5.setImageSrc(R.mipmap.icon_symptom_acne);
        recordBean5.setBottomText(getResources().getString(R.string.acne));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.acne))) {
                    recordBean5.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.acne));
                }
            }
        }
        symptiomList.add(recordBean5);

        RecordBean recordBean6 = new RecordBean();
        recordBean6.setImageSrc(R.mipmap.icon_symptom_fatigue);
        recordBean6.setBottomText(getResources().getString(R.string.fatigue));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.fatigue))) {
                    recordBean6.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.fatigue));
                }
            }
        }
        symptiomList.add(recordBean6);

        RecordBean recordBean7 = new RecordBean();
        recordBean7.setImageSrc(R.mipmap.icon_symptom_diarrhea);
        recordBean7.setBottomText(getResources().getString(R.string.diarrhea));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.diarrhea))) {
                    recordBean7.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.diarrhea));
                }
            }
        }
        symptiomList.add(recordBean7);

        RecordBean recordBean8 = new RecordBean();
        recordBean8.setImageSrc(R.mipmap.icon_symptom_backache);
        recordBean8.setBottomText(getResources().getString(R.string.backAche));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.backAche))) {
                    recordBean8.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.backAche));
                }
            }
        }
        symptiomList.add(recordBean8);

        RecordBean recordBean9 = new RecordBean();
        recordBean9.setImageSrc(R.mipmap.icon_symptom_constipation);
        recordBean9.setBottomText(getResources().getString(R.string.constipation));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.constipation))) {
                    recordBean9.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.constipation));
                }
            }
        }
        symptiomList.add(recordBean9);

        RecordBean recordBean10 = new RecordBean();
        recordBean10.setImageSrc(R.mipmap.icon_symptom_insomnia);
        recordBean10.setBottomText(getResources().getString(R.string.insomnia));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.insomnia))) {
                    recordBean10.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.insomnia));
                }
            }
        }
        symptiomList.add(recordBean10);

        RecordBean recordBean11 = new RecordBean();
        recordBean11.setImageSrc(R.mipmap.icon_symptom_bloating);
        recordBean11.setBottomText(getResources().getString(R.string.bloating));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.bloating))) {
                    recordBean11.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.bloating));
                }
            }
        }
        symptiomList.add(recordBean11);

        RecordBean recordBean12 = new RecordBean();
        recordBean12.setImageSrc(R.mipmap.icon_symptom_nausea);
        recordBean12.setBottomText(getResources().getString(R.string.nausea));
        if (symptomBean.getSymptoms() != null) {
            for (int i = 0; i < symptomBean.getSymptoms().size(); i++) {
                if (symptomBean.getSymptoms().get(i).equals(getResources().getString(R.string.nausea))) {
                    recordBean12.setSelect(true);
                    mySymptoms.add(getResources().getString(R.string.nausea));
                }
            }
        }
        symptiomList.add(recordBean12);

        // Same horizontal layout as the other pickers. The list holds twelve items, so it scrolls
        // sideways.
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        symptoms_recyclerview.setLayoutManager(manager);

        // Passes true as the third argument, and selections come back as a whole list through
        // setOnSymptomsItemClickListener instead of a single label.
        symptomAdapter = new RecordAdapter(this, symptiomList, true, new FlowInterface() {
            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
                // Takes the adapter's list by reference instead of copying it, so mySymptoms is
                // whatever list object the adapter passes.
                mySymptoms = symptoms;
                Log.e("1903", "mySymptomsSize: " + mySymptoms.size());
            }

            @Override
            public void setOnFlowItemClickListener(String flow) {

            }
        });
        // Hands the prefilled selection to the adapter before it is attached. The blank variant
        // skips this call, so its adapter starts without it.
        symptomAdapter.setSymptoms(mySymptoms);
        symptoms_recyclerview.setAdapter(symptomAdapter);
    }

    /**
     * 症状
     */
    private void initSymptomRecycler() {
        // Blank symptom picker with the same twelve options in the same order as the prefill
        // variant and none marked. mySymptoms stays its initial empty list until the first tap.
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_symptom_fine);
        recordBean.setBottomText(getResources().getString(R.string.fine));
        symptiomList.add(recordBean);


        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_symptom_cramps);
        recordBean2.setBottomText(getResources().getString(R.string.cramps));
        symptiomList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_symptom_tender_breasts);
        recordBean3.setBottomText(getResources().getString(R.string.tender_breasts));
        symptiomList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_symptom_headache);
        recordBean4.setBottomText(getResources().getString(R.string.headache));
        symptiomList.add(recordBean4);

        RecordBean recordBean5 = new RecordBean();
        recordBean5.setImageSrc(R.mipmap.icon_symptom_acne);
        recordBean5.setBottomText(getResources().getString(R.string.acne));
        symptiomList.add(recordBean5);

        RecordBean recordBean6 = new RecordBean();
        recordBean6.setImageSrc(R.mipmap.icon_symptom_fatigue);
        recordBean6.setBottomText(getResources().getString(R.string.fatigue));
        symptiomList.add(recordBean6);

        RecordBean recordBean7 = new RecordBean();
        recordBean7.setImageSrc(R.mipmap.icon_symptom_diarrhea);
        recordBean7.setBottomText(getResources().getString(R.string.diarrhea));
        symptiomList.add(recordBean7);

        RecordBean recordBean8 = new RecordBean();
        recordBean8.setImageSrc(R.mipmap.icon_symptom_backache);
        recordBean8.setBottomText(getResources().getString(R.string.backAche));
        symptiomList.add(recordBean8);

        RecordBean recordBean9 = new RecordBean();
        recordBean9.setImageSrc(R.mipmap.icon_symptom_constipation);
        recordBean9.setBottomText(getResources().getString(R.string.constipation));
        symptiomList.add(recordBean9);

        RecordBean recordBean10 = new RecordBean();
        recordBean10.setImageSrc(R.mipmap.icon_symptom_insomnia);
        recordBean10.setBottomText(getResources().getString(R.string.insomnia));
        symptiomList.add(recordBean10);

        RecordBean recordBean11 = new RecordBean();
        recordBean11.setImageSrc(R.mipmap.icon_symptom_bloating);
        recordBean11.setBottomText(getResources().getString(R.string.bloating));
        symptiomList.add(recordBean11);

        RecordBean recordBean12 = new RecordBean();
        recordBean12.setImageSrc(R.mipmap.icon_symptom_nausea);
        recordBean12.setBottomText(getResources().getString(R.string.nausea));
        symptiomList.add(recordBean12);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        symptoms_recyclerview.setLayoutManager(manager);

        symptomAdapter = new RecordAdapter(this, symptiomList, true, new FlowInterface() {
            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {
                mySymptoms = symptoms;
                Log.e("1903", "mySymptomsSize: " + mySymptoms.size());
            }

            @Override
            public void setOnFlowItemClickListener(String flow) {

            }
        });
        symptoms_recyclerview.setAdapter(symptomAdapter);
    }

    /**
     * 心情
     */
    private void initMoodRecycler() {
        // Blank mood picker with five options in fixed order (ok, happy, angry, sad, worried). A
        // tap stores the label in mood.
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_mood_ok);
        recordBean.setBottomText(getResources().getString(R.string.isok));
        moodList.add(recordBean);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_mood_happy);
        recordBean2.setBottomText(getResources().getString(R.string.happy));
        moodList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_mood_angry);
        recordBean3.setBottomText(getResources().getString(R.string.angry));
        moodList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_mood_sad);
        recordBean4.setBottomText(getResources().getString(R.string.sad));
        moodList.add(recordBean4);

        RecordBean recordBean5 = new RecordBean();
        recordBean5.setImageSrc(R.mipmap.icon_mood_worried);
        recordBean5.setBottomText(getResources().getString(R.string.worried));
        moodList.add(recordBean5);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mood_recyclerview.setLayoutManager(manager);

        moodAdapter = new RecordAdapter(this, moodList, false, new FlowInterface() {

            @Override
            public void setOnFlowItemClickListener(String flow) {
                mood = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {

            }
        });
        mood_recyclerview.setAdapter(moodAdapter);
    }

    /**
     * Mood prefill, built the same way as the sex prefill: the option matching the stored mood is
     * marked and its label is copied into mood. getMood() must be non-null.
     */
    private void initMoodRecycler(SymptomBean symptomBean) {
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_mood_ok);
        recordBean.setBottomText(getResources().getString(R.string.isok));
        // Matching uses the current locale's string, so a mood saved under another language
        // selects nothing and mood stays "".
        if (symptomBean.getMood().equals(getResources().getString(R.string.isok))) {
            recordBean.setSelect(true);
            mood = getResources().getString(R.string.isok);
        }

        moodList.add(recordBean);

        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_mood_happy);
        recordBean2.setBottomText(getResources().getString(R.string.happy));
        if (symptomBean.getMood().equals(getResources().getString(R.string.happy))) {
            recordBean2.setSelect(true);
            mood = getResources().getString(R.string.happy);
        }
        moodList.add(recordBean2);

        RecordBean recordBean3 = new RecordBean();
        recordBean3.setImageSrc(R.mipmap.icon_mood_angry);
        recordBean3.setBottomText(getResources().getString(R.string.angry));
        if (symptomBean.getMood().equals(getResources().getString(R.string.angry))) {
            recordBean3.setSelect(true);
            mood = getResources().getString(R.string.angry);
        }
        moodList.add(recordBean3);

        RecordBean recordBean4 = new RecordBean();
        recordBean4.setImageSrc(R.mipmap.icon_mood_sad);
        recordBean4.setBottomText(getResources().getString(R.string.sad));
        if (symptomBean.getMood().equals(getResources().getString(R.string.sad))) {
            recordBean4.setSelect(true);
            mood = getResources().getString(R.string.sad);
        }
        moodList.add(recordBean4);

        RecordBean recordBean5 = new RecordBean();
        recordBean5.setImageSrc(R.mipmap.icon_mood_worried);
        recordBean5.setBottomText(getResources().getString(R.string.worried));
        if (symptomBean.getMood().equals(getResources().getString(R.string.worried))) {
            recordBean5.setSelect(true);
            mood = getResources().getString(R.string.worried);
        }
        moodList.add(recordBean5);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mood_recyclerview.setLayoutManager(manager);

        moodAdapter = new RecordAdapter(this, moodList, false, new FlowInterface() {

            @Override
            public void setOnFlowItemClickListener(String flow) {
                mood = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {

            }
        });
        mood_recyclerview.setAdapter(moodAdapter);
    }

    /**
     * Blank flow picker with light, medium and heavy. A tap sets menstruationFlow, and the picker
     * is built even when its row is hidden.
     */
    private void init() {
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_flow_light);
        recordBean.setBottomText(getResources().getString(R.string.light));
        flow.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_flow_medium);
        recordBean1.setBottomText(getResources().getString(R.string.medium));
        flow.add(recordBean1);


        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_flow_heavy);
        recordBean2.setBottomText(getResources().getString(R.string.heavy));
        flow.add(recordBean2);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        flow_recyclerview.setLayoutManager(manager);

        flowAdapter = new RecordAdapter(this, flow, false, new FlowInterface() {


            @Override
            public void setOnFlowItemClickListener(String flow) {
                Log.e("1903", "flow: " + flow);
                menstruationFlow = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {

            }
        });
        flow_recyclerview.setAdapter(flowAdapter);
    }

    /**
     * Flow prefill: marks the option equal to the stored flow and copies that label into
     * menstruationFlow. A row saved through the update path on a non-period day stores "" as flow,
     * which matches no option, so nothing is marked. getFlow() must be non-null.
     */
    private void init(SymptomBean symptomBean) {
        RecordBean recordBean = new RecordBean();
        recordBean.setImageSrc(R.mipmap.icon_flow_light);
        recordBean.setBottomText(getResources().getString(R.string.light));
        if (symptomBean.getFlow().equals(getResources().getString(R.string.light))) {
            recordBean.setSelect(true);
            menstruationFlow = getResources().getString(R.string.light);
        }
        flow.add(recordBean);

        RecordBean recordBean1 = new RecordBean();
        recordBean1.setImageSrc(R.mipmap.icon_flow_medium);
        recordBean1.setBottomText(getResources().getString(R.string.medium));
        if (symptomBean.getFlow().equals(getResources().getString(R.string.medium))) {
            recordBean1.setSelect(true);
            menstruationFlow = getResources().getString(R.string.medium);
        }

        flow.add(recordBean1);


        RecordBean recordBean2 = new RecordBean();
        recordBean2.setImageSrc(R.mipmap.icon_flow_heavy);
        recordBean2.setBottomText(getResources().getString(R.string.heavy));
        if (symptomBean.getFlow().equals(getResources().getString(R.string.heavy))) {
            recordBean2.setSelect(true);
            menstruationFlow = getResources().getString(R.string.heavy);
        }
        flow.add(recordBean2);


        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        flow_recyclerview.setLayoutManager(manager);

        flowAdapter = new RecordAdapter(this, flow, false, new FlowInterface() {


            @Override
            public void setOnFlowItemClickListener(String flow) {
                Log.e("1903", "flow: " + flow);
                menstruationFlow = flow;
            }

            @Override
            public void setOnSymptomsItemClickListener(List<String> symptoms) {

            }
        });
        flow_recyclerview.setAdapter(flowAdapter);
    }

    /**
     * Sets pan mode so the soft keyboard shifts the window instead of resizing it, keeping the
     * focused notes field in view, then returns the layout resource.
     */
    @Override
    protected int getLayout() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_record;
    }


    /**
     * Handles both language versions of the save button, the banner close button and the back
     * button.
     */
    @OnClick({R.id.iv_banner_close, R.id.tv_record_save_ch, R.id.tv_record_save, R.id.iv_record_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_record_save_ch:
            case R.id.tv_record_save:
                // When flow, mood, sex and the notes text are all empty and the symptom list is
                // null or empty, any row for the date is deleted and result 101 is returned, even
                // if no row existed. Clearing every field therefore erases the day.
                if (menstruationFlow.equals("") && mood.equals("") && sex.equals("") && et_record_notes.getText().toString().equals("")
                        && (mySymptoms == null ||
                        mySymptoms.size() == 0)) {
                    DataSupport.deleteAll(SymptomBean.class, "date=?", selectDate);
                    setResult(101);
                    finish();
                    return;
                }
                if (isUpdate) {
                    // An update replaces the row instead of editing it: every row with this date
                    // is deleted and a single new one is saved, so at most one remains.
                    DataSupport.deleteAll(SymptomBean.class, "date=?", selectDate);
                    SymptomBean symptomBean = new SymptomBean();
                    symptomBean.setDate(selectDate);
                    // On a non-period day the flow is written as "" even if menstruationFlow holds
                    // a value, because the flow row was hidden.
                    if (isPeriod) {
                        symptomBean.setFlow(menstruationFlow);
                        symptomBean.setPeriod(true);
                    } else {
                        symptomBean.setFlow("");
                        symptomBean.setPeriod(false);
                    }
                    symptomBean.setMood(mood);
                    symptomBean.setSymptoms(mySymptoms);
                    symptomBean.setSex(sex);
                    symptomBean.setNotes(et_record_notes.getText().toString());
                    // Result 101 is shared by the clear and replace paths, so the caller cannot
                    // tell them apart by the code alone.
                    symptomBean.save();
                    setResult(101);
                    finish();
                } else {

                    // Insert path for a day that had no row at load time. The period flag follows
                    // isPeriod, but flow is written as menstruationFlow in both cases, unlike the
                    // update path.
                    SymptomBean symptomBean = new SymptomBean();
                    symptomBean.setDate(selectDate);

                    if (isPeriod) {
                        symptomBean.setPeriod(true);
                    } else {
                        symptomBean.setPeriod(false);
                    }
                    symptomBean.setFlow(menstruationFlow);
                    symptomBean.setMood(mood);
                    symptomBean.setSymptoms(mySymptoms);
                    symptomBean.setSex(sex);
                    symptomBean.setNotes(et_record_notes.getText().toString());
                    symptomBean.save();
                    // Result 102 marks a newly inserted row, as opposed to 101 for a deletion or
                    // replacement.
                    setResult(102);
                    finish();
                }
                break;
            // Hides the banner and stores false for "showBannerAd1". initView requires that
            // preference to be true, so the banner stays off on later visits until it is set true
            // again.
            case R.id.iv_banner_close:
                iv_banner_close.setVisibility(View.GONE);
                bannerContainer.setVisibility(View.GONE);
                PreferenceUtil.put("showBannerAd1", false);
                break;
            // Back closes the screen without saving and without setting a result.
            case R.id.iv_record_back:
                finish();
                break;

        }
    }
}
