/*
 * Renders one histogram column per HistogramBean in a RecyclerView: a month label on top plus two
 * bars whose pixel heights come from the bean's cycle and period day counts. The constructor
 * derives two per-day pixel units from the screen height, and onBindViewHolder reads them for
 * every row. The label text goes into one of two TextViews, depending on whether CommonUtil
 * reports a "zh" locale. The entry whose month is "Now" is coloured differently from the rest.
 */
package com.melnelin.snf.mvic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.HistogramBean;
import com.melnelin.snf.mvic.util.CommonUtil;

import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<HistogramBean> list;
    /**
     * Full display height in pixels; it is only used to derive the two per-day units below.
     */
    private int height;
    /**
     * Pixel unit per day for the steeper scale used above 30 days.
     */
    private int maxHeight;
    /**
     * Pixel unit per day; cycles of up to 30 days and every period value are multiplied by it.
     */
    private int minHeight;

    public ItemAdapter(Context context, List<HistogramBean> list) {
        this.context = context;
        this.list = list;
        DisplayMetrics displayMetrics;
        displayMetrics = context.getResources().getDisplayMetrics();
        height = displayMetrics.heightPixels;
        // getDimension returns the resource in pixels, so each unit is the screen height divided
        // by a pixel value and truncated to int; e.g. 2000 px over a dimension of 100 px gives 20.
        maxHeight = (int) (height / context.getResources().getDimension(R.dimen.care_max_rate));
        minHeight = (int) (height / context.getResources().getDimension(R.dimen.care_min_rate));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cycle_length, parent, false));
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The "Now" entry gets either a fixed Chinese label or its raw month text, and the
        // btn_border colour; other entries use btn_border66.
        if (list.get(position).getMonth().equals("Now")) {
            if ("zh".equals(CommonUtil.localeLanguage())) {
                ((ItemHolder) holder).tv_item_histogram_zh.setVisibility(View.VISIBLE);
                ((ItemHolder) holder).tv_item_histogram.setVisibility(View.INVISIBLE);
                ((ItemHolder) holder).tv_item_histogram_zh.setText("最近");
            } else {
                ((ItemHolder) holder).tv_item_histogram_zh.setVisibility(View.INVISIBLE);
                ((ItemHolder) holder).tv_item_histogram.setVisibility(View.VISIBLE);
                ((ItemHolder) holder).tv_item_histogram.setText(list.get(position).getMonth());
            }
            ((ItemHolder) holder).tv_item_histogram.setTextColor(context.getResources().getColor(R.color.btn_border));
            ((ItemHolder) holder).tv_item_histogram_zh.setTextColor(context.getResources().getColor(R.color.btn_border));
        } else {
            if ("zh".equals(CommonUtil.localeLanguage())) {
                ((ItemHolder) holder).tv_item_histogram_zh.setVisibility(View.VISIBLE);
                ((ItemHolder) holder).tv_item_histogram.setVisibility(View.INVISIBLE);
                // When the converted month is the first month, the Chinese label is prefixed with
                // the text before the first "-" of the stored month plus a Chinese year suffix, so
                // the year shows where a new year starts.
                if ("1月".equals(CommonUtil.transMonthToEnglish(list.get(position).getMonth()))) {
                    String[] s = list.get(position).getMonth().split("-");
                    ((ItemHolder) holder).tv_item_histogram_zh.setText(s[0] + "年" + CommonUtil.transMonthToEnglish(list.get(position).getMonth()));
                } else {
                    ((ItemHolder) holder).tv_item_histogram_zh.setText(CommonUtil.transMonthToEnglish(list.get(position).getMonth()));
                }
            } else {
                ((ItemHolder) holder).tv_item_histogram_zh.setVisibility(View.INVISIBLE);
                ((ItemHolder) holder).tv_item_histogram.setVisibility(View.VISIBLE);
                // English labels do the same for January through transMonthOfYearToEnglish; other
                // months show only the short month name.
                if ("Jan".equals(CommonUtil.transMonthToEnglish(list.get(position).getMonth()))) {
                    ((ItemHolder) holder).tv_item_histogram.setText(CommonUtil.transMonthOfYearToEnglish(list.get(position).getMonth()));
                } else {
                    ((ItemHolder) holder).tv_item_histogram.setText(CommonUtil.transMonthToEnglish(list.get(position).getMonth()));
                }
            }
            ((ItemHolder) holder).tv_item_histogram.setTextColor(context.getResources().getColor(R.color.btn_border66));
            ((ItemHolder) holder).tv_item_histogram_zh.setTextColor(context.getResources().getColor(R.color.btn_border66));
        }
        ((ItemHolder) holder).tv_histogram_cycle.setText("" + list.get(position).getCycle());
        ((ItemHolder) holder).tv_histogram_period.setText("" + list.get(position).getPeriod());
        RelativeLayout.LayoutParams cycleBarParams = (RelativeLayout.LayoutParams) ((ItemHolder) holder).iv_item_histogram_yellow.getLayoutParams();

        // With minHeight 20, a 28-day cycle gives a bar 560 px tall.
        if (list.get(position).getCycle() <= 30) {
            cycleBarParams.height = minHeight * list.get(position).getCycle();
        } else {
            // beyond 30 days the bar grows on a steeper scale toward maxHeight
            float rate;
            // At 30 days both branches give minHeight*30, so the height is continuous, and at 50
            // days the result is exactly maxHeight*50; e.g. minHeight 20 and maxHeight 30 give
            // (1500-600)/20 = 45 px per extra day, so 40 days is 450+600 = 1050 px. The
            // subtraction runs in int before the float division.
            rate = (maxHeight * 50 - minHeight * 30) / 20f * (list.get(position).getCycle() - 30);
            cycleBarParams.height = (int) rate + minHeight * 30;
        }

        ((ItemHolder) holder).iv_item_histogram_yellow.setLayoutParams(cycleBarParams);

        RelativeLayout.LayoutParams periodBarParams = (RelativeLayout.LayoutParams) ((ItemHolder) holder).iv_item_histogram_red.getLayoutParams();
        // The period bar is linear with no threshold; a 5-day period at minHeight 20 is 100 px.
        // The layout params are changed in place and then set back so the view is measured again.
        periodBarParams.height = minHeight * list.get(position).getPeriod();

        ((ItemHolder) holder).iv_item_histogram_red.setLayoutParams(periodBarParams);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up the row's views once per inflated item_cycle_length layout, so binding needs no
     * further lookups.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView iv_item_histogram_yellow, iv_item_histogram_red;
        public TextView tv_item_histogram, tv_histogram_cycle, tv_histogram_period, tv_item_histogram_zh;

        public ItemHolder(View itemView) {
            super(itemView);
            iv_item_histogram_yellow = itemView.findViewById(R.id.iv_item_histogram_yellow);
            iv_item_histogram_red = itemView.findViewById(R.id.iv_item_histogram_red);
            tv_item_histogram = itemView.findViewById(R.id.tv_item_histogram);
            tv_item_histogram_zh = itemView.findViewById(R.id.tv_item_histogram_zh);
            tv_histogram_cycle = itemView.findViewById(R.id.tv_histogram_cycle);
            tv_histogram_period = itemView.findViewById(R.id.tv_histogram_period);
        }
    }
}
