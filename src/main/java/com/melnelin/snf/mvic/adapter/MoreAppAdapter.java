/*
 * Supplies a ViewPager with one page per ProBean, each page showing an image that Glide loads from
 * the bean's URI. instantiateItem inflates and adds a fresh page view and returns that same view
 * as the page key. isViewFromObject compares that key by identity, and destroyItem removes it.
 * Images are rounded with GlideRoundTransform and appear only once their load finishes.
 */
package com.melnelin.snf.mvic.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.bean.ProBean;
import com.melnelin.snf.mvic.util.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class MoreAppAdapter extends PagerAdapter {

    private List<ProBean> list = new ArrayList<ProBean>();
    private LayoutInflater inflater = null;
    private Context mContext;

    public MoreAppAdapter(List<ProBean> list, Context mContext) {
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
        viewGroup.removeView((View) object);
    }

    @SuppressLint("CheckResult")
    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        // Inflated with a null parent; the view is attached to the pager further down.
        View view = inflater.inflate(R.layout.layout_pro_vpq, null);
        final ImageView iv_pro_item = view.findViewById(R.id.iv_pro_item);
        // Caches the transformed resource on disk and sets no placeholder, no error drawable and
        // no animation, so the page stays blank until the image arrives and stays blank if loading
        // fails.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(null)
                .error(null)
                .dontAnimate();

        // Rounds the image with GlideRoundTransform, given the context and 8; the SimpleTarget
        // sets the drawable on the ImageView by hand once the resource is ready.
        Glide.with(mContext).load(list.get(position).getUri()).transform(new GlideRoundTransform(mContext, 8)).apply(requestOptions).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                if (resource != null) {
                    iv_pro_item.setImageDrawable(resource);
                }

            }
        });

        viewGroup.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The identity check works because instantiateItem returns the page view itself as the key
        // object.
        return view == o;
    }


    public class ViewHolder {
        private TextView tv_item_title, tv_item_content;
        private ImageView iv_pro_item;
    }
}
