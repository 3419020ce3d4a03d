/*
 * Returns a context whose configuration uses the given language code, or the base context
 * unchanged when the code is null or empty.
 */
package com.melnelin.snf.mvic.util;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 应用内语言：用保存的语言包装 Context，"" 表示跟随系统
 */
public class LanguageUtil {

    public static Context attachBaseContext(Context base, String language) {
        if (TextUtils.isEmpty(language)) return base;
        Locale locale = new Locale(language);
        // Works on a copy so the base context's own configuration is left untouched.
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(locale);
        return base.createConfigurationContext(configuration);
    }
}
