// Stand-in for the maker's BFY SDK methods (not rebuilt: its servers can't be had). The statistics
// report succeeds, ads are on unless a caller turns them off, the active window is the share
// window, there is no update unless a caller sets one, and score, share, openUrl and updateApk
// start the plain Android intents for them.
package com.bafenyi.zh.bafenyilib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bafenyi.zh.bafenyilib.util.Enum.ShowActiveWindowType;
import com.bafenyi.zh.bafenyilib.util.Enum.ShowUpdateType;
import com.bafenyi.zh.bafenyilib.util.Enum.UrlType;

public class BFYMethod {

    private static boolean phoneState;
    private static boolean showAdState = true;
    private static ShowUpdateType updateType = ShowUpdateType.ShowUpdateTypeNone;

    public static void setPhoneState(boolean state) {
        phoneState = state;
    }

    /** Turns the remote ad switch on or off, as the config server would. */
    public static void setShowAdState(boolean state) {
        showAdState = state;
    }

    public static boolean isShowAdState() {
        return showAdState;
    }

    /** Sets the update the update check answers, as the update server would. */
    public static void setUpdateType(ShowUpdateType type) {
        updateType = type;
    }

    public static void splashReportStatistical(Activity activity, BFYMethodListener.GetChannelResult channelResult,
                                               BFYMethodListener.GetSplashReportResult reportResult) {
        channelResult.onResult("{}");
        reportResult.onResult(false, "", 200);
    }

    public static void showScoreOrShare(Activity activity, Object config, BFYMethodListener.GetActiveWindowResult result) {
        result.onResult(ShowActiveWindowType.ShowActiveWindowTypeShare);
    }

    public static void getUpdateType(boolean showToast, boolean isManual, BFYMethodListener.GetUpdateResult result) {
        result.onResult(updateType);
    }

    public static void updateApk(Activity activity) {
        score(activity);
    }

    public static void score(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        start(activity, Intent.createChooser(intent, null));
    }

    public static void openUrl(Activity activity, UrlType urlType) {
        String url = urlType == UrlType.UrlTypeFeedBack ? "mailto:feedback@example.com"
                : "market://search?q=pub:" + activity.getPackageName();
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void setShowMoreApp(View view) {
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException ignored) {
        }
    }
}
