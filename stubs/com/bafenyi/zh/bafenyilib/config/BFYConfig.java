// Stand-in for the maker's BFY SDK configuration (not rebuilt: its config server can't be had).
// init keeps the values; the remote parameters are those a caller sets here, else the default. Like the
// maker's config server it answers a privacy-policy version: PrivacyPolicy is "1" until a caller changes it.
package com.bafenyi.zh.bafenyilib.config;

import android.app.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BFYConfig {

    private static final Map<String, String> OTHER_PARAMS = new HashMap<>();

    static {
        OTHER_PARAMS.put("PrivacyPolicy", "1");
    }
    private static Application application;
    private static String appName;

    public static void init(String name, String packageName, String appId, String appSecret,
                            String versionName, String versionCode, String channel, Application app) {
        appName = name;
        application = app;
    }

    /** Sets a remote parameter, as the config server would. */
    public static void setOtherParam(String key, String value) {
        if (value == null) OTHER_PARAMS.remove(key);
        else OTHER_PARAMS.put(key, value);
    }

    public static String getOtherParamsForKey(String key, String defaultValue) {
        String value = OTHER_PARAMS.get(key);
        return value == null ? defaultValue : value;
    }

    public static String getAdServer() {
        return "bfy-stand-in";
    }

    /** The more-apps pictures: the app's own placeholder pictures. */
    public static List<String> getMoreAppPics() {
        List<String> pics = new ArrayList<>();
        String base = "android.resource://" + application.getPackageName() + "/mipmap/";
        pics.add(base + "pic_more_app_1");
        pics.add(base + "pic_more_app_2");
        return pics;
    }
}
