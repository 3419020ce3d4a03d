/*
 * Shows and edits three stored cycle settings: the last period date, the cycle length and the
 * period length, all read from and written to PreferenceUtil keys. initView fills the three
 * labels, shows the Chinese or English caption views and may load a native ad. Tapping a row opens
 * a bottom sheet through showBottomDialog with a mode of 0, 1 or 2. Mode 0 builds a date wheel
 * through initData and setDate, whose label list arry_date and value list real_date stay
 * index-aligned, and strTimeToDateFormat turns the picked value into a year-month-day string. On
 * confirm, the handler stores the choice, may shift lastDate or update the newest HistogramBean
 * row, and refreshes the matching label.
 */
package com.melnelin.snf.mvic.activity;

import android.animation.Animator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.bfy.adlibrary.impl.NativeAdCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.BitmapScrollPicker;
import com.melnelin.snf.mvic.widget.ScrollPickerView;
import com.melnelin.snf.mvic.widget.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.litepal.crud.DataSupport;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

/**
 * Screen state lives in fields: the views bound by ButterKnife, the picker lists that setDate
 * fills, and the selection strings mDateStr and mYearStr that the mode 0 confirm handler reads.
 * The lists are cleared and refilled on every mode 0 opening, so repeated openings do not pile up
 * entries.
 */
public class MyStatusActivity extends BaseActivity {

    @BindView(R.id.iv_status_back)
    ImageView iv_status_back;

    /**
     * Displays the stored lastDate after passing it through CommonUtil.transTodayToEnglish. It is
     * set in initView and set again at the end of the mode 0 and mode 1 confirm handlers, because
     * both of them can rewrite lastDate.
     */
    @BindView(R.id.tv_my_status_last)
    TextView tv_my_status_last;

    /**
     * Shows the stored cycleLength followed by the days string. The mode 1 confirm handler copies
     * the picker label text here, so values written from this screen range from 18 to 50.
     */
    @BindView(R.id.tv_my_status_cycle)
    TextView tv_my_status_cycle;

    /**
     * Shows periodLength followed by the days string. The mode 2 confirm handler writes values
     * from 1 to 15 here.
     */
    @BindView(R.id.tv_my_status_period)
    TextView tv_my_status_period;

    /**
     * Host for the native ad view. fetchNativeAD makes it visible before the request, and it is
     * hidden together with iv_banner_close when the user closes the ad.
     */
    @BindView(R.id.native_container)
    FrameLayout native_container;
    /**
     * Each caption comes as a zh and an en TextView. initView makes one view of every pair VISIBLE
     * and the other GONE, so the layout must contain both views of each pair.
     */
    @BindView(R.id.tv_mystatus_zh)
    TextView tv_mystatus_zh;
    @BindView(R.id.tv_mystatus_en)
    TextView tv_mystatus_en;
    @BindView(R.id.tv_period_length_zh)
    TextView tv_period_length_zh;
    @BindView(R.id.tv_period_length_en)
    TextView tv_period_length_en;
    @BindView(R.id.tv_last_period_zh)
    TextView tv_last_period_zh;
    @BindView(R.id.tv_last_period_en)
    TextView tv_last_period_en;
    @BindView(R.id.tv_cycle_length_zh)
    TextView tv_cycle_length_zh;
    @BindView(R.id.tv_cycle_length_en)
    TextView tv_cycle_length_en;


