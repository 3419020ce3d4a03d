/*
 * Application class, built on LitePalApplication, that sets up process-wide services and keeps a
 * static instance, a shared typeface and a stored timestamp. The platform calls attachBaseContext
 * before onCreate, so MultiDex is installed before any startup code runs. onCreate stores the
 * instance first, then initialises configuration, ads, the font, crash reporting and analytics
 * pre-initialisation, in that order. It then configures the skin manager and applies the skin
 * chosen by the saved "skin_num" preference.
 */
package com.melnelin.snf.mvic.application;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;

import androidx.multidex.MultiDex;

import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.bfy.adlibrary.BFYAdMethod;
import com.blankj.utilcode.util.AppUtils;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePalApplication;

import skin.support.SkinCompatManager;
import skin.support.app.SkinCardViewInflater;
import skin.support.design.app.SkinMaterialViewInflater;

public class App extends LitePalApplication {

    /**
     * Assigned in onCreate, so getInstance returns null if called before onCreate has run.
     */
    private static App instance;
    /**
     * Only the static setter changes it, so it is 0 until setLastCheckCodeTime is called and
     * resets when the process restarts.
     */
    private static long lastCheckCodeTime; // 上次验证码状态检查时间
    /**
     * Loaded once in onCreate from the bundled asset and null until then; screens that read it
     * depend on onCreate having finished.
     */
    public static Typeface typeface;

    public static long getLastCheckCodeTime() {
        return lastCheckCodeTime;
    }

    public static void setLastCheckCodeTime (long lastCheckCodeTime) {
        App.lastCheckCodeTime = lastCheckCodeTime;
    }

    public static synchronized App getInstance () {
        return instance;
    }

    /**
     * 固定字体缩放比例为 1，不跟随系统字体大小
     */
    @Override
    public Resources getResources () {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1;
        resources.updateConfiguration(null, null);
        return resources;
    }

    /**
     * 创建时配置分包
     */
    @Override
    protected void attachBaseContext (Context base) {
        super.attachBaseContext(base);
        // Installed here rather than in onCreate so that classes in secondary dex files can
        // already be loaded when onCreate and the library setup start.
        MultiDex.install(this);
    }

    /**
     * Walks the running app processes and returns the name of the one whose pid matches this
     * process; it returns null for a null context or when no entry matches. It takes a parameter,
     * so it is a separate overload from the platform's no-argument getProcessName.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    @Override
    public void onCreate () {
        super.onCreate();
        // Set before the SDK calls below, because the ad setup passes instance and code reached
        // from them may call getInstance.
        instance = this;
        BFYConfig.init(AppUtils.getAppName(), // APP名
                AppUtils.getAppPackageName(), // 包名
                "YOUR_APP_ID", // appid
                "YOUR_APP_SECRET", // appsecret
                AppUtils.getAppVersionName(), // appversion
                String.valueOf(AppUtils.getAppVersionCode()), // versioncode
                "xiaomi", // channel
                this);
        // The ad SDK receives the app name with an "_android" suffix and the ad JSON that
        // CommonUtil builds locally.
        BFYAdMethod.initAd(instance,
                AppUtils.getAppName() + "_android",
                true, CommonUtil.getLocalAdJson(),
                true);
        // Typeface.createFromAsset throws a RuntimeException if the font asset cannot be read,
        // which would stop startup here.
        typeface = Typeface.createFromAsset(instance.getAssets(), "fonts/Arial Rounded Bold.ttf");

        // Bugly crash reporting is started with its debug flag set to false.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false); //bugly

        // Umeng only receives the app key and channel here, through pre-initialisation.
        UMConfigure.preInit(this,"YOUR_UMENG_APP_KEY","xiaomi");//友盟

        // Skin-support is configured without an activity, with extra inflaters for Material and
        // CardView widgets and with status bar and window background skinning turned off. The
        // final loadSkin() applies the skin the library recorded itself; the preference check
        // below then sets the skin explicitly.
        SkinCompatManager.withoutActivity(this)                         // 基础控件换肤初始化
                .addInflater(new SkinMaterialViewInflater())            // material design 控件换肤初始化[可选]
                .addInflater(new SkinCardViewInflater())                // CardView v7 控件换肤初始化[可选]
                .setSkinStatusBarColorEnable(false)                     // 关闭状态栏换肤[可选]
                .setSkinWindowBackgroundEnable(false)                   // 关闭windowBackground换肤[可选]
                .loadSkin();

        // Maps the stored "skin_num" to a skin. "1", a missing value (default "1") and any unknown
        // value restore the default theme, while "2" to "5" load night, modern, rabbit and summer
        // with loader strategy 1. The preference is read again for each test, so a stored "3"
        // fails the first two tests and loads "modern".
        if ("1".equals(PreferenceUtil.getString("skin_num", "1"))) {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        } else if ("2".equals(PreferenceUtil.getString("skin_num", "1"))) {
            SkinCompatManager.getInstance().loadSkin("night", 1);
        } else if ("3".equals(PreferenceUtil.getString("skin_num", "1"))) {
            SkinCompatManager.getInstance().loadSkin("modern", 1);
        } else if ("4".equals(PreferenceUtil.getString("skin_num", "1"))) {
            SkinCompatManager.getInstance().loadSkin("rabbit", 1);
        } else if ("5".equals(PreferenceUtil.getString("skin_num", "1"))) {
            SkinCompatManager.getInstance().loadSkin("summer", 1);
        } else {
            SkinCompatManager.getInstance().restoreDefaultTheme();
        }
    }
}
