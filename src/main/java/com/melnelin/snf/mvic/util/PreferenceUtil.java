/*
 * Reads and writes typed values in the private "config" SharedPreferences of the App instance,
 * fetched again on every call. Writes use apply(): later reads in the process see them at once,
 * and the disk write happens asynchronously.
 */
package com.melnelin.snf.mvic.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.melnelin.snf.mvic.application.App;

/**
 * 本地配置：应用的 SharedPreferences，进程内任何时候（包括 Activity 创建之前）都可读写
 */
public class PreferenceUtil {

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        // Each getter returns defValue when the key is absent.
        return preferences().getString(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public static void put(String key, String value) {
        // Reading a key with a getter of a different type than it was stored with throws
        // ClassCastException.
        preferences().edit().putString(key, value).apply();
    }

    public static void put(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }

    public static void put(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
