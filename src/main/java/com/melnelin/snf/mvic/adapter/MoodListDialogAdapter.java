/*
 * Lists mood entries in a dialog, mixing two row kinds chosen by each MoodListBean's type:
 * icon-plus-label rows and a note row. getItemViewType hands the bean's type to
 * onCreateViewHolder, which inflates the matching layout, and onBindViewHolder then branches on
 * the holder class. Both kinds swap between Chinese and English TextViews according to
 * CommonUtil.localeLanguage().
 */
package com.melnelin.snf.mvic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.MoodListBean;
import com.melnelin.snf.mvic.util.AppConstant;
import com.melnelin.snf.mvic.util.CommonUtil;

import java.util.List;

public class MoodListDialogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MoodListBean> list;

    public MoodListDialogAdapter(Context context, List<MoodListBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.e("1904", "viewType: " + viewType);
        // Only type 1 gets the icon layout; any other value, including 0 or a negative one,
        // produces a note row.
        if (viewType == 1) {
            return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_list_dialog, parent, false));
        } else {
            return new NoteHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_list_dialog_note, parent, false));
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Branching on the holder class keeps binding consistent with whatever onCreateViewHolder
        // built for this type.
        if (holder instanceof ItemHolder) {
            ((ItemHolder) holder).iv_add_symptoms_flow.setImageResource(list.get(position).getImageSrc());
            // GONE is used here rather than INVISIBLE, so the hidden label takes up no space.
            if ("zh".equals(CommonUtil.localeLanguage())) {
                ((ItemHolder) holder).tv_add_symptoms_flow_zh.setVisibility(View.VISIBLE);
                ((ItemHolder) holder).tv_add_symptoms_flow.setVisibility(View.GONE);
                // A mood with no entry in enTozhMap is shown as it is stored.
                if (AppConstant.enTozhMap.containsKey(list.get(position).getMood()))
                    ((ItemHolder) holder).tv_add_symptoms_flow_zh.setText(AppConstant.enTozhMap.get(list.get(position).getMood()));
                else
                    ((ItemHolder) holder).tv_add_symptoms_flow_zh.setText(list.get(position).getMood());
            } else {
                ((ItemHolder) holder).tv_add_symptoms_flow_zh.setVisibility(View.GONE);
                ((ItemHolder) holder).tv_add_symptoms_flow.setVisibility(View.VISIBLE);
                ((ItemHolder) holder).tv_add_symptoms_flow.setText(list.get(position).getMood());
            }
        } else {
            ((NoteHolder) holder).et_record_notes.setText(list.get(position).getMood());

            // The note text itself comes from the bean's mood field; this switch only picks which
            // of the two heading views is visible.
            if ("zh".equals(CommonUtil.localeLanguage())) {
                ((NoteHolder) holder).tv_item_notes_zh.setVisibility(View.VISIBLE);
                ((NoteHolder) holder).tv_item_notes_en.setVisibility(View.GONE);
            } else {
                ((NoteHolder) holder).tv_item_notes_zh.setVisibility(View.GONE);
                ((NoteHolder) holder).tv_item_notes_en.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int i) {
        // The bean's own type is returned, so icon rows must carry 1; RecyclerView reuses holders
        // only among rows of the same type.
        return list.get(i).getType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holder for item_mood_list_dialog rows: the mood icon plus its English and Chinese labels.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView iv_add_symptoms_flow;
        public TextView tv_add_symptoms_flow, tv_add_symptoms_flow_zh;

        public ItemHolder(View itemView) {
            super(itemView);
            iv_add_symptoms_flow = itemView.findViewById(R.id.iv_add_symptoms_flow);
            tv_add_symptoms_flow = itemView.findViewById(R.id.tv_add_symptoms_flow);
            tv_add_symptoms_flow_zh = itemView.findViewById(R.id.tv_add_symptoms_flow_zh);
        }
    }

    /**
     * Holder for item_mood_list_dialog_note rows; et_record_notes is typed as a TextView and only
     * has its text set here.
     */
    public class NoteHolder extends RecyclerView.ViewHolder {

        public TextView et_record_notes, tv_item_notes_en, tv_item_notes_zh;

        public NoteHolder(View itemView) {
            super(itemView);
            et_record_notes = itemView.findViewById(R.id.et_record_notes);
            tv_item_notes_en = itemView.findViewById(R.id.tv_item_notes_en);
            tv_item_notes_zh = itemView.findViewById(R.id.tv_item_notes_zh);
        }
    }
}
