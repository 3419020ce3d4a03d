/*
 * Collects static helpers around unpadded "year-month-day" strings. dayOf parses such a string
 * into a UTC midnight, and getGapCount, getDateAfter and getDays do whole-day arithmetic on those
 * millis before dayToString formats the result back. Language checks read the saved language
 * preference, fall back to the system locale, and pick Chinese or English labels. Ad and
 * membership checks combine the remote ad switch with preference flags and dates written
 * elsewhere. The rest wraps payment, analytics, notification settings and MD5.
 */
package com.melnelin.snf.mvic.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import billing.Billing;
import com.bafenyi.zh.bafenyilib.BFYMethod;
import com.bafenyi.zh.bafenyilib.config.BFYConfig;
import com.melnelin.snf.mvic.R;
import com.umeng.analytics.MobclickAgent;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 通用工具：日期计算、语言、广告与会员状态、统计
 * 日期一律是不补零的 "年-月-日" 字符串，例如 "2020-3-5"；月份是 "年-月"，例如 "2020-3"。
 */
public class CommonUtil {

    /**
     * One day in milliseconds, 86,400,000; this is exact here because dayOf works in UTC, where
     * every day has the same length.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * 交给广告 SDK 的本地广告配置（没有远程配置时使用）
     */
    public static String getLocalAdJson() {
        // Returns an empty JSON object literal.
        return "{}";
    }

