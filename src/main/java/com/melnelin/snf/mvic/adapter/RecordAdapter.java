/*
 * Shows selectable record options (icon, label, check mark) in a RecyclerView and reports the
 * choice through FlowInterface. In multiple-select mode each tap toggles an entry, and the whole
 * symptoms list of label texts is reported. In single-select mode at most one entry stays
 * selected, and its label, or an empty string, is reported. Selection state lives on the
 * RecordBean objects themselves, and each tap ends with notifyDataSetChanged so every check mark
 * is redrawn from that state.
 */
package com.melnelin.snf.mvic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.RecordBean;
import com.melnelin.snf.mvic.listener.FlowInterface;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<RecordBean> list;
    private FlowInterface flowInterface;
    /**
     * Fixed at construction; it decides which branch of the click handler runs and which callback
     * fires.
     */
    private boolean isMultipleSelect = false;
    /**
     * Label texts of the entries selected in multiple-select mode, in the order they were tapped.
     */
    private List<String> symptoms = new ArrayList<>();

    public RecordAdapter(Context context, List<RecordBean> list, boolean isMultipleSelect, FlowInterface flowInterface) {
        this.context = context;
        this.list = list;
        this.isMultipleSelect = isMultipleSelect;
        this.flowInterface = flowInterface;
    }

    /**
     * Stores the given list itself, so later taps add to and remove from the caller's list;
     * calling it before any tap seeds previously chosen symptoms.
     */
    public void setSymptoms(List<String> symptoms) {
        this.symptoms = symptoms;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record, parent, false));
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ItemHolder) holder).iv_item_record.setImageResource(list.get(position).getImageSrc());
        // Labels are stored in English and translated through enTozhMap under a "zh" locale;
        // callbacks always receive the stored English text.
        if ("zh".equals(CommonUtil.localeLanguage())) {
            // A bottom text missing from enTozhMap is shown as it is.
            if (AppConstant.enTozhMap.containsKey(list.get(position).getBottomText()))
                ((ItemHolder) holder).tv_item_record.setText(AppConstant.enTozhMap.get(list.get(position).getBottomText()));
            else
                ((ItemHolder) holder).tv_item_record.setText(list.get(position).getBottomText());
        } else {
            ((ItemHolder) holder).tv_item_record.setText(list.get(position).getBottomText());
        }
        // The check mark follows the bean's flag, so a recycled holder shows the right state when
        // it is bound again.
        if (list.get(position).isSelect()) {
            ((ItemHolder) holder).iv_record_select.setVisibility(View.VISIBLE);
        } else {
            ((ItemHolder) holder).iv_record_select.setVisibility(View.GONE);
        }

        ((ItemHolder) holder).ll_item_record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMultipleSelect) {
                    if (list.get(position).isSelect()) {
                        list.get(position).setSelect(false);
                        // remove drops only the first matching label, so a label present twice
                        // would leave one copy behind.
                        symptoms.remove(list.get(position).getBottomText());
                        flowInterface.setOnSymptomsItemClickListener(symptoms);
                    } else {
                        list.get(position).setSelect(true);
                        symptoms.add(list.get(position).getBottomText());
                        flowInterface.setOnSymptomsItemClickListener(symptoms);
                    }
                } else {
                    if (list.get(position).isSelect()) {
                        list.get(position).setSelect(false);
                        // Tapping the selected entry clears it and reports an empty string,
                        // meaning nothing is chosen.
                        flowInterface.setOnFlowItemClickListener("");
                    } else {
                        // Clearing every bean first keeps at most one entry selected; e.g. with
                        // entry 2 selected, tapping entry 4 unselects 2, selects 4 and reports
                        // entry 4's label.
                        setSelectAllCancel();
                        list.get(position).setSelect(true);
                        flowInterface.setOnFlowItemClickListener(list.get(position).getBottomText());
                    }
                }
                // Every row is rebound because, in single-select mode, rows other than the tapped
                // one may have changed their flag too.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Resets the flag on every bean; it leaves symptoms alone and does not notify the adapter
     * itself.
     */
    private void setSelectAllCancel() {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setSelect(false);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for item_record rows; ll_item_record is the tap target for the whole row.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_item_record;
        public ImageView iv_item_record, iv_record_select;
        public TextView tv_item_record;

        public ItemHolder(View itemView) {
            super(itemView);
            ll_item_record = itemView.findViewById(R.id.ll_item_record);
            iv_item_record = itemView.findViewById(R.id.iv_item_record);
            tv_item_record = itemView.findViewById(R.id.tv_item_record);
            iv_record_select = itemView.findViewById(R.id.iv_record_select);
        }
    }
}
