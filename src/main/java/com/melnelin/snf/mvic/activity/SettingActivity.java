/*
 * Shows the settings screen: the app version, stored cycle values, and a "more" row whose
 * visibility comes from a server flag. On creation a date request runs on an IO thread, and a code
 * of 0 feeds its data into getConfig as the timestamp of a signed config request. Both
 * subscriptions go into one CompositeDisposable, which onDestroy disposes. onResume re-reads the
 * last date and both lengths from preferences each time the screen returns to the front. Taps on
 * the bound rows all arrive at onViewClicked, which picks the action by view id.
 */
package com.melnelin.snf.mvic.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.base.BaseEntity;
import com.melnelin.snf.mvic.bean.ConfigInfo;
import com.melnelin.snf.mvic.bean.ResponseDate;
import com.melnelin.snf.mvic.http.APIFunction;
import com.melnelin.snf.mvic.http.RxService;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity {

    /**
     * Both values go into the MD5 input in getConfig, but only APP_ID is sent as a request field;
     * the secret appears only inside the hash.
     */
    private static final String APP_ID = "YOUR_APP_ID";
    private static final String APP_SECRET = "YOUR_APP_SECRET";

    /**
     * SettingActivity_ViewBinding assigns these fields from the layout and sets them back to null
     * in unbind.
     */
    @BindView(R.id.iv_setting_back)
    ImageView iv_setting_back;
    @BindView(R.id.rl_status)
    RelativeLayout rl_status;
    @BindView(R.id.tv_setting_period)
    TextView tv_setting_period;
    @BindView(R.id.tv_setting_cycle)
    TextView tv_setting_cycle;
    @BindView(R.id.tv_setting_last_period)
    TextView tv_setting_last_period;
    @BindView(R.id.tv_setting_bottom)
    TextView tv_setting_bottom;
    @BindView(R.id.rl_setting_feedback)
    RelativeLayout rl_setting_feedback;
    @BindView(R.id.rl_setting_score)
    RelativeLayout rl_setting_score;
    @BindView(R.id.rl_setting_invited)
    RelativeLayout rl_setting_invited;
    @BindView(R.id.rl_setting_more)
    RelativeLayout rl_setting_more;

    private RelativeLayout mAdView;//广告容器
    private boolean isAdViewAdded = false;//判断广告是否添加到广告容器
    private RelativeLayout mAdChoicesContainer;//广告choic,也就是广告小标签
    // The requests still running, disposed when the screen is destroyed.
    private final CompositeDisposable disposables = new CompositeDisposable();


    @Override
    protected int getLayout() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loadAdView();
        // The version name is appended to a fixed prefix, so version "1.2" shows as "Period V1.2".
        tv_setting_bottom.setText("Period V" + CommonUtil.getVersionName(SettingActivity.this));
        // Each request is kept from onSubscribe and disposed in onDestroy.
        RxService.createApi(APIFunction.class).getServiceDate()
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResponseDate>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(ResponseDate response) {
                        Log.e("1903", "date: " + response.getMsg());
                        // A code other than 0 stops the chain here. Appending "" turns the data
                        // into text, so 12345 becomes "12345" and a null becomes "null".
                        if (response.getCode() == 0) {
                            getConfig(response.getData() + "");
                        }
                    }

                    // A failed date request never reaches getConfig, so the more row keeps the
                    // visibility set in the layout.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After dispose, RxJava's CompositeDisposable also disposes anything added later, so a
        // subscription that starts after destroy is cut off at once.
        disposables.dispose();
    }

    private void getConfig(String timeStamp) {
        // The hash input puts the fields in a fixed order (appId, appSecret, timeStamp); changing
        // that order or the separators changes the sign.
        String sign = CommonUtil.md5("appId=" + APP_ID + "&appSecret=" + APP_SECRET + "&timeStamp=" + timeStamp);
        // LinkedHashMap keeps insertion order, so the fields are passed as sign, appId, timeStamp.
        Map<String, String> map = new LinkedHashMap<>();
        map.put("sign", sign);
        map.put("appId", APP_ID);
        map.put("timeStamp", timeStamp);
        RxService.createApi(APIFunction.class).getConfig(map)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<BaseEntity<ConfigInfo>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        disposables.add(disposable);
                    }

                    @Override
                    public void onNext(BaseEntity<ConfigInfo> configInfoBaseEntity) {
                        // onNext arrives on an IO thread, and changing a view's visibility must
                        // happen on the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A null flag leaves the row's visibility untouched. Only the
                                // exact string "0" hides it, and any other value shows it. An
                                // answer without data, such as an error code, leaves it too.
                                if (configInfoBaseEntity.getData() != null && configInfoBaseEntity.getData().getShow_more_app() != null){
                                    if (configInfoBaseEntity.getData().getShow_more_app().equals("0")){
                                        rl_setting_more.setVisibility(View.GONE);
                                    }else {
                                        rl_setting_more.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The defaults apply when nothing was saved yet: a null date goes to transTodayToEnglish,
        // and both lengths show as 0.
        String lastDate = PreferenceUtil.getString("lastDate", null);
        int cycleLength = PreferenceUtil.getInt("cycleLength", 0);
        int periodLength = PreferenceUtil.getInt("periodLength", 0);

        tv_setting_last_period.setText(CommonUtil.transTodayToEnglish(lastDate));
        // Appending "" makes a decimal string (28 becomes "28"). TextView.setText(int) would read
        // the number as a resource id instead.
        tv_setting_cycle.setText(cycleLength + "");
        tv_setting_period.setText(periodLength + "");
    }

    /**
     * Six ids are wired to this one handler through the binding class's click listeners.
     */
    @OnClick({R.id.iv_setting_back, R.id.rl_status, R.id.rl_setting_score, R.id.rl_setting_feedback, R.id.rl_setting_invited, R.id.rl_setting_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_setting_back:
                finish();
                break;
            case R.id.rl_status:
                startActivity(new Intent(SettingActivity.this, MyStatusActivity.class));
                break;
            case R.id.rl_setting_score:
                try {
                    //Opening the market:// link throws when no Android Application market is installed.
                    Uri mUri = Uri.parse("market://details?id=" + getPackageName());
                    Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
                    // NEW_TASK starts the market screen in its own task instead of inside this
                    // app's stack.
                    mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mIntent);//Will start android.intent.action.VIEW
                } catch (Exception e) {
                    Toast.makeText(SettingActivity.this, "Android Application market not installed", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            case R.id.rl_setting_invited:
                Intent share_intent = new Intent();  //分享
                share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
                share_intent.setType("text/plain");//设置分享内容的类型
                // The message takes the app name from string resources and ends with a store link
                // built from pieces joined together.
                share_intent.putExtra(Intent.EXTRA_TEXT, "I am using " + getResources().getString(R.string.app_name) + " and it is almost " +
                        "Perfect " +
                        ". Come and try it. https://play" +
                        "" +
                        ".google.com/store/apps/details?id=" +
                        "com" +
                        ".melnelin.snf.mvic");//添加分享内容
                // Wrapping in a chooser shows the share picker each time, instead of a saved
                // default app.
                startActivity(Intent.createChooser(share_intent, "Share"));
                break;
        }
    }

    private void loadAdView() {

    }


}