    /**
     * 日期 ("年-月-日") 所在那天 0 点的 UTC 毫秒数，按天计算时不受夏令时影响；无法解析时返回 null
     */
    private static Long dayOf(String date) {
        // Fewer than three dash-separated parts gives null; a part that is not a number makes
        // Integer.parseInt throw NumberFormatException.
        if (TextUtils.isEmpty(date)) return null;
        String[] parts = date.split("-");
        if (parts.length < 3) return null;
        // UTC avoids daylight-saving days of 23 or 25 hours, so differences divide evenly by DAY.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        // Padded parts such as "03" parse the same as "3"; Calendar is lenient by default, so
        // "2020-2-30" rolls over to 2020-3-1.
        calendar.set(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()) - 1, Integer.parseInt(parts[2].trim()));
        return calendar.getTimeInMillis();
    }

    private static String dayToString(long utcMillis) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(utcMillis);
        // Formats without padding, for example 2020-3-5 rather than 2020-03-05.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    private static String today() {
        Calendar calendar = Calendar.getInstance();
        // Takes today's date in the default time zone, then hands an unpadded string to the UTC
        // arithmetic.
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 从 date 到今天相隔的天数（今天 - date），将来的日期为负数
     */
    public static int getGapCount(String date) {
        return getGapCount(date, today());
    }

    /**
     * 从 startDate 到 endDate 相隔的天数（endDate - startDate），任一日期为空时为 0
     */
    public static int getGapCount(String startDate, String endDate) {
        Long start = dayOf(startDate);
        Long end = dayOf(endDate);
        if (start == null || end == null) return 0;
        // Example: "2020-2-28" to "2020-3-1" is 2 days in the leap year 2020; a start after the
        // end gives a negative count.
        return (int) ((end - start) / DAY);
    }

    /**
     * date 之后第 days 天（days 可为负数）；date 为空时原样返回
     */
    public static String getDateAfter(String date, int days) {
        Long day = dayOf(date);
        // Example: getDateAfter("2020-12-30", 3) gives "2021-1-2".
        if (day == null) return date;
        return dayToString(day + days * DAY);
    }

    /**
     * date 之前第 days 天
     */
    public static String getDateBefore(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Works in the default time zone on the given instant, unlike the UTC helpers above.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 从 startDate 到 endDate 的每一天，两头都包含
     */
    public static List<String> getDays(String startDate, String endDate) {
        List<String> days = new ArrayList<>();
        Long start = dayOf(startDate);
        Long end = dayOf(endDate);
        if (start == null || end == null) return days;
        // If start is after end, the loop never runs and the list is empty; equal dates give one
        // element.
        for (long day = start; day <= end; day += DAY) {
            days.add(dayToString(day));
        }
        return days;
    }

    /**
     * 比较两个月份 ("年-月")：同一个月为 0，month 在 otherMonth 之后为 1，之前为 2
     */
    public static int isDateOneBigger(String month, String otherMonth) {
        String[] a = month.split("-");
        String[] b = otherMonth.split("-");
        // Each month becomes one running count: "2020-3" gives 24243 and "2019-12" gives 24240, so
        // the result is 1.
        int first = Integer.parseInt(a[0]) * 12 + Integer.parseInt(a[1]);
        int second = Integer.parseInt(b[0]) * 12 + Integer.parseInt(b[1]);
        return first == second ? 0 : first > second ? 1 : 2;
    }

    /**
     * 某一天的月日标记，用来判断是否是同一天（如 freeWeek、modernTime）
     */
    public static String getMonthAndDayToString(long millis) {
        // Zero-padded "MM-dd" in the default time zone, for example "03-05"; stored day marks are
        // compared with this text.
        return new SimpleDateFormat("MM-dd", Locale.US).format(new Date(millis));
    }

    public static String getDateToString(long millis) {
        // Zero-padded, unlike the other date strings in this class.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    private static boolean isZh() {
        return "zh".equals(localeLanguage());
    }

    /**
     * 月份标签：中文 "3月"，英文 "Mar"
     */
    public static String transMonthToEnglish(String date) {
        int month = Integer.parseInt(date.split("-")[1]);
        // month must be 1 to 12 for the English lookup; "2020-3" gives "3月" or "Mar".
        return isZh() ? month + "月" : MONTHS[month - 1];
    }

    /**
     * 年月标签：中文 "2020年3月"，英文 "Mar 2020"
     */
    public static String transMonthOfYearToEnglish(String date) {
        String[] parts = date.split("-");
        return isZh() ? parts[0] + "年" + Integer.parseInt(parts[1]) + "月"
                : MONTHS[Integer.parseInt(parts[1]) - 1] + " " + parts[0];
    }

    /**
     * 记录页标题的日期：中文 "2020年3月5日"，英文 "Mar 5, 2020"
     */
    public static String transRecordTitleDayToEnglish(String date) {
        String[] parts = date.split("-");
        return isZh() ? parts[0] + "年" + Integer.parseInt(parts[1]) + "月" + Integer.parseInt(parts[2]) + "日"
                : MONTHS[Integer.parseInt(parts[1]) - 1] + " " + Integer.parseInt(parts[2]) + ", " + parts[0];
    }

    /**
     * 最近一次姨妈日期的显示：中文 "3月5日"，英文 "Mar 5"；没有日期时为空
     */
    public static String transTodayToEnglish(String date) {
        // A null or empty date gives an empty label before any parsing.
        if (TextUtils.isEmpty(date)) return "";
        String[] parts = date.split("-");
        return isZh() ? Integer.parseInt(parts[1]) + "月" + Integer.parseInt(parts[2]) + "日"
                : MONTHS[Integer.parseInt(parts[1]) - 1] + " " + Integer.parseInt(parts[2]);
    }

    /**
     * 当前语言：保存的 language，没有保存时为系统语言
     */
    public static String localeLanguage() {
        String language = PreferenceUtil.getString("language", "");
        // A saved language wins over the system locale; only the value "zh" selects the Chinese
        // labels.
        return TextUtils.isEmpty(language) ? Locale.getDefault().getLanguage() : language;
    }

    private static boolean isToday(String key) {
        // True when the mark stored under key equals today's "MM-dd" text.
        return getMonthAndDayToString(System.currentTimeMillis()).equals(PreferenceUtil.getString(key, ""));
    }

    /**
     * 广告总开关（远程配置）
     */
    public static boolean isShowAd() {
        return BFYMethod.isShowAdState();
    }

    /**
     * 可以给非会员展示广告和会员入口
     */
    public static boolean isShowAdOrPro() {
        // Requires the remote ad switch to be on and the isPro flag to be unset.
        return isShowAd() && !PreferenceUtil.getBoolean("isPro", false);
    }

    /**
     * 此刻确实没有任何特权（会员或免广告周），需要展示会员入口
     */
    public static boolean isShowAdOrProReal() {
        return isShowAdOrPro() && !isDayPro();
    }

    /**
     * 会员（当天有效，见 SplashActivity），做完三个任务得到的一个月免广告（freeMonth 起一个月内），
     * 或看视频得到的一周免广告（freeWeek 起 7 天内）
     */
    public static boolean isDayPro() {
        // isPro alone is enough, before either dated grant is checked.
        if (PreferenceUtil.getBoolean("isPro", false)) return true;
        String freeMonth = PreferenceUtil.getString("freeMonth", "");
        if (!TextUtils.isEmpty(freeMonth)) {
            String[] day = freeMonth.split("-");
            Calendar end = Calendar.getInstance();
            end.clear();
            end.set(Integer.parseInt(day[0]), Integer.parseInt(day[1]) - 1, Integer.parseInt(day[2]));
            // Calendar.add clamps the day, so freeMonth "2020-1-31" ends at 2020-2-29 00:00 local
            // time.
            end.add(Calendar.MONTH, 1);
            // Strictly before the end, so the grant runs out at midnight starting that day.
            if (Calendar.getInstance().before(end)) return true;
        }
        String freeWeek = PreferenceUtil.getString("freeWeek", "");
        if (TextUtils.isEmpty(freeWeek)) return false;
        Calendar now = Calendar.getInstance();
        String year = String.valueOf(now.get(Calendar.YEAR));
        // freeWeek holds only "MM-dd", so it is tried in the current year first; padded parts
        // parse fine in dayOf.
        int gap = getGapCount(year + "-" + freeWeek, today());
        // A negative gap means the date lies later this year, so it is taken from last year
        // instead: "12-30" checked on 2021-1-2 gives 3 days.
        if (gap < 0) gap = getGapCount((now.get(Calendar.YEAR) - 1) + "-" + freeWeek, today());
        // Gaps of 0 to 6 count as inside the seven days.
        return gap < 7;
    }

    /**
     * 是否是首次打开（SplashActivity 每次冷启动把 launch_count 加 1）
     */
    public static boolean isFirstLaunch() {
        // A count of 0 or 1 counts as the first launch.
        return PreferenceUtil.getInt("launch_count", 0) <= 1;
    }

    /**
     * 今天已选择"今日不再提示"
     */
    public static boolean isShowDialogDayPro() {
        return isToday("showDialogFreeDay");
    }

    /**
     * 看视频前先提示 3 秒（远程配置）
     */
    public static boolean isShowAdDialogToast() {
        return "on".equals(BFYConfig.getOtherParamsForKey("showAdDialogToast", ""));
    }

    public static boolean isShowUnlockDialogToast() {
        return "on".equals(BFYConfig.getOtherParamsForKey("showUnlockDialogToast", ""));
    }

    /**
     * 看视频解锁的皮肤只在解锁当天有效
     */
    public static boolean isModernSkinUnlock() {
        return isToday("modernTime");
    }

    public static boolean isRabbitSkinUnlock() {
        return isToday("rabbitTime");
    }

    public static boolean isSummerSkinUnlock() {
        return isToday("SummerTime");
    }

    /**
     * 会员价格（元）
     */
    public static String getPrice() {
        return "12";
    }

    /**
     * 按会员价格付费：付了就永久是会员（isOlaPro，见 SplashActivity）并执行 onPaid，没付则提示
     */
    public static void buyPro(Activity activity, Runnable onPaid) {
        // The callback's flag decides: when paid, it stores isOlaPro and runs onPaid; otherwise a
        // short toast shows pay_unpaid.
        Billing.pay(activity, getPrice(), paid -> {
            if (paid) {
                PreferenceUtil.put("isOlaPro", true);
                onPaid.run();
            } else {
                Toast.makeText(activity, R.string.pay_unpaid, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static int getAppIcon() {
        return R.mipmap.ic_launcher;
    }

    public static String getVersionName(Context context) {
        try {
            // Returns an empty string if the package lookup throws NameNotFoundException.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 小写十六进制的 MD5
     */
    public static String md5(String text) {
        try {
            // Hashes the UTF-8 bytes of text; a null text throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger(1, …) reads the digest as positive, and %032x keeps leading zeros, so the
            // result is always 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Both checked exceptions are rethrown unchecked; MD5 and UTF-8 are required on every
            // Java platform.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 友盟自定义事件
     */
    public static void mobclickAnalytics(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void tencentAnalytics(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static boolean isNotification(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的系统设置页（开启通知）
     */
    public static void toSetting(Context context) {
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as the application,
        // start the settings screen.
        context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName())).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static void setFirstSetNotificationDate(long time) {
        // Stored as the decimal text of the millis, not as a long.
        PreferenceUtil.put("firstSetNotificationDate", String.valueOf(time));
    }
}
