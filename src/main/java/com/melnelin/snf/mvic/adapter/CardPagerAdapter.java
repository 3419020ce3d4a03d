/*
 * Pager adapter that turns CardItems into swipeable theme cards. mData and mViews grow together
 * through addCardItem, so the same index refers to an item and its card view. instantiateItem
 * inflates a page, fills it through bind and records its CardView; destroyItem clears that slot.
 * This gives getCardViewAt a card only while that page is attached. bind sets the ownership badge,
 * the price row for skins 3 to 5 and a click that opens ThemeDetailActivity.
 */
package com.melnelin.snf.mvic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.activity.StyleThemeActivity;
import com.melnelin.snf.mvic.activity.ThemeDetailActivity;
import com.melnelin.snf.mvic.bean.CardItem;
import com.melnelin.snf.mvic.listener.CardAdapter;
import com.melnelin.snf.mvic.util.CommonUtil;
import com.melnelin.snf.mvic.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardAdapter {

    private List<CardItem> mData;
    /**
     * Parallel to mData; a slot is null until its page is instantiated and becomes null again when
     * the page is destroyed.
     */
    private List<CardView> mViews;
    private float mBaseElevation;

    private Context mContext;

    public CardPagerAdapter(Context mContext) {
        mData = new ArrayList<CardItem>();
        mViews = new ArrayList<CardView>();
        this.mContext = mContext;

    }

    public void addCardItem(CardItem item) {
        // The null placeholder keeps both lists the same length, so mViews.set(position, ...) in
        // instantiateItem stays in range.
        mViews.add(null);
        mData.add(item);
    }

    /**
     * Returns the internal list itself, so changes made by callers change getCount and what gets
     * bound.
     */
    public List<CardItem> getCardDatas() {
        return mData;
    }

    @Override
    public float getBaseElevation() {
        return mBaseElevation;
    }

    @Override
    public CardView getCardViewAt(int position) {
        // Returns null for pages that are not currently instantiated.
        return mViews.get(position);
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the inflated view as its key, so an identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.adapter, container, false);

        container.addView(view);
        bind(mData.get(position), view);
        CardView cardView = view.findViewById(R.id.cardView);

        // The first card's elevation becomes the base for every card; if a card reports 0, the
        // next card is asked again.
        if (mBaseElevation == 0) {
            mBaseElevation = cardView.getCardElevation();
        }
        Log.e("1904", "position: " + position);
        cardView.setBackgroundResource(R.color.alp);
        // The maximum is four times the base, so a base of 2 allows cards to rise to 8 (for
        // example, when a consumer scales elevation).
        cardView.setMaxCardElevation(mBaseElevation * 4.0F);
        mViews.set(position, cardView);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Clearing the slot keeps getCardViewAt from returning a detached view.
        mViews.set(position, null);
    }

    private void bind(final CardItem item, View view) {
        LinearLayout ll_price = view.findViewById(R.id.ll_adapter_price);
        LinearLayout lnPriceNow = view.findViewById(R.id.ll_price_item);
        TextView tvPriceNow = view.findViewById(R.id.tv_price_item);
        TextView tv_price_free = view.findViewById(R.id.tv_price_free);
        TextView tvItemTitle = view.findViewById(R.id.tv_item_title);
        ImageView iv_card_item = view.findViewById(R.id.iv_card_item);
        ImageView iv_card_sign = view.findViewById(R.id.iv_card_sign);
        TextView tv_using = view.findViewById(R.id.tv_using);
        iv_card_item.setImageResource(item.getResouceId());
        // Owned items hide the using label and show a badge: the in-use icon, or a purchased icon
        // in the Chinese variant when the locale language is "zh".
        if (item.isOwn()) {
            tv_using.setVisibility(View.GONE);
            iv_card_sign.setVisibility(View.VISIBLE);
            if (item.isUse()) {
                iv_card_sign.setImageResource(R.mipmap.icon_skin_own);
            } else {
                if ("zh".equals(CommonUtil.localeLanguage())) {
                    iv_card_sign.setImageResource(R.mipmap.icon_skin_purchased_zh);
                } else {
                    iv_card_sign.setImageResource(R.mipmap.icon_skin_purchased);
                }

            }
        } else {
            iv_card_sign.setVisibility(View.GONE);
            // For items not yet owned there is no badge, and the using label appears only when the
            // item is unlocked.
            if (item.isUnlock()) {
                tv_using.setVisibility(View.VISIBLE);
            } else {
                tv_using.setVisibility(View.GONE);
            }
        }
        // Only skin numbers 3, 4 and 5 show a price row: skin 3 shows 12 and skins 4 and 5 show 6,
        // each with its own title and colours. Any other number hides the row.
        if ("3".equals(item.getSkinNum()) || "4".equals(item.getSkinNum()) || "5".equals(item.getSkinNum())) {
            ll_price.setVisibility(View.VISIBLE);

            if ("3".equals(item.getSkinNum())) {
                tvItemTitle.setText("摩登女孩");
                tvPriceNow.setText("¥ 12");
                lnPriceNow.setBackgroundResource(R.drawable.btn_modern_price);
                tvPriceNow.setTextColor(mContext.getResources().getColor(R.color.price_modern));
                tv_price_free.setTextColor(mContext.getResources().getColor(R.color.price_modern));
            } else {
                lnPriceNow.setBackgroundResource(R.drawable.btn_rabbit_price);
                tvPriceNow.setText("¥ 6");
                if ("4".equals(item.getSkinNum())) {
                    tvItemTitle.setText("萌兔日记");
                    tvPriceNow.setTextColor(mContext.getResources().getColor(R.color.price_rabbit));
                    tv_price_free.setTextColor(mContext.getResources().getColor(R.color.price_rabbit));
                } else {
                    tvItemTitle.setText("活力夏日");
                    tvPriceNow.setTextColor(mContext.getResources().getColor(R.color.price_summer));
                    tv_price_free.setTextColor(mContext.getResources().getColor(R.color.price_summer));
                }
            }
            // The stored freeTheme value is an offset from skin 3: a stored 0 marks skin "3" as
            // free, and a stored 2 marks skin "5". The matching card shows the free label and
            // strikes through its price. getSkinNum cannot be null here because one of the equals
            // checks above matched.
            if (item.getSkinNum().equals(String.valueOf(PreferenceUtil.getInt("freeTheme", 0) + 3))) {
                tv_price_free.setVisibility(View.VISIBLE);
                tvPriceNow.setPaintFlags(tvPriceNow.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv_price_free.setVisibility(View.GONE);
            }
            // The price button is hidden whenever CommonUtil.isShowAd returns false.
            if (!CommonUtil.isShowAd()) {
                lnPriceNow.setVisibility(View.GONE);
            } else {
                lnPriceNow.setVisibility(View.VISIBLE);
            }
        } else {
            ll_price.setVisibility(View.GONE);
        }

        iv_card_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击进入详情购买
                // The shared static flag blocks a second launch while one is pending; it is set
                // before starting and is not reset in this class.
                if (StyleThemeActivity.isClick) {
                    return;
                }
                StyleThemeActivity.isClick = true;
                Intent intent = new Intent(mContext, ThemeDetailActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("skin_num", item.getSkinNum());
                ((StyleThemeActivity) mContext).startActivityForResult(intent, 0);
            }
        });
        lnPriceNow.setVisibility(View.INVISIBLE);

    }

}
