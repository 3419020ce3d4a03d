/*
 * Shows mood icons from MoodListBean image resources in a RecyclerView with a single row type.
 * Each row's container passes a tap to the shared OnRecyclerViewClick callback without the
 * position or the bean, so every row triggers the same action.
 */
package com.melnelin.snf.mvic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.MoodListBean;
import com.melnelin.snf.mvic.listener.OnRecyclerViewClick;

import java.util.List;

public class MoodListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MoodListBean> list;
    private OnRecyclerViewClick onRecyclerViewClick;

    public MoodListAdapter(Context context, List<MoodListBean> list, OnRecyclerViewClick onRecyclerViewClick) {
        this.context = context;
        this.list = list;
        this.onRecyclerViewClick = onRecyclerViewClick;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mood_list, parent, false));
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ItemHolder) holder).iv_item_mood_list.setImageResource(list.get(position).getImageSrc());
        ((ItemHolder) holder).rl_item_mood_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback takes no arguments, so the receiver cannot tell which mood was
                // tapped; a new listener is set on every bind and replaces the one left from the
                // holder's previous row.
                onRecyclerViewClick.setOnRecyclerViewClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the icon and the clickable container of an item_mood_list row.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {

        public ImageView iv_item_mood_list;
        public RelativeLayout rl_item_mood_list;

        public ItemHolder(View itemView) {
            super(itemView);
            iv_item_mood_list = itemView.findViewById(R.id.iv_item_mood_list);
            rl_item_mood_list = itemView.findViewById(R.id.rl_item_mood_list);
        }
    }
}
