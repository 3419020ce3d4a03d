/*
 * Supplies ViewPager pages that each show a drawable resource from a CameraSkillBean. Every page
 * is inflated fresh from item_notice, added to the container and returned as its own key, so
 * isViewFromObject is an identity check and destroyItem just removes the view.
 */
package com.melnelin.snf.mvic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.CameraSkillBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeAdapter extends PagerAdapter {

    private List<CameraSkillBean> list = new ArrayList<>();
    private LayoutInflater inflater = null;
    private Context mContext;

    public NoticeAdapter(List<CameraSkillBean> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast holds for every page
        // this adapter created.
        viewGroup.removeView((View) object);
    }

    @SuppressLint("CheckResult")
    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        // The image is set synchronously from the bean's resource id before the page is attached.
        View view = inflater.inflate(R.layout.item_notice, null);
        ((ImageView) view.findViewById(R.id.iv_detail_item)).setImageResource(list.get(position).getResouceId());
        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public class ViewHolder {
        private ImageView iv_detail_item;
    }
}
