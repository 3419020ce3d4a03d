// Stand-in for the maker's ad SDK (not rebuilt: no ad network here). Each ad reports itself shown
// and then closed at once, a reward ad as watched to the end; banner and native ads put a plain
// placeholder reading "AD" into their container.
package com.bfy.adlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bfy.adlibrary.impl.BannerAdCallback;
import com.bfy.adlibrary.impl.HomePopAdCallback;
import com.bfy.adlibrary.impl.NativeAdCallback;
import com.bfy.adlibrary.impl.RewardVideoAdCallBack;
import com.bfy.adlibrary.impl.SplashAdCallBack;

public class BFYAdMethod {

    public static void initAd(Context context, String appName, boolean isDebug, String adJson, boolean isInit) {
    }

    public static void showSplashAd(Activity activity, ViewGroup container, String adServer, String adJson,
                                    boolean isVip, String splashAd, SplashAdCallBack callBack) {
        callBack.OnShow();
        callBack.skipNextPager();
    }

    public static void MainShowEyeData(Activity activity) {
    }

    public static void showRewardVideoAd(Activity activity, boolean isShow, String adServer, String adJson,
                                         RewardVideoAdCallBack callBack) {
        callBack.onShowRewardVideo();
        callBack.onGetReward(true, 0, "reward", 1, "");
        callBack.onCloseRewardVideo(true);
    }

    public static void showHomePopAd(Activity activity, String adServer, String adJson, boolean isVip,
                                     String popAd, HomePopAdCallback callback) {
        callback.getPopAdSuccess();
        callback.onShowHomePopAd();
        callback.onCompleteHomePopAd();
    }

    public static void showBannerAd(Activity activity, boolean isShow, String adServer, String adJson,
                                    FrameLayout container) {
        showPlaceholder(container);
    }

    public static void showBannerAd(Activity activity, boolean isShow, String adServer, String adJson,
                                    FrameLayout container, BannerAdCallback callback) {
        showPlaceholder(container);
        callback.onShow();
    }

    public static void showNativeAd(Activity activity, String adServer, String adJson, FrameLayout container,
                                    int type, NativeAdCallback callback) {
        showPlaceholder(container);
        callback.OnShow();
    }

    public static void onDestroy() {
    }

    private static void showPlaceholder(FrameLayout container) {
        TextView ad = new TextView(container.getContext());
        ad.setText("AD");
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.GRAY);
        container.removeAllViews();
        container.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
    }
}