    @Override
    protected int getLayout() {
        return R.layout.activity_my_status;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        // Without stored values, lastDate is null and both lengths are 0. A first run therefore
        // shows 0 plus the days string for both cycle and period, and lastDate is handed to
        // transTodayToEnglish as it is, null included.
        String lastdate = PreferenceUtil.getString("lastDate", null);
        int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        int periodLength = PreferenceUtil.getInt("periodLength", 0);


        tv_my_status_last.setText(CommonUtil.transTodayToEnglish(lastdate));
        // The number and the localized days resource are joined with one space, so a cycleLength
        // of 28 gives 28, a space, then that string. The confirm handlers build the same format
        // when they update these labels.
        tv_my_status_cycle.setText(cycleLength + " " + getResources().getString(R.string.days));
        tv_my_status_period.setText(periodLength + " " + getResources().getString(R.string.days));


        // Kept in a field rather than a local variable because getWeek reads localeLanguage later,
        // while setDate builds the date wheel. Any result other than zh, including null, selects
        // the English views.
        localeLanguage = CommonUtil.localeLanguage();
        if ("zh".equals(localeLanguage)) {
            tv_mystatus_zh.setVisibility(View.VISIBLE);
            tv_mystatus_en.setVisibility(View.GONE);
            tv_period_length_zh.setVisibility(View.VISIBLE);
            tv_period_length_en.setVisibility(View.GONE);
            tv_last_period_zh.setVisibility(View.VISIBLE);
            tv_last_period_en.setVisibility(View.GONE);
            tv_cycle_length_zh.setVisibility(View.VISIBLE);
            tv_cycle_length_en.setVisibility(View.GONE);
        } else {
            tv_mystatus_zh.setVisibility(View.GONE);
            tv_mystatus_en.setVisibility(View.VISIBLE);
            tv_period_length_zh.setVisibility(View.GONE);
            tv_period_length_en.setVisibility(View.VISIBLE);
            tv_last_period_zh.setVisibility(View.GONE);
            tv_last_period_en.setVisibility(View.VISIBLE);
            tv_cycle_length_zh.setVisibility(View.GONE);
            tv_cycle_length_en.setVisibility(View.VISIBLE);
        }

        // The native ad loads only when CommonUtil.isShowAdOrPro() is true, isDayPro() is false
        // and the showNativeAd1 flag is true. The flag reads as false when it is absent, and then
        // no request is made.
        if (CommonUtil.isShowAdOrPro() && !CommonUtil.isDayPro()) {
            if (PreferenceUtil.getBoolean("showNativeAd1", false)) {
                fetchNativeAD();
            }
        }

        // Closing the ad clears showNativeAd1, so the check above skips the ad on later openings
        // of this screen. It also hides the close button and the container at once.
        iv_banner_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceUtil.put("showNativeAd1", false);
                iv_banner_close.setVisibility(View.GONE);
                native_container.setVisibility(View.GONE);
            }
        });
    }

    /**
     * BFYAdMethod.onDestroy is called after super.onDestroy on every destroy, whether or not an ad
     * was requested.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        BFYAdMethod.onDestroy();
    }

    /**
     * Close control for the native ad. This code makes it visible only from the OnShow callback.
     * initView already attaches its listener, so it must be bound before initView runs even though
     * it is declared here.
     */
    @BindView(R.id.iv_banner_close)
    ImageView iv_banner_close;


    /**
     * Requests a native ad into native_container. The container is shown before the result is
     * known, and the close button appears only once the callback reports that the ad is shown.
     */
    private void fetchNativeAD() {
        native_container.setVisibility(View.VISIBLE);
        // The ad server and the adJson parameter come from BFYConfig, with an empty string used
        // when adJson is absent. The callback below receives the ad's lifecycle events.
        BFYAdMethod.showNativeAd(this, BFYConfig.getAdServer(),
                BFYConfig.getOtherParamsForKey("adJson", ""),
                native_container, 0,
                new NativeAdCallback() {
                    @Override
                    public void OnShow() {
                        // The null check covers a callback that runs while the bound field holds
                        // no view. Otherwise the close button becomes visible so the user can hide
                        // the ad.
                        if (iv_banner_close != null) {
                            iv_banner_close.setVisibility(View.VISIBLE);
                        }
                    }

                    // Errors, clicks and dislikes have no handling. After a failed request,
                    // native_container keeps the VISIBLE state set before the call and no close
                    // button is shown.
                    @Override
                    public void OnError(boolean isConfigError, String msg, int code) {

                    }

                    @Override
                    public void OnClick() {

                    }

                    @Override
                    public void OnClickDislike() {

                    }
                });

    }


    /**
     * Configures the status bar through mImmersionBar, inherited from the base activity. It
     * requests dark status-bar content, and init() applies the settings.
     */
    private void initTitle() {
        //设置状态栏
        mImmersionBar.statusBarDarkFont(true, 0f)
                .init();
    }

    /**
     * Routes row taps to showBottomDialog with the mode number that the sheet and its confirm
     * handler switch on: 0 for the last period date, 1 for cycle length, 2 for period length. The
     * back icon finishes the activity.
     */
    @OnClick({R.id.iv_status_back, R.id.rl_last, R.id.rl_cycle, R.id.rl_period})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_status_back:
                finish();
                break;
            case R.id.rl_last:
                showBottomDialog(0);
                break;
            case R.id.rl_cycle:
                showBottomDialog(1);
                break;
            case R.id.rl_period:
                showBottomDialog(2);
                break;
            default:
                break;
        }
    }

    /**
     * Value list for the date wheel, index-aligned with arry_date: entry k of arry_date is the
     * label shown and entry k here is the value saved. Earlier-year entries carry the year, as
     * year 年 month 月 day 日, while current-year entries hold only month 月 day 日.
     * strTimeToDateFormat completes those with mYearStr.
     */
    private ArrayList<String> real_date = new ArrayList<>();
    /**
     * Labels shown on the wheel: a weekday with month and day, or the localized today string for
     * the last entry. Each label is added in the same loop iteration as its real_date value, which
     * keeps the indexes matching.
     */
    private ArrayList<String> arry_date = new ArrayList<>();
    private ArrayList<String> arry_hour = new ArrayList<>();
    private ArrayList<String> arry_minute = new ArrayList<>();
    /**
     * Filled by initYear with 100 year labels. Only the label at nowYearId is read, and it goes
     * into mYearStr.
     */
    private ArrayList<String> arry_year = new ArrayList<>();

    /**
     * mDateStr is the real_date entry at the wheel's current position, and mYearStr is the current
     * year label ending in 年. The mode 0 confirm handler passes both to strTimeToDateFormat.
     */
    private String mDateStr, mHourStr, mMinuteStr, mYearStr;
    /**
     * Index of today's entry in arry_date. setDate updates it whenever it adds an entry whose
     * month and day match today's. nowYearId is the current year's index in arry_year.
     */
    private int nowDateId = 0;
    private int nowHourId = 0;
    private int nowMinuteId = 0;
    private int nowYearId = 0;

    /**
     * Opens a bottom sheet whose content depends on popStatus: 0 shows the date wheel, 1 the
     * cycle-length picker, and any other value the period-length picker. The same popStatus later
     * decides what the confirm button stores.
     */
    private void showBottomDialog(int popStatus) {

        // The sheet has a dimmed background, ignores taps outside it, and dismisses on the close
        // icon or the top area. It slides in from the bottom and slides out the same way.
        AnyLayer.with(MyStatusActivity.this)
                .contentView(R.layout.layout_popwindow)
                .backgroundColorInt(ContextCompat.getColor(MyStatusActivity.this, R.color.black33))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.iv_pop_close, R.id.csl_pop_top)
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
                    // Runs once the layer's views exist. Views are looked up from the layer
                    // because they belong to the popup layout, which holds both the date wheel and
                    // the bitmap picker; each mode hides the one it does not use.
                    @Override
                    public void bind(AnyLayer anyLayer) {

                        TextView tv_pop_title = anyLayer.getView(R.id.tv_pop_title);
                        TextView tv_pop_title_zh = anyLayer.getView(R.id.tv_pop_title_zh);
                        LinearLayout ll_cycle_and_period = anyLayer.getView(R.id.ll_cycle_and_period);
                        LinearLayout date_view_layout = anyLayer.getView(R.id.date_view_layout);
                        BitmapScrollPicker picker_03 = anyLayer.getView(R.id.picker_03_horizontal);
                        // tv_cycle_length_day shows the number chosen in modes 1 and 2. The
                        // confirm handler parses its text, not the picker position.
                        TextView tv_cycle_length_day = anyLayer.getView(R.id.tv_cycle_length_day);

                        ImageView iv_pop_close = anyLayer.getView(R.id.iv_pop_close);
                        ImageView iv_pop_select = anyLayer.getView(R.id.iv_pop_select);

                        // Mode 0: the title depends on the language that CommonUtil reports at
                        // this moment, not on the localeLanguage field read in initView.
                        if (popStatus == 0) {
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_pop_title.setVisibility(View.GONE);
                                tv_pop_title_zh.setVisibility(View.VISIBLE);
                                tv_pop_title_zh.setText("最近一次姨妈时间");
                            } else {
                                tv_pop_title.setVisibility(View.VISIBLE);
                                tv_pop_title_zh.setVisibility(View.GONE);
                                tv_pop_title.setText("Last Period Date");
                            }

                            // Only one content area is visible at a time: the date wheel in mode
                            // 0, the bitmap picker row in modes 1 and 2.
                            date_view_layout.setVisibility(View.VISIBLE);
                            ll_cycle_and_period.setVisibility(View.GONE);

                            WheelPicker wheelPicker = anyLayer.getView(R.id.wheelpicker);


                            // Rebuilds arry_year, arry_date and real_date and sets mYearStr on
                            // each opening. It must run before the wheel receives its data,
                            // because setData and the real_date lookups below read the refreshed
                            // lists.
                            initData();

                            wheelPicker.setData(arry_date);
                            // The last entry is always today, because setDate ends with the
                            // current month stopping at nowDay. Preselecting it also sets
                            // mDateStr, so confirming without scrolling stores today's value, e.g.
                            // month 3, day 5 stored as 3月5日, which strTimeToDateFormat turns into
                            // the year followed by -3-5.
                            wheelPicker.setSelectedItemPosition(arry_date.size() - 1);
                            mDateStr = real_date.get(arry_date.size() - 1);
                            wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(WheelPicker picker, Object data, int position) {

                                    // Keeps mDateStr in step with the wheel by indexing real_date
                                    // with the position of the arry_date label. This relies on
                                    // both lists having the same length and order.
                                    mDateStr = real_date.get(position);
                                    Log.e("1912", "onItemSelected: " + mDateStr);

                                }
                            });

                        } else if (popStatus == 1) {

                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_pop_title.setVisibility(View.GONE);
                                tv_pop_title_zh.setVisibility(View.VISIBLE);
                                tv_pop_title_zh.setText("周期天数");
                            } else {
                                tv_pop_title.setVisibility(View.VISIBLE);
                                tv_pop_title_zh.setVisibility(View.GONE);
                                tv_pop_title.setText("Cycle Length");
                            }

                            // Mode 1 shows the picker row; the title above is chosen the same way
                            // as in mode 0.
                            date_view_layout.setVisibility(View.GONE);
                            ll_cycle_and_period.setVisibility(View.VISIBLE);
                            // Thirty-three identical item bitmaps give one picker slot per value.
                            // With the +18 offset below, the range is 18 to 50, and adding or
                            // removing bitmaps moves the upper bound.
                            CopyOnWriteArrayList<Bitmap> bitmaps = new CopyOnWriteArrayList<>();
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));


                            picker_03.setData(bitmaps);

                            picker_03.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
                                @Override
                                public void onSelected(ScrollPickerView scrollPickerView, int position) {
                                }

                                @Override
                                public void onScrollSelect(int position) {
                                    Log.e("1902", "onScrollSelect: " + position);
                                    // The label is what the confirm handler parses, so it must
                                    // always hold the value: position 0 shows 18, position 10
                                    // shows 28, and position 32 shows 50.
                                    tv_cycle_length_day.setText((position + 18) + "");

                                }
                            });
                            // The default position is 10, and the label is set to 28 directly to
                            // match it (10 + 18), so it is correct before the user scrolls.
                            picker_03.setSelectedPosition(10);
                            tv_cycle_length_day.setText("28");

                        } else {

                            // Any popStatus other than 0 or 1 lands here as the period-length
                            // picker.
                            if ("zh".equals(CommonUtil.localeLanguage())) {
                                tv_pop_title.setVisibility(View.GONE);
                                tv_pop_title_zh.setVisibility(View.VISIBLE);
                                tv_pop_title_zh.setText("姨妈天数");
                            } else {
                                tv_pop_title.setVisibility(View.VISIBLE);
                                tv_pop_title_zh.setVisibility(View.GONE);
                                tv_pop_title.setText("Period Length");
                            }

                            date_view_layout.setVisibility(View.GONE);
                            ll_cycle_and_period.setVisibility(View.VISIBLE);
                            // Fifteen item bitmaps with a +1 offset give a range of 1 to 15.
                            CopyOnWriteArrayList<Bitmap> bitmaps = new CopyOnWriteArrayList<>();
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));
                            bitmaps.add(BitmapFactory.decodeResource(getResources(), R.mipmap.item_length));

                            picker_03.setData(bitmaps);

                            picker_03.setOnSelectedListener(new ScrollPickerView.OnSelectedListener() {
                                @Override
                                public void onSelected(ScrollPickerView scrollPickerView, int position) {
                                }

                                @Override
                                public void onScrollSelect(int position) {
                                    Log.e("1902", "onScrollSelect: " + position);
                                    // Position 0 maps to 1 and position 14 to 15. The confirm
                                    // handler parses this label.
                                    tv_cycle_length_day.setText((position + 1) + "");

                                }
                            });
                            // Default position 4, labelled 5 directly, since 4 + 1 = 5.
                            picker_03.setSelectedPosition(4);
                            tv_cycle_length_day.setText("5");
                        }

                        // The close icon dismisses the sheet without storing anything. It is also
                        // listed in onClickToDismiss above.
                        iv_pop_close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                anyLayer.dismiss();
                            }
                        });

                        // Confirm handler: stores the selection for the current mode, refreshes
                        // the matching label on the main screen and dismisses the sheet.
                        iv_pop_select.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Mode 0 saves a new lastDate. When HistogramBean rows exist, the
                                // last element in findAll order limits the choice; when there are
                                // none, the pick is checked against the stored cycleLength.
                                if (popStatus == 0) {
                                    //最近一次姨妈时间
                                    List<HistogramBean> histogramBeans = DataSupport.findAll(HistogramBean.class);

                                    if (histogramBeans.size() != 0) {
                                        HistogramBean histogramBean = histogramBeans.get(histogramBeans.size() - 1);
                                        if (histogramBean != null) {
                                            String month = histogramBean.getMonth();
                                            // month is the record's start date string, and
                                            // dateAfter is what CommonUtil.getDateAfter returns
                                            // for month and 18. dateAfter replaces the pick when
                                            // the gap check below is negative.
                                            String dateAfter = CommonUtil.getDateAfter(month, 18);
                                            // The picked wheel value is converted by
                                            // strTimeToDateFormat first. For example, mYearStr
                                            // with mDateStr 3月5日 gives year-3-5, and
                                            // CommonUtil.getGapCount then measures that against
                                            // dateAfter.
                                            int distance = CommonUtil.getGapCount(dateAfter, strTimeToDateFormat(mYearStr, mDateStr));


                                            // A negative gap stores dateAfter; a gap of zero or
                                            // more stores the picked date itself.
                                            if (distance < 0) {
                                                PreferenceUtil.put("lastDate", dateAfter);

                                            } else {
                                                PreferenceUtil.put("lastDate", strTimeToDateFormat(mYearStr, mDateStr));

                                            }
                                            // The record's cycle becomes the gap from month to
                                            // lastDate read back from PreferenceUtil, so it
                                            // reflects whichever of the two values was just
                                            // stored.
                                            histogramBean.setCycle(CommonUtil.getGapCount(month, PreferenceUtil.getString("lastDate", null)));
                                            //判断周期阶段
                                            if ((CommonUtil.getGapCount(month, PreferenceUtil.getString("lastDate", null)) - histogramBean.getPeriod()) > 19) {
                                                // The stage depends on g, the gap from month to
                                                // lastDate minus the record's period. When g is
                                                // above 19 the stage is 4, and ovulationFirstDay is
                                                // getDateAfter(month, period + gap - period - 19),
                                                // which reduces to gap - 19. For example, gap 35 and
                                                // period 5 give g 30 and an offset of 16.
                                                histogramBean.setCycleNum(4);
                                                histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(month, histogramBean.getPeriod() + CommonUtil.getGapCount(month, PreferenceUtil.getString("lastDate", null)) - histogramBean.getPeriod() - 19));
                                            } else if (CommonUtil.getGapCount(month, PreferenceUtil.getString("lastDate", null)) - histogramBean.getPeriod() > 9 && CommonUtil.getGapCount(month, PreferenceUtil.getString("lastDate", null)) - histogramBean.getPeriod() <= 19) {
                                                // When g is 10 to 19 the stage is 3, and
                                                // ovulationFirstDay is getDateAfter(month, period).
                                                // For example, gap 20 and period 5 give g 15 and an
                                                // offset of 5.
                                                histogramBean.setCycleNum(3);
                                                histogramBean.setOvulationFirstDay(CommonUtil.getDateAfter(month, histogramBean.getPeriod()));
                                            } else {
                                                // When g is 9 or less the stage is 2 and
                                                // ovulationFirstDay is left as it was. For example,
                                                // gap 12 and period 5 give g 7.
                                                histogramBean.setCycleNum(2);
                                            }
                                            // save() writes the changed cycle, stage and ovulation
                                            // fields of this row back through LitePal.
                                            histogramBean.save();
                                        } else {
                                            // Reached when the last list element is null. The
                                            // single-argument getGapCount of the pick is logged
                                            // under tag 1902 before the checks below.
                                            Log.e("1902", "juli: " + CommonUtil.getGapCount(strTimeToDateFormat(mYearStr, mDateStr)));
                                            // The gap is compared with twice the stored
                                            // cycleLength. At or above it, the stored date becomes
                                            // the pick moved by 2 × cycleLength and a short toast
                                            // is shown.
                                            if (CommonUtil.getGapCount(strTimeToDateFormat(mYearStr, mDateStr)) >= PreferenceUtil.getInt("cycleLength", 0) * 2) {
                                                ToastUtils.showShort("超过修改范围，系统已为您自动跳转到最近一次姨妈时间");
                                                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(strTimeToDateFormat(mYearStr, mDateStr), PreferenceUtil.getInt("cycleLength", 0) * 2));


                                            } else {
                                                // Between one and two cycle lengths, the pick is
                                                // moved by one cycleLength with the same toast;
                                                // below one it is stored unchanged. With cycleLength
                                                // 28, a gap of 60 shifts by 56, 40 shifts by 28, and
                                                // 10 keeps the pick. With cycleLength 0, the first
                                                // test holds for any gap of 0 or more and the shift
                                                // is 0.
                                                if (CommonUtil.getGapCount(strTimeToDateFormat(mYearStr, mDateStr)) >= PreferenceUtil.getInt("cycleLength", 0)) {
                                                    PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(strTimeToDateFormat(mYearStr, mDateStr), PreferenceUtil.getInt("cycleLength", 0)));
                                                    ToastUtils.showShort("超过修改范围，系统已为您自动跳转到最近一次姨妈时间");
                                                } else {
                                                    PreferenceUtil.put("lastDate", strTimeToDateFormat(mYearStr, mDateStr));
                                                }
                                            }

                                        }
                                    } else {
                                        Log.e("1902", "juli: " + CommonUtil.getGapCount(strTimeToDateFormat(mYearStr, mDateStr)));

                                        // Same limits as the null-row branch, applied when the
                                        // table has no rows.
                                        if (CommonUtil.getGapCount(strTimeToDateFormat(mYearStr, mDateStr)) >= PreferenceUtil.getInt("cycleLength", 0) * 2) {
                                            ToastUtils.showShort("超过修改范围，系统已为您自动跳转到最近一次姨妈时间");
                                            PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(strTimeToDateFormat(mYearStr, mDateStr), PreferenceUtil.getInt("cycleLength", 0) * 2));


                                        } else {
                                            if (CommonUtil.getGapCount(strTimeToDateFormat(mYearStr, mDateStr)) >= PreferenceUtil.getInt("cycleLength", 0)) {
                                                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(strTimeToDateFormat(mYearStr, mDateStr), PreferenceUtil.getInt("cycleLength", 0)));
                                                ToastUtils.showShort("超过修改范围，系统已为您自动跳转到最近一次姨妈时间");
                                            } else {
                                                PreferenceUtil.put("lastDate", strTimeToDateFormat(mYearStr, mDateStr));
                                            }
                                        }
                                    }

                                    // Refreshes the main screen label from the value just stored,
                                    // whichever branch wrote it.
                                    tv_my_status_last.setText(CommonUtil.transTodayToEnglish(PreferenceUtil.getString("lastDate", null)));
                                } else if (1 == popStatus) {
                                    //周期天数
                                    PreferenceUtil.put("cycleLength", Integer.parseInt(tv_cycle_length_day.getText().toString()));
                                    // cycleLength was written just before this, and every
                                    // comparison below reads it back, so the new length drives the
                                    // shifts. The label reuses the picker text, e.g. 28 plus the
                                    // days string.
                                    tv_my_status_cycle.setText(tv_cycle_length_day.getText().toString() + " " + MyStatusActivity.this.getResources().getString(R.string.days));


                                    // The newest record is the current one, as in the date branch.
                                    HistogramBean histogram = DataSupport.findLast(HistogramBean.class);
                                    // With a record, lastDate moves forward by one cycleLength
                                    // only when its gap is at least one cycleLength. In that case
                                    // the record's cycle is recomputed from month to the moved
                                    // date and saved; otherwise nothing else changes.
                                    if (histogram != null) {
                                        String month = histogram.getMonth();
                                        String dateAfter = CommonUtil.getDateAfter(month, 18);
                                        // distance is the single-argument getGapCount of the
                                        // stored lastDate, taken before any shift.
                                        int distance = CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null));


                                        if (distance >= PreferenceUtil.getInt("cycleLength", 0)) {
                                            // lastDate is read inside the expression before put
                                            // replaces it, so the shift starts from the old value.
                                            // The next statement then reads the moved value, so
                                            // the two statements must stay in this order.
                                            PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), PreferenceUtil.getInt("cycleLength", 0)));
                                            histogram.setCycle(CommonUtil.getGapCount(month, PreferenceUtil.getString("lastDate", null)));
                                            histogram.save();
                                        }
                                    } else {


                                        // Without a record, a gap of at least 2 × cycleLength
                                        // shifts lastDate by 2 × cycleLength, a gap of at least
                                        // one cycleLength shifts it by one, and a smaller gap
                                        // leaves it. With cycleLength 30 and a gap of 65, 60 is
                                        // reached, so the shift is 60. No toast is shown here,
                                        // unlike mode 0.
                                        if (CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null)) >= PreferenceUtil.getInt("cycleLength", 0) * 2) {

                                            PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), PreferenceUtil.getInt("cycleLength", 0) * 2));


                                        } else {
                                            if (CommonUtil.getGapCount(PreferenceUtil.getString("lastDate", null)) >= PreferenceUtil.getInt("cycleLength", 0)) {
                                                PreferenceUtil.put("lastDate", CommonUtil.getDateAfter(PreferenceUtil.getString("lastDate", null), PreferenceUtil.getInt("cycleLength", 0)));
                                            }
                                        }
                                    }

                                    // Mode 1 can also change lastDate, so its label is refreshed
                                    // here too.
                                    tv_my_status_last.setText(CommonUtil.transTodayToEnglish(PreferenceUtil.getString("lastDate", null)));
                                } else {
                                    //姨妈天数
                                    PreferenceUtil.put("periodLength", Integer.parseInt(tv_cycle_length_day.getText().toString()));
                                    // Mode 2 writes the same picker value, 1 to 15, to both
                                    // periodLength and nowPeriodLength and updates only the period
                                    // label. lastDate and the HistogramBean rows are left alone.
                                    PreferenceUtil.put("nowPeriodLength", Integer.parseInt(tv_cycle_length_day.getText().toString()));

                                    tv_my_status_period.setText(tv_cycle_length_day.getText().toString() + " " + MyStatusActivity.this.getResources().getString(R.string.days));
                                }
                                // Dismissal follows the storing step of every mode, so the sheet
                                // closes after each confirm.
                                anyLayer.dismiss();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * initYear runs first so that mYearStr is set, then initDate rebuilds the date lists. Each
     * method clears its lists before refilling them.
     */
    private void initData() {
        initYear();
        initDate();

    }

    /**
     * Builds 100 year labels, from nowYear - 30 up to nowYear + 69, each a number followed by 年.
     * The current year sits at index 30, which becomes nowYearId and selects mYearStr.
     */
    private void initYear() {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        arry_year.clear();
        for (int i = 0; i <= 99; i++) {
            int year = nowYear - 30 + i;
            arry_year.add(year + "年");

            if (nowYear == year)
                nowYearId = arry_year.size() - 1;
        }
        mYearStr = arry_year.get(nowYearId);
    }

    /**
     * Clears both date lists together so they stay index-aligned, then fills them for the current
     * year and, depending on earlistPeriod, for the end of an earlier year.
     */
    private void initDate() {
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        arry_date.clear();
        real_date.clear();
        setDate(nowYear);
    }

    /**
     * Defaults to en. initView overwrites it with CommonUtil.localeLanguage() before any sheet can
     * call setDate.
     */
    private String localeLanguage = "en";

    /**
     * Returns a short weekday name for a string such as year-3-5, or an empty string if parsing
     * fails. Parsing and the E format both use the default locale, and the result is then mapped
     * to Chinese long forms when localeLanguage is zh or to English three-letter forms otherwise.
     */
    public String getWeek(String pTime) {
        String week = "";
        // Lenient SimpleDateFormat parsing also accepts the single-digit months and days that
        // setDate passes, such as year-3-5.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = format.parse(pTime);
            // The same variable is reused for a pattern that formats only the abbreviated weekday,
            // e.g. Tue under an English default locale.
            format = new SimpleDateFormat("E");
            week = format.format(date);
            // Each test accepts either the Chinese or the English short form, so the output
            // follows localeLanguage rather than the device locale: Tue becomes 星期二 under zh. A
            // name in any other form matches no test and is returned unchanged.
            if (week.equals("周一") || week.equals("Mon")) {
                if ("zh".equals(localeLanguage)) {
                    week = "星期一";
                } else {
                    week = "Mon";
                }

            }
            if (week.equals("周二") || week.equals("Tue")) {
                if ("zh".equals(localeLanguage)) {
                    week = "星期二";
                } else {
                    week = "Tue";
                }
            }
            if (week.equals("周三") || week.equals("Wed")) {
                if ("zh".equals(localeLanguage)) {
                    week = "星期三";
                } else {
                    week = "Wed";
                }
            }
            if (week.equals("周四") || week.equals("Thu")) {
                if ("zh".equals(localeLanguage)) {
                    week = "星期四";
                } else {
                    week = "Thu";
                }
            }
            if (week.equals("周五") || week.equals("Fri")) {
                if ("zh".equals(localeLanguage)) {
                    week = "星期五";
                } else {
                    week = "Fri";
                }
            }
            if (week.equals("周六") || week.equals("Sat")) {
                if ("zh".equals(localeLanguage)) {
                    week = "星期六";
                } else {
                    week = "Sat";
                }
            }
            if (week.equals("周日") || week.equals("Sun")) {
                if ("zh".equals(localeLanguage)) {
                    week = "星期日";
                } else {
                    week = "Sun";
                }
            }
            Log.e("print", "week-->" + week);
        } catch (ParseException e) {
            // On ParseException the stack trace is printed and week stays the empty string, which
            // setDate then puts into the label.
            e.printStackTrace();
        }
        return week;
    }

    /**
     * Fills arry_date and real_date in calendar order, from the start taken from earlistPeriod up
     * to today. Each added day appends one label and one value, and nowDateId records the index of
     * the entry whose month and day match today's.
     */
    private void setDate(int nowYear) {
        // Leap-year flag for the current year only. It decides February's length in the
        // current-year loop below.
        boolean isRunNian = isRunNian(nowYear);
        Calendar calendar1 = Calendar.getInstance();
        int nowMonth = calendar1.get(Calendar.MONTH) + 1;
        int nowDay = calendar1.get(Calendar.DAY_OF_MONTH);

        // earlistPeriod must be a hyphen-separated year-month-day with numeric parts; for example,
        // a value ending in -11-20 gives startMonth 11 and startday 20. With the empty default,
        // split yields a single element and parseInt of it throws NumberFormatException, so mode 0
        // needs a stored value.
        int startYear = Integer.parseInt(PreferenceUtil.getString("earlistPeriod", "").split("-")[0]);
        int startMonth = Integer.parseInt(PreferenceUtil.getString("earlistPeriod", "").split("-")[1]);
        int startday = Integer.parseInt(PreferenceUtil.getString("earlistPeriod", "").split("-")[2]);

        // months of the earliest period's year, only October to December are listed
        if (startYear != nowYear) {
            // The loop runs from startMonth to 12, but the switch has cases only for 10, 11 and
            // 12. For example, startMonth 11 lists November from startday and all of December,
            // with startYear in each value.
            for (int i = startMonth; i <= 12; i++) {
                switch (i) {
                    case 10:
                        if (i == startMonth) {
                            for (int j = startday; j <= 31; j++) {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("10月" + j + "日 " + getWeek(startYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(startYear + "-" + i + "-" + j) + ".Oct." + j);
                                }
                                real_date.add(startYear + "年" + i + "月" + j + "日");

                                if (i == nowMonth && j == nowDay)
                                    nowDateId = arry_date.size() - 1;
                            }
                        } else {
                            for (int j = 1; j <= 31; j++) {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("10月" + j + "日 " + getWeek(startYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(startYear + "-" + i + "-" + j) + ".Oct." + j);
                                }
                                real_date.add(startYear + "年" + i + "月" + j + "日");

                                if (i == nowMonth && j == nowDay)
                                    nowDateId = arry_date.size() - 1;
                            }
                        }
                        break;
                    // November stops at day 30; when it is the start month, listing begins at
                    // startday.
                    case 11:
                        if (i == startMonth) {
                            for (int j = startday; j <= 30; j++) {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("11月" + j + "日 " + getWeek(startYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(startYear + "-" + i + "-" + j) + ".Nov." + j);
                                }
                                real_date.add(startYear + "年" + i + "月" + j + "日");

                                if (i == nowMonth && j == nowDay)
                                    nowDateId = arry_date.size() - 1;
                            }
                        } else {
                            for (int j = 1; j <= 30; j++) {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("11月" + j + "日 " + getWeek(startYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(startYear + "-" + i + "-" + j) + ".Nov." + j);
                                }
                                real_date.add(startYear + "年" + i + "月" + j + "日");

                                if (i == nowMonth && j == nowDay)
                                    nowDateId = arry_date.size() - 1;
                            }
                        }
                        break;
                    case 12:
                        if (i == startMonth) {
                            for (int j = startday; j <= 31; j++) {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("12月" + j + "日 " + getWeek(startYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(startYear + "-" + i + "-" + j) + ".Dec." + j);
                                }
                                real_date.add(startYear + "年" + i + "月" + j + "日");

                                if (i == nowMonth && j == nowDay)
                                    nowDateId = arry_date.size() - 1;
                            }
                        } else {
                            for (int j = 1; j <= 31; j++) {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("12月" + j + "日 " + getWeek(startYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(startYear + "-" + i + "-" + j) + ".Dec." + j);
                                }
                                real_date.add(startYear + "年" + i + "月" + j + "日");

                                if (i == nowMonth && j == nowDay)
                                    nowDateId = arry_date.size() - 1;
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        }


        // Current-year months from January through nowMonth. Earlier months are listed in full or
        // from startday, and nowMonth itself stops at today.
        for (int i = 1; i <= nowMonth; i++) {
            // Past months pass the start-month filters below; the current month is handled in the
            // else branch.
            if (i != nowMonth) {
                // When the earliest period was in December, January of the current year is listed
                // in full here. The switch below skips January because 1 is less than startMonth.
                if (i == 1 && startMonth == 12) {
                    for (int j = 1; j <= 31; j++) {
                        if (localeLanguage.equals("zh")) {
                            arry_date.add("1月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                        } else {
                            arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jan." + j);
                        }
                        // Current-year values carry no year; strTimeToDateFormat adds mYearStr
                        // later.
                        real_date.add(i + "月" + j + "日");

                        if (i == nowMonth && j == nowDay)
                            nowDateId = arry_date.size() - 1;
                    }
                }
                // Months before the start month are skipped when the start lies in this year;
                // after an earlier year's start every month is listed (January once, above, for a
                // December start). In the start month itself, listing begins at startday.
                if (i >= startMonth || (startYear != nowYear && !(i == 1 && startMonth == 12))) {
                    // Days per month are fixed in each case: 31 for months 1, 3, 5, 7, 8, 10 and
                    // 12, 30 for 4, 6, 9 and 11, and 29 or 28 for February depending on isRunNian.
                    switch (i) {
                        case 1:
                            if (i == startMonth) {
                                for (int j = startday; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("1月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jan." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("1月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jan." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 2:
                            if (i == startMonth) {
                                // February uses the current year's leap flag. For example, with
                                // startMonth 2 and startday 10, a leap year lists days 10 to 29
                                // and other years 10 to 28.
                                if (isRunNian) {
                                    for (int j = startday; j <= 29; j++) {
                                        if (localeLanguage.equals("zh")) {
                                            arry_date.add("2月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                        } else {
                                            arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Feb." + j);
                                        }
                                        real_date.add(i + "月" + j + "日");

                                        if (i == nowMonth && j == nowDay)
                                            nowDateId = arry_date.size() - 1;
                                    }
                                } else {
                                    for (int j = startday; j <= 28; j++) {
                                        if (localeLanguage.equals("zh")) {
                                            arry_date.add("2月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                        } else {
                                            arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Feb." + j);
                                        }
                                        real_date.add(i + "月" + j + "日");

                                        if (i == nowMonth && j == nowDay)
                                            nowDateId = arry_date.size() - 1;
                                    }
                                }
                            } else {
                                if (isRunNian) {
                                    for (int j = 1; j <= 29; j++) {
                                        if (localeLanguage.equals("zh")) {
                                            arry_date.add("2月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                        } else {
                                            arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Feb." + j);
                                        }
                                        real_date.add(i + "月" + j + "日");

                                        if (i == nowMonth && j == nowDay)
                                            nowDateId = arry_date.size() - 1;
                                    }
                                } else {
                                    for (int j = 1; j <= 28; j++) {
                                        if (localeLanguage.equals("zh")) {
                                            arry_date.add("2月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                        } else {
                                            arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Feb." + j);
                                        }
                                        real_date.add(i + "月" + j + "日");

                                        if (i == nowMonth && j == nowDay)
                                            nowDateId = arry_date.size() - 1;
                                    }
                                }
                            }
                            break;
                        case 3:
                            if (i == startMonth) {
                                for (int j = startday; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("3月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Mar." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("3月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Mar." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 4:
                            if (i == startMonth) {
                                for (int j = startday; j <= 30; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("4月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Apr." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 30; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("4月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Apr." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 5:
                            if (i == startMonth) {
                                for (int j = startday; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("5月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".May." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("5月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".May." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 6:
                            if (i == startMonth) {
                                for (int j = startday; j <= 30; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("6月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jun." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 30; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("6月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jun." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 7:
                            if (i == startMonth) {
                                for (int j = startday; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("7月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jul." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("7月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jul." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 8:
                            if (i == startMonth) {
                                for (int j = startday; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("8月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Aug." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("8月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Aug." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 9:
                            if (i == startMonth) {
                                for (int j = startday; j <= 30; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("9月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Sep." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 30; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("9月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Sep." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 10:
                            if (i == startMonth) {
                                for (int j = startday; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("10月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Oct." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("10月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Oct." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 11:
                            if (i == startMonth) {
                                for (int j = startday; j <= 30; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("11月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Nov." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 30; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("11月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Nov." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        case 12:
                            if (i == startMonth) {
                                for (int j = startday; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("12月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Dec." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            } else {
                                for (int j = 1; j <= 31; j++) {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("12月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Dec." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");

                                    if (i == nowMonth && j == nowDay)
                                        nowDateId = arry_date.size() - 1;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // The current month always lists day 1 to nowDay, whatever startMonth or startday
                // are. Its final label is the localized today string instead of a dated label,
                // while real_date still gets the plain month and day.
                switch (i) {
                    case 1:
                        // For the current month, the test on the next line is true only on the
                        // last iteration, which is why the today label always ends arry_date.
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("1月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jan." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 2:
                        // Both February branches loop only up to nowDay, so the leap flag does not
                        // change what is listed here.
                        if (isRunNian) {
                            for (int j = 1; j <= nowDay; j++) {
                                if (i == nowMonth && j == nowDay) {
                                    arry_date.add(this.getResources().getString(R.string.today));
                                    real_date.add(i + "月" + j + "日");
                                } else {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("2月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Feb." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");
                                }

                                if (i == nowMonth && j == nowDay)
                                    nowDateId = arry_date.size() - 1;
                            }
                        } else {
                            for (int j = 1; j <= nowDay; j++) {
                                if (i == nowMonth && j == nowDay) {
                                    arry_date.add(this.getResources().getString(R.string.today));
                                    real_date.add(i + "月" + j + "日");
                                } else {
                                    if (localeLanguage.equals("zh")) {
                                        arry_date.add("2月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                    } else {
                                        arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Feb." + j);
                                    }
                                    real_date.add(i + "月" + j + "日");
                                }

                                if (i == nowMonth && j == nowDay)
                                    nowDateId = arry_date.size() - 1;
                            }
                        }
                        break;
                    case 3:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("3月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Mar." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 4:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("4月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Apr." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 5:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("5月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".May." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 6:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("6月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jun." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 7:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("7月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Jul." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 8:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("8月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Aug." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 9:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("9月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Sep." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 10:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("10月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Oct." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 11:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("11月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Nov." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    case 12:
                        for (int j = 1; j <= nowDay; j++) {
                            if (i == nowMonth && j == nowDay) {
                                arry_date.add(this.getResources().getString(R.string.today));
                                real_date.add(i + "月" + j + "日");
                            } else {
                                if (localeLanguage.equals("zh")) {
                                    arry_date.add("12月" + j + "日 " + getWeek(nowYear + "-" + i + "-" + j));
                                } else {
                                    arry_date.add(getWeek(nowYear + "-" + i + "-" + j) + ".Dec." + j);
                                }
                                real_date.add(i + "月" + j + "日");
                            }

                            if (i == nowMonth && j == nowDay)
                                nowDateId = arry_date.size() - 1;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * Converts a wheel value into a hyphenated date. The today string becomes the year plus the
     * current month and day; a value holding 年 has its markers replaced; a bare month-day value
     * gets the year in front. For example, a year label ending in 年 with 3月5日 gives year-3-5.
     * Months and days are not zero-padded.
     */
    private String strTimeToDateFormat(String year, String strTime) {
        // The today string is checked first because it contains no 年 or 月 markers to replace.
        if (this.getResources().getString(R.string.today).equals(strTime)) {
            Calendar calendar = Calendar.getInstance();
            int nowMonth = calendar.get(Calendar.MONTH) + 1;
            int nowDay = calendar.get(Calendar.DAY_OF_MONTH);
            // The year label's 年 becomes the hyphen, and today's month and day come from Calendar,
            // with MONTH shifted by 1 because Calendar counts months from 0.
            return year.replace("年", "-") + nowMonth + "-" + nowDay;
        } else if (strTime.contains("年")) {
            return strTime.replace("年", "-").replace("月", "-").replace("日", "");
        } else {
            String strTemp = strTime;
            strTemp = strTemp.replace("月", "-").replace("日", "");
            // The year label's 年 becomes the hyphen in front of the month-day part, giving
            // year-month-day order.
            strTemp = year.replace("年", "-") + strTemp;
            return strTemp;
        }
    }

    /**
     * Gregorian leap-year rule. && binds tighter than ||, so it reads (divisible by 4 and not by
     * 100) or divisible by 400: 1900 gives false, while 1996 and 2000 give true.
     */
    private boolean isRunNian(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

}
