/*
 * Drives the settings screen: it shows the stored cycle values in a Chinese or English set of
 * views, a looping banner of other-app pictures, a pro upsell card, rows that open other screens
 * or URLs, and a bottom sheet for switching between Chinese and English. finishCreateView builds
 * the banner once per view, either from pictures BFYConfig already holds or from an async request,
 * and onResume rereads preferences and picks one view of each language pair on every resume.
 * onViewClicked routes the row clicks. The banner touch listener and several buttons share
 * lastClickTime, so their debounce windows overlap. Several paths cast the host to HomeActivity,
 * so the fragment must live in that activity.
 */
package com.melnelin.snf.mvic.fragment;

import android.Manifest;
import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bafenyi.zh.bafenyilib.request.BFYRequest;
import com.bafenyi.zh.bafenyilib.request.BFYRequestListener;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.activity.AboutActivity;
import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.activity.MyStatusActivity;
import com.melnelin.snf.mvic.activity.StyleThemeActivity;
import com.melnelin.snf.mvic.adapter.MoreAppAdapter;
import com.melnelin.snf.mvic.base.BaseFragment;
import com.melnelin.snf.mvic.bean.ProBean;
import com.melnelin.snf.mvic.bean.SymptomBean;
import com.melnelin.snf.mvic.colorful.Colorful;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.view.LoopViewPager;
import com.melnelin.snf.mvic.wheelview.AbstractWheelTextAdapter;
import com.melnelin.snf.mvic.wheelview.WheelView;
import com.melnelin.snf.mvic.widget.WheelPicker;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.simple.eventbus.EventBus;

