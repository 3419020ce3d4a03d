/*
 * Runs the first-use setup. initDate fills two parallel date lists, from the first day of the
 * month two months back up to today. Three WheelPickers then pick a date from those lists, a cycle
 * length and a period length. Each picker's listener turns the selected position back into a value
 * held in mDateStr, cycleLength or periodLength. The done button writes those values, plus the
 * earliest listed date, through PreferenceUtil, then opens HomeActivity and finishes this screen.
 */
package com.melnelin.snf.mvic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.melnelin.snf.mvic.activity.HomeActivity;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;
import com.melnelin.snf.mvic.widget.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 首次使用：选择最近一次姨妈时间、周期天数和姨妈天数，保存后进入首页
 */
public class MainActivity extends BaseActivity {

    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday is index 0 in both week arrays.
     */
    private static final String[] WEEK_ZH = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    private static final String[] WEEK_EN = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
    /**
     * Indexed by month number minus 1, so month 3 gives "Mar".
     */
    private static final String[] MONTH_EN = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * 可选的日期，从两个月前那个月的 1 号到今天。real_date 是不补零的 "年-月-日"，
     * arry_date 是滚轮上显示的文字，同一个下标是同一天
     */
    private ArrayList<String> real_date = new ArrayList<>();
    private ArrayList<String> arry_date = new ArrayList<>();
    private ArrayList<String> arry_cycle = new ArrayList<>();
    private ArrayList<String> arry_period = new ArrayList<>();

    /**
     * The real_date entry for the date wheel's current position, which the done button saves as
     * lastDate.
     */
    private String mDateStr;
    /**
     * Starting values shown by the two length wheels; their listeners overwrite them on each
     * selection.
     */
    private int cycleLength = 28;
    private int periodLength = 5;

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mImmersionBar.statusBarDarkFont(true).init();
        // Must run before the date wheel gets its data, because it is what fills arry_date and
        // real_date.
        initDate();

        WheelPicker wp_last_date = findViewById(R.id.wp_last_date);
        wp_last_date.setData(arry_date);
        // 默认选中今天（最后一项）
        wp_last_date.setSelectedItemPosition(arry_date.size() - 1);
        // Seeded to match the preselected last item, so pressing done without scrolling saves
        // today.
        mDateStr = real_date.get(real_date.size() - 1);
        wp_last_date.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                mDateStr = real_date.get(position);
            }
        });

        // 周期天数 18 到 50 天（位置 + 18），和我的状态页的周期选择一样，默认 28 天
        for (int i = 18; i <= 50; i++) {
            arry_cycle.add(String.valueOf(i));
        }
        WheelPicker wp_cycle_length = findViewById(R.id.wp_cycle_length);
        wp_cycle_length.setData(arry_cycle);
        // 28 - 18 puts the wheel on position 10.
        wp_cycle_length.setSelectedItemPosition(cycleLength - 18);
        wp_cycle_length.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                // Position 0 gives 18, and the last position, 32, gives 50.
                cycleLength = position + 18;
            }
        });

        // 姨妈天数 1 到 15 天（位置 + 1），默认 5 天
        for (int i = 1; i <= 15; i++) {
            arry_period.add(String.valueOf(i));
        }
        WheelPicker wp_period_length = findViewById(R.id.wp_period_length);
        wp_period_length.setData(arry_period);
        // 5 - 1 selects position 4.
        wp_period_length.setSelectedItemPosition(periodLength - 1);
        wp_period_length.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                periodLength = position + 1;
            }
        });

        findViewById(R.id.btn_main_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreferenceUtil.put("lastDate", mDateStr);
                PreferenceUtil.put("cycleLength", cycleLength);
                PreferenceUtil.put("periodLength", periodLength);
                // 我的状态页的日期滚轮从这一天开始
                PreferenceUtil.put("earlistPeriod", real_date.get(0));
                startActivity(new Intent(MainActivity.this, HomeActivity.class));
                // Finishing removes the setup screen, so Back from HomeActivity does not return
                // here.
                finish();
            }
        });
    }

    /**
     * 两个月前那个月的 1 号起算，跨年时最早是上一年的 11 月或 12 月，
     * 这正是我的状态页 setDate 能完整列出的范围
     */
    private void initDate() {
        boolean isZh = "zh".equals(CommonUtil.localeLanguage());
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        // clear() zeroes the time fields, so day sits at midnight and today's own midnight still
        // passes the !day.after(today) test.
        day.clear();
        day.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), 1);
        // Example: on 2021-1-15 this starts at 2021-1-1 and moves back to 2020-11-1, so the lists
        // hold 30 + 31 + 15 = 76 days.
        day.add(Calendar.MONTH, -2);
        while (!day.after(today)) {
            int year = day.get(Calendar.YEAR);
            int month = day.get(Calendar.MONTH) + 1;
            int date = day.get(Calendar.DAY_OF_MONTH);
            // DAY_OF_WEEK runs from 1 (Sunday) to 7, so this gives 0 to 6 for the week arrays.
            int week = day.get(Calendar.DAY_OF_WEEK) - 1;
            if (isZh) {
                arry_date.add(month + "月" + date + "日 " + WEEK_ZH[week]);
            } else {
                arry_date.add(WEEK_EN[week] + "." + MONTH_EN[month - 1] + "." + date);
            }
            // Same index as the display text just added, written unpadded, for example
            // "2020-11-1".
            real_date.add(year + "-" + month + "-" + date);
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