import per.goweii.anylayer.AnimHelper;
import per.goweii.anylayer.AnyLayer;
import per.goweii.anylayer.LayerManager;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.ctv_setting)
    TextView ctv_setting;
    @BindView(R.id.tv_my_status)
    TextView tv_my_status;
    @BindView(R.id.tv_my_status_zh)
    TextView tv_my_status_zh;
    @BindView(R.id.tv_setting)
    TextView tv_setting;
    @BindView(R.id.iv_setting_get_more)
    ImageView iv_setting_get_more;
    @BindView(R.id.iv_more_app_ad)
    ImageView iv_more_app_ad;
    @BindView(R.id.vp_more_app)
    LoopViewPager vp_more_app;
    @BindView(R.id.iv_more_app_close)
    ImageView iv_more_app_close;
    /**
     * Pro upsell card. It is visible only when CommonUtil.isShowAdOrProReal() is true at view
     * creation, and setAdAndProGone can hide it later.
     */
    @BindView(R.id.csl_setting_pro)
    ConstraintLayout csl_setting_pro;
    @BindView(R.id.cl_more_1)
    ConstraintLayout cl_more_1;
    @BindView(R.id.cl_banner)
    ConstraintLayout cl_banner;
    @BindView(R.id.tv_normal_cycle_length)
    TextView tv_normal_cycle_length;
    @BindView(R.id.tv_normal_last_period)
    TextView tv_normal_last_period;
    @BindView(R.id.tv_normal_period_length)
    TextView tv_normal_period_length;
    @BindView(R.id.tv_setting_period_zh)
    TextView tv_setting_period_zh;
    @BindView(R.id.tv_setting_cycle_zh)
    TextView tv_setting_cycle_zh;
    @BindView(R.id.tv_setting_last_period_zh)
    TextView tv_setting_last_period_zh;
    @BindView(R.id.tv_setting_price)
    TextView tv_setting_price;
    @BindView(R.id.tv_feedback_zh)
    TextView tv_feedback_zh;
    @BindView(R.id.tv_about_zh)
    TextView tv_about_zh;
    @BindView(R.id.tv_language_zh)
    TextView tv_language_zh;

    @BindView(R.id.tv_feedback_en)
    TextView tv_feedback_en;
    @BindView(R.id.tv_about_en)
    TextView tv_about_en;
    @BindView(R.id.tv_language_en)
    TextView tv_language_en;
    @BindView(R.id.tv_setting_period)
    TextView tv_setting_period;
    @BindView(R.id.tv_setting_cycle)
    TextView tv_setting_cycle;
    @BindView(R.id.tv_setting_last_period)
    TextView tv_setting_last_period;
    @BindView(R.id.rl_status)
    RelativeLayout rl_status;
    @BindView(R.id.rl_setting_feedback)
    RelativeLayout rl_setting_feedback;
    @BindView(R.id.rl_setting_invited)
    RelativeLayout rl_setting_invited;
    @BindView(R.id.rl_setting_more)
    ConstraintLayout rl_setting_more;
    @BindView(R.id.rl_setting_score)
    RelativeLayout rl_setting_score;
    @BindView(R.id.tv_setting_bottom)
    TextView tv_setting_bottom;
    @BindView(R.id.iv_policy_tips)
    ImageView iv_policy_tips;

    /**
     * The language bottom sheet last built by showBottomDialog. It is kept so that a click on
     * rl_setting_invited while the sheet is showing does nothing.
     */
    private AnyLayer anyLayer;

    /**
     * Set true when the view is created and false in onDestroyView, so it follows the life of the
     * view.
     */
    private boolean isLoadGoogleAd = true;
    /**
     * Becomes true on a banner ACTION_DOWN and false on any ACTION_MOVE. ACTION_UP opens the
     * more-apps page only while it is still true, so swiping the pager is not taken as a tap.
     */
    private boolean allow = false;
    // language values behind the picker items
    private ArrayList<String> languageValues = new ArrayList<>();
    // language names shown in the picker
    private ArrayList<String> languageNames = new ArrayList<>();

    private CalendarTextAdapter mDateAdapter;
    private int nowDateId = 0;
    /**
     * Text sizes used by setTextViewStyle: 30 for the item matching the current text, 20 for every
     * other item.
     */
    private final int MAX_TEXT_SIZE = 30;
    private final int MIN_TEXT_SIZE = 20;
    WheelView mDateWheelView, mMinuteWheelView, mHourWheelView, mYearWheelView;
    /**
     * Last period date read from preferences in onResume. The Chinese branch splits it on "-" and
     * uses the second and third parts as month and day.
     */
    private String lastDate;
    private String mUrl = "";
    /**
     * One-shot guard for the feedback and more-apps rows. It is set on the first click and cleared
     * only in onResume, so each row opens its page at most once per resume.
     */
    private boolean isButtonClick = false;
    /**
     * Language chosen in the sheet's wheel. It holds a languageValues entry, and the confirm
     * button compares it with the literal "English".
     */
    private String selectedLanguage;

    /**
     * Android rebuilds fragments through a public no-argument constructor, so this one must stay.
     */
    public SettingFragment() {

    }

    /**
     * csl_setting_pro is null while the view is not bound, so a call at that time changes nothing
     * instead of throwing.
     */
    public void setAdAndProGone() {
        if (csl_setting_pro != null) {
            csl_setting_pro.setVisibility(View.GONE);
        }
    }

    private String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private boolean isBuy = false;
    private Colorful mColorful;
    private int clickButton = 0;
    /**
     * Time of the last accepted timed click, shared by the pro, skin, status and about buttons (1
     * s window) and by the banner tap (500 ms window).
     */
    private long lastClickTime = 0;

    /**
     * Runs once per created view. It shows the price, sets the pro card visibility and fills the
     * banner, either at once from cached pictures or later from a request. It then attaches the
     * touch listener that turns a tap on the banner into opening the more-apps page.
     */
    @Override
    public void finishCreateView(Bundle state) {
        isLoadGoogleAd = true;
        showMoreApp();
        // The price is shown with a yuan sign in front. If CommonUtil.getPrice() gave "18", the
        // label would read ¥18.
        tv_setting_price.setText("¥" + getPrice());

        boolean showAdOrProReal = CommonUtil.isShowAdOrProReal();
        if (showAdOrProReal) {
            csl_setting_pro.setVisibility(View.VISIBLE);
        } else {
            csl_setting_pro.setVisibility(View.GONE);
        }

        // The banner is built only if the user has not closed it before. The close button stores
        // banShowMoreAppBanner as true, and from then on every new view takes the else branch.
        if (!PreferenceUtil.getBoolean("banShowMoreAppBanner", false)) {
            // A later view of this fragment fills the list anew.
            proAppList.clear();
            // Pictures that BFYConfig already holds. A non-null list, even an empty one, is used
            // directly and no request is made. Only null leads to the network request below.
            piclist = BFYConfig.getMoreAppPics();
            if (piclist != null) {
                for (int j = 0; j < piclist.size(); j++) {
                    Log.e("zxca", "q" + piclist.size());
                    ProBean bean = new ProBean();
                    bean.setUri(piclist.get(j));
                    proAppList.add(bean);
                }
                MoreAppAdapter moreAppAdapter = new MoreAppAdapter(proAppList, requireContext());
                vp_more_app.setAdapter(moreAppAdapter);
                vp_more_app.setLooperPic(true);
            } else {
                Log.e("zxca", "error");
            }
            if (piclist == null) {
                // When the request succeeds, the returned URLs become banner beans. When it fails,
                // the whole banner area is hidden.
                BFYRequest.getMoreAppPic(new BFYRequestListener.getMoreAppPicResult() {
                    @Override
                    public void onResult(boolean success, ArrayList<String> iconUrlArray) {
                        Log.e("zxca3334", success + "");
                        if (success) {
                            // A null pager means the view went away before the response arrived,
                            // and the result is dropped.
                            if (vp_more_app == null) {

                            } else {
                                // Pictures are appended to proAppList, cleared when the view was
                                // created.
                                piclist = iconUrlArray;

                                for (int j = 0; j < piclist.size(); j++) {
                                    ProBean bean = new ProBean();
                                    bean.setUri(piclist.get(j));
                                    proAppList.add(bean);
                                }
                                MoreAppAdapter moreAppAdapter = new MoreAppAdapter(proAppList, requireContext());
                                vp_more_app.setAdapter(moreAppAdapter);
                                vp_more_app.setLooperPic(true);
                            }
                        } else {
                            ((HomeActivity) requireContext()).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs on the UI thread through the host activity. The host
                                    // must be HomeActivity or the cast fails. The null check
                                    // covers a view that is gone by then.
                                    if (vp_more_app == null) {

                                    } else {
                                        vp_more_app.setVisibility(View.GONE);
                                        cl_banner.setVisibility(View.GONE);
                                        cl_more_1.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        } else {
            // The banner was closed earlier, so all three of its containers stay hidden for this
            // view as well.
            vp_more_app.setVisibility(View.GONE);
            cl_banner.setVisibility(View.GONE);
            cl_more_1.setVisibility(View.GONE);
        }

        // Tap detection on the banner. For DOWN then UP with no MOVE, more than 500 ms after
        // lastClickTime, the more-apps URL opens and lastClickTime is set to now. A second tap
        // within 500 ms, or a button click within the next second, is then ignored.
        vp_more_app.setOnDispatchTouchEventListener(new LoopViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onDispatchKeyEvent(MotionEvent ev) {
                int action = ev.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    allow = true;
                }
                if (action == MotionEvent.ACTION_MOVE) {
                    allow = false;
                }
                if (action == MotionEvent.ACTION_UP) {
                    // This check comes before the allow check, so an UP inside the window is
                    // dropped even after a clean tap.
                    if ((System.currentTimeMillis() - lastClickTime) < 500) {
                        return;
                    }
                    if (allow) {
                        lastClickTime = System.currentTimeMillis();
                        BFYMethod.openUrl((HomeActivity) requireContext(), UrlType.UrlTypeMoreApp);
                    }
                }
            }
        });
    }

    private String getPrice() {
        return CommonUtil.getPrice();
    }


    /**
     * Called at view creation, before the banner is set up, so the library can set up the
     * more-apps row view it is given.
     */
    public void showMoreApp() {
        BFYMethod.setShowMoreApp(rl_setting_more);
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Reads preferences again on every resume, so changes made while the fragment was paused show
     * up on return. Clearing isButtonClick here re-enables the feedback and more-apps rows after
     * their page is closed.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The policy hint icon appears while the PrivacyPolicy value stored locally differs from
        // the one in BFYConfig's other params, and it is hidden but keeps its space once they
        // match.
        if (!PreferenceUtil.getString("PrivacyPolicy", "").equals(BFYConfig.getOtherParamsForKey("PrivacyPolicy", ""))) {
            iv_policy_tips.setVisibility(View.VISIBLE);
        } else {
            iv_policy_tips.setVisibility(View.INVISIBLE);
        }
        Log.e("1906", "settingOnresume");
        isButtonClick = false;
        lastDate = PreferenceUtil.getString("lastDate", null);
        // Missing lengths read as 0 and are shown as "0".
        int mcycleLength = PreferenceUtil.getInt("cycleLength", 0);
        int mperiodLength = PreferenceUtil.getInt("periodLength", 0);
        tv_setting_last_period.setText(CommonUtil.transTodayToEnglish(lastDate));
        tv_setting_cycle.setText(mcycleLength + "");
        tv_setting_period.setText(mperiodLength + "");

        tv_setting_cycle_zh.setText(mcycleLength + "");
        tv_setting_period_zh.setText(mperiodLength + "");

        // Only a "zh" locale uses the Chinese views, the Chinese row titles and the Chinese
        // get-more image. Every other value falls to the English branch.
        if ("zh".equals(CommonUtil.localeLanguage())) {
            iv_setting_get_more.setImageResource(R.mipmap.icon_getmore_zh);
            tv_setting_last_period_zh.setVisibility(View.VISIBLE);
            tv_setting_last_period.setVisibility(View.GONE);
            tv_setting_cycle_zh.setVisibility(View.VISIBLE);
            tv_setting_cycle.setVisibility(View.GONE);
            tv_setting_period_zh.setVisibility(View.VISIBLE);
            tv_setting_period.setVisibility(View.GONE);
            tv_setting.setVisibility(View.VISIBLE);
            tv_setting.setText("设置");
            ctv_setting.setVisibility(View.GONE);
            tv_my_status.setVisibility(View.GONE);
            tv_my_status_zh.setVisibility(View.VISIBLE);

            // For a stored value shaped like Y-M-D, split gives [Y, M, D], and the label becomes
            // M月D日.
            String[] split = lastDate.split("-");
            tv_setting_last_period_zh.setText(split[1] + "月" + split[2] + "日");
            tv_normal_last_period.setText("最近一次姨妈时间");
            tv_normal_cycle_length.setText("姨妈周期");
            tv_normal_period_length.setText("姨妈期");

            tv_feedback_en.setVisibility(View.GONE);
            tv_feedback_zh.setVisibility(View.VISIBLE);
            tv_about_en.setVisibility(View.GONE);
            tv_about_zh.setVisibility(View.VISIBLE);
            tv_language_en.setVisibility(View.GONE);
            tv_language_zh.setVisibility(View.VISIBLE);

        } else {
            iv_setting_get_more.setImageResource(R.mipmap.icon_getmore_en);
            tv_setting_last_period_zh.setVisibility(View.GONE);
            tv_setting_last_period.setVisibility(View.VISIBLE);
            tv_setting_cycle_zh.setVisibility(View.GONE);
            tv_setting_cycle.setVisibility(View.VISIBLE);
            tv_setting_period_zh.setVisibility(View.GONE);
            tv_setting_period.setVisibility(View.VISIBLE);
            tv_setting.setVisibility(View.GONE);
            ctv_setting.setVisibility(View.VISIBLE);
            ctv_setting.setText("Setting");
            tv_my_status.setVisibility(View.VISIBLE);
            tv_my_status_zh.setVisibility(View.GONE);
            tv_setting_last_period.setText(CommonUtil.transTodayToEnglish(lastDate));
            tv_normal_last_period.setText("Last Period Date");
            tv_normal_cycle_length.setText("Cycle Length");
            tv_normal_period_length.setText("Period Length");
            tv_feedback_en.setVisibility(View.VISIBLE);
            tv_feedback_zh.setVisibility(View.GONE);
            tv_about_en.setVisibility(View.VISIBLE);
            tv_about_zh.setVisibility(View.GONE);
            tv_language_en.setVisibility(View.VISIBLE);
            tv_language_zh.setVisibility(View.GONE);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_log;
    }

    /**
     * Handles clicks with three kinds of guard. The pro, skin, status and about buttons share the
     * 1 s lastClickTime window. Feedback and more apps use the isButtonClick one-shot. The
     * language row checks that the sheet is not already showing. Closing the banner has no guard.
     */
    @OnClick({R.id.rl_status, R.id.rl_setting_invited, R.id.rl_setting_feedback, R.id
            .rl_setting_score, R.id.rl_setting_more, R.id.iv_more_app_close, R.id.iv_setting_get_more, R.id
            .csl_setting_pro})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.csl_setting_pro:
                // The buttons share lastClickTime, so any click within one second of another timed
                // click is ignored, even on a different button.
                if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                ((HomeActivity) requireActivity()).showViewToVipDialog(false);
                break;
            case R.id.iv_more_app_close:
                // The flag is persisted, so every later view of this fragment keeps the banner
                // hidden.
                PreferenceUtil.put("banShowMoreAppBanner", true);
                vp_more_app.setVisibility(View.GONE);
                cl_banner.setVisibility(View.GONE);
                cl_more_1.setVisibility(View.GONE);
                break;
            case R.id.iv_setting_get_more:
                if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                //这个入口是皮肤页面传入
                PreferenceUtil.put("skin_entrance", 2);
                // The activity starts StyleThemeActivity with request code 0, so the result goes
                // to the activity's onActivityResult and not to this fragment.
                getActivity().startActivityForResult(new Intent(getActivity(), StyleThemeActivity.class), 0);
                break;
            case R.id.rl_status:
                if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                startActivity(new Intent(getActivity(), MyStatusActivity.class));
                break;
            case R.id.rl_setting_feedback:
                if (isButtonClick) {
                    return;
                }
                isButtonClick = true;
                BFYMethod.openUrl(requireActivity(), UrlType.UrlTypeFeedBack);
                break;
            case R.id.rl_setting_invited:
                // Prevents stacking a second sheet on top of the one that is showing.
                if (anyLayer != null && anyLayer.isShow()) {
                    return;
                }
                showBottomDialog();
                break;
            case R.id.rl_setting_score:
                if ((System.currentTimeMillis() - lastClickTime) < 1000) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.rl_setting_more:
                if (isButtonClick) {
                    return;
                }
                isButtonClick = true;
                BFYMethod.openUrl((HomeActivity) requireContext(), UrlType.UrlTypeMoreApp);
                break;
        }
    }

    /**
     * Builds a new AnyLayer bottom sheet each time it is called. The sheet has a tinted backdrop,
     * does not close on an outside touch, closes through iv_pop_close, and slides in and out from
     * the bottom. The binder fills the sheet when it is shown, and the confirm button decides
     * whether the language changes.
     */
    private void showBottomDialog() {
        anyLayer = AnyLayer.with(requireActivity());
        anyLayer.contentView(R.layout.layout_popwindow)
                .backgroundColorInt(ContextCompat.getColor(requireActivity(), R.color.update_bg))
                .cancelableOnTouchOutside(false)
                .gravity(Gravity.BOTTOM)
                .onClickToDismiss(R.id.iv_pop_close)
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
                        TextView tv_pop_title = anyLayer.getView(R.id.tv_pop_title);
                        TextView tv_pop_title_zh = anyLayer.getView(R.id.tv_pop_title_zh);
                        LinearLayout ll_cycle_and_period = anyLayer.getView(R.id.ll_cycle_and_period);
                        LinearLayout date_view_layout = anyLayer.getView(R.id.date_view_layout);
                        ImageView iv_pop_select = anyLayer.getView(R.id.iv_pop_select);
                        WheelPicker wheelpicker = anyLayer.getView(R.id.wheelpicker);

                        if ("zh".equals(CommonUtil.localeLanguage())) {
                            tv_pop_title.setVisibility(View.GONE);
                            tv_pop_title_zh.setVisibility(View.VISIBLE);
                            tv_pop_title_zh.setText("语言切换");
                        } else {
                            tv_pop_title.setVisibility(View.VISIBLE);
                            tv_pop_title_zh.setVisibility(View.GONE);
                            tv_pop_title.setText("Language");
                        }

                        // layout_popwindow also holds cycle and period views. The language sheet
                        // hides them and shows date_view_layout.
                        date_view_layout.setVisibility(View.VISIBLE);
                        ll_cycle_and_period.setVisibility(View.GONE);

                        // The lists must be refilled before setData so that the current language
                        // sits at position 0, where the picker starts.
                        initData();

                        wheelpicker.setData(languageNames);
                        wheelpicker.setSelectedItemPosition(0);
                        // selectedLanguage starts at the current language, so confirming without scrolling
                        // only dismisses the sheet.
                        selectedLanguage = languageValues.get(0);

                        wheelpicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(WheelPicker wheelPicker, Object data, int position) {
                                // The picker position indexes languageValues directly. For
                                // example, position 1 in the Chinese locale gives "English".
                                selectedLanguage = languageValues.get(position);
                                Log.e("1912", "onItemSelected: " + selectedLanguage);
                            }
                        });

                        iv_pop_select.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DataSupport.findAll(SymptomBean.class);
                                // There are four cases. English picked in the zh locale stores
                                // "en". English picked in any other locale only dismisses. 简体中文
                                // picked in the zh locale only dismisses. 简体中文 picked in another
                                // locale stores "zh". Only a real change reaches the event and the
                                // recreate below.
                                if (selectedLanguage.equals("English")) {
                                    if ("zh".equals(CommonUtil.localeLanguage())) {
                                        PreferenceUtil.put("language", "en");
                                    } else {
                                        anyLayer.dismiss();
                                        return;
                                    }
                                } else {
                                    if ("zh".equals(CommonUtil.localeLanguage())) {
                                        anyLayer.dismiss();
                                        return;
                                    } else {
                                        PreferenceUtil.put("language", "zh");
                                    }
                                }
                                // Posts "4" under the tag "changeBg" to EventBus subscribers.
                                // recreate then rebuilds the activity and its fragments, so the
                                // screens are built again after the new preference is stored.
                                EventBus.getDefault().post("4", "changeBg");
                                getActivity().recreate();
                                anyLayer.dismiss();
                            }
                        });

                    }
                })
                .show();
    }

    /**
     * Both lists hold the same entries in the same order, so a picker position indexes languageValues
     * directly. The current language is always listed first.
     */
    private void initData() {
        // Clearing first matters because this runs each time the sheet opens. Without it the
        // entries would pile up and the picker would show the languages again and again.
        languageNames.clear();
        languageValues.clear();
        if ("zh".equals(CommonUtil.localeLanguage())) {
            languageNames.add("简体中文");
            languageNames.add("English");
            languageValues.add("简体中文");
            languageValues.add("English");
        } else {
            languageNames.add("English");
            languageNames.add("简体中文");
            languageValues.add("English");
            languageValues.add("简体中文");
        }
    }

    /**
     * Walks every view the adapter has created. The item whose text equals currentText gets size
     * 30 and the btn_border color. The others get size 20 and btn_border99.
     */
    public void setTextViewStyle(String currentText, CalendarTextAdapter adapter) {
        ArrayList<View> arrayList = adapter.getTestViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            String currentText2 = textView.getText().toString();
            if (currentText.equals(currentText2)) {
                textView.setTextSize(MAX_TEXT_SIZE);
                textView.setTextColor(getResources().getColor(R.color.btn_border));
            } else {
                textView.setTextSize(MIN_TEXT_SIZE);
                textView.setTextColor(getResources().getColor(R.color.btn_border99));
            }
        }
    }

    /**
     * Wheel adapter over a list of strings. Each item is built from item_birth_year, with its text
     * placed in tempValue. The current item and the max and min sizes are passed to the base
     * class.
     */
    private class CalendarTextAdapter extends AbstractWheelTextAdapter {
        ArrayList<String> list;

        protected CalendarTextAdapter(Context context, ArrayList<String> list, int currentItem, int maxsize, int
                minsize) {
            super(context, R.layout.item_birth_year, R.id.tempValue, currentItem, maxsize, minsize);
            this.list = list;
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }

        @Override
        public int getItemsCount() {
            return list.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            // Concatenating with "" makes a null entry show as the text "null".
            return list.get(index) + "";
        }
    }

    /**
     * Passing true hides the year, hour and minute wheels. Passing false shows only the hour and
     * minute wheels, so the year wheel keeps whatever visibility it had.
     */
    public void setTimePickerGone(boolean gone) {
        if (gone) {
            mYearWheelView.setVisibility(View.GONE);
            mHourWheelView.setVisibility(View.GONE);
            mMinuteWheelView.setVisibility(View.GONE);
        } else {
            mHourWheelView.setVisibility(View.VISIBLE);
            mMinuteWheelView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * URLs of the banner pictures, replaced either by the BFYConfig list or by the request result.
     */
    private List<String> piclist = new ArrayList<>();
    /**
     * Beans built from piclist that back MoreAppAdapter. finishCreateView clears the list, and the
     * async callback appends to it.
     */
    private List<ProBean> proAppList = new ArrayList<>();


    public void setAdGone() {
    }

    private String getGoodsName() {
        return "PRO高级版";
    }

    /**
     * Marks the view as gone by setting isLoadGoogleAd to false, the reverse of what
     * finishCreateView does.
     */
    @Override

    public void onDestroyView() {
        super.onDestroyView();
        Log.e("1904", "settingOnDestroyView");
        isLoadGoogleAd = false;
    }

}
