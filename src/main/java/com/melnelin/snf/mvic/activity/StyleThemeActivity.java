/*
 * Shows every stored skin as a card in a swipeable pager and swaps the background and title images
 * to match the card on screen. The in-use skin comes first, then owned skins ordered "1", "2",
 * then any others, then unowned ones. initData reads all SkinInfo rows through LitePal and builds
 * the adapter from getCardItem. It also draws one indicator dot per row and installs a page
 * listener that moves the enabled dot and picks images by card title. onActivityResult either
 * closes with result 103 or rebuilds everything and jumps to the skin number it was handed.
 */
package com.melnelin.snf.mvic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.adapter.CardPagerAdapter;
import com.melnelin.snf.mvic.base.BaseActivity;
import com.melnelin.snf.mvic.bean.CardItem;
import com.melnelin.snf.mvic.bean.SkinInfo;
import com.melnelin.snf.mvic.util.CommonUtil;

import java.util.List;

import org.litepal.crud.DataSupport;

public class StyleThemeActivity extends BaseActivity {
    /**
     * Index of the dot that is currently enabled; onPageSelected disables this dot before enabling
     * the new one, so it must track the pager's selected page.
     */
    private int prePosition = 0;

    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    private CardPagerAdapter mCardAdapter;

    @BindView(R.id.ll_point_group)
    LinearLayout ll_point_group;

    @BindView(R.id.iv_bg_theme)
    ImageView iv_bg_theme;

    @BindView(R.id.iv_theme_title)
    ImageView iv_theme_title;

    /**
     * Shared static flag that is cleared on each onResume, so it reads false whenever this screen
     * comes back to the foreground.
     */
    public static boolean isClick;

    @Override
    protected int getLayout() {
        return R.layout.activity_style_theme;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isClick = false;
    }

    private void initData() {
        // Every loop below walks this same list, so within each group the cards follow the order
        // in which LitePal returns the rows.
        List<SkinInfo> skinInfoList = DataSupport.findAll(SkinInfo.class);
        mCardAdapter = new CardPagerAdapter(this);

        // 获取当前使用的皮肤
        for (int i = 0; i < skinInfoList.size(); i++) {
            // If several rows are marked in use, each one gets a card and the last one's images
            // win; a skin number outside "1" to "5" leaves the images unchanged.
            if (skinInfoList.get(i).isUse()) {
                // Added first so the in-use skin sits at pager position 0, which matches the dot
                // enabled at i == 0 below.
                mCardAdapter.addCardItem(getCardItem(skinInfoList.get(i)));
                if ("1".equals(skinInfoList.get(i).getSkinNum())) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_one);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_one);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_one_en);
                    }
                } else if ("2".equals(skinInfoList.get(i).getSkinNum())) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_two);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_two);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_two_en);
                    }
                } else if ("3".equals(skinInfoList.get(i).getSkinNum())) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_modern);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_modern_zh);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_modern_en);
                    }
                } else if ("4".equals(skinInfoList.get(i).getSkinNum())) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_rabbit);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_rabbit_zh);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_rabbit_en);
                    }
                } else if ("5".equals(skinInfoList.get(i).getSkinNum())) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_summer);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_summer_zh);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_summer_en);
                    }
                }
            }
        }

        // 获取已拥有的皮肤
        for (int i = 0; i < skinInfoList.size(); i++) {
            // Owned but unused skins are added in three passes so "1" precedes "2" and both
            // precede any other number; for example, owned rows "3", "2", "1" give cards 1, 2, 3.
            if (skinInfoList.get(i).isOwn() && !skinInfoList.get(i).isUse()) {
                if (skinInfoList.get(i).getSkinNum().equals("1")) {
                    mCardAdapter.addCardItem(getCardItem(skinInfoList.get(i)));
                }
            }
        }
        for (int i = 0; i < skinInfoList.size(); i++) {
            if (skinInfoList.get(i).isOwn() && !skinInfoList.get(i).isUse()) {
                if (skinInfoList.get(i).getSkinNum().equals("2")) {
                    mCardAdapter.addCardItem(getCardItem(skinInfoList.get(i)));
                }
            }
        }
        for (int i = 0; i < skinInfoList.size(); i++) {
            if (skinInfoList.get(i).isOwn() && !skinInfoList.get(i).isUse()) {
                if (!skinInfoList.get(i).getSkinNum().equals("2") && !skinInfoList.get(i).getSkinNum().equals("1")) {
                    mCardAdapter.addCardItem(getCardItem(skinInfoList.get(i)));
                }
            }
        }

        // 获取未拥有的皮肤
        for (int i = 0; i < skinInfoList.size(); i++) {
            // Rows that are neither owned nor in use come last, in list order; together with the
            // loops above, each row is added exactly once.
            if (!skinInfoList.get(i).isOwn() && !skinInfoList.get(i).isUse()) {
                mCardAdapter.addCardItem(getCardItem(skinInfoList.get(i)));
            }
        }

        // Keeps up to three pages on each side of the current one attached, so nearby cards are
        // not rebuilt while swiping.
        mViewPager.setAdapter(mCardAdapter);
        mViewPager.setOffscreenPageLimit(3);

        //再加上底部的点
        //先移除所有的点
        ll_point_group.removeAllViews();
        // One dot per stored row; because each row produced exactly one addCardItem call above,
        // dot index i corresponds to pager position i.
        for (int i = 0; i < skinInfoList.size(); i++) {
            ImageView point = new ImageView(this);
            point.setBackgroundResource(R.drawable.point_selector);
            // LinearLayout.LayoutParams sizes are in pixels, so each dot is 15 by 15 px whatever
            // the screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(15, 15);

            // The first dot starts enabled because a freshly set adapter shows position 0; later
            // dots get a 30 px left margin as spacing, while the first gets none so the row is not
            // indented.
            if (i == 0) {
                point.setEnabled(true);
            } else {
                point.setEnabled(false);
                params.leftMargin = 30;
            }
            params.bottomMargin = 3;
            point.setLayoutParams(params);
            ll_point_group.addView(point);
        }

        // A reload after result 102 replaces the listener instead of adding another.
        mViewPager.clearOnPageChangeListeners();
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swaps the enabled state from the old dot to the new one, then records the new
                // position for the next swipe.
                ll_point_group.getChildAt(prePosition).setEnabled(false);
                ll_point_group.getChildAt(position).setEnabled(true);
                prePosition = position;
                // The card is identified by its localized title, which matches the strings
                // getCardItem put into each CardItem; a title matching none of the five keeps the
                // previous images.
                if (mCardAdapter.getCardDatas().get(position).getTitle().equals(getResources().getString(R.string.period_tracker))) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_one);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_one);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_one_en);
                    }
                } else if (mCardAdapter.getCardDatas().get(position).getTitle().equals(getResources().getString(R.string.normal_skin))) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_two);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_two);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_two_en);
                    }
                } else if (mCardAdapter.getCardDatas().get(position).getTitle().equals(getResources().getString(R.string.modern_lady))) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_modern);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_modern_zh);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_modern_en);
                    }
                } else if (mCardAdapter.getCardDatas().get(position).getTitle().equals(getResources().getString(R.string.cute_rabbit))) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_rabbit);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_rabbit_zh);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_rabbit_en);
                    }
                } else if (mCardAdapter.getCardDatas().get(position).getTitle().equals(getResources().getString(R.string.summer_girl))) {
                    iv_bg_theme.setImageResource(R.mipmap.pic_theme_bg_summer);
                    if ("zh".equals(CommonUtil.localeLanguage())) {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_summer_zh);
                    } else {
                        iv_theme_title.setImageResource(R.mipmap.icon_theme_title_summer_en);
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A 101 from the child screen closes this one too and reports 103 to its own caller; a 102
        // rebuilds the whole list in place.
        if (resultCode == 101) {
            setResult(103);
            finish();
        } else if (resultCode == 102) {
            Log.e("1906", "102");
            initData();
            // Reset because initData re-created the dots with only index 0 enabled, so the next
            // onPageSelected must disable dot 0.
            prePosition = 0;
            // A 102 result must carry a non-null skin_num extra, since both data and the string
            // are dereferenced here.
            String skinNum = data.getStringExtra("skin_num");
            int index = 0;
            // The loop does not break, so the last card with a matching number wins; with no
            // match, index stays 0, which is the in-use card.
            for (int i = 0; i < mCardAdapter.getCardDatas().size(); i++) {
                if (skinNum.equals(mCardAdapter.getCardDatas().get(i).getSkinNum())) {
                    index = i;
                }
            }
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * Maps a skin number to its preview image and localized title and copies the own, use and
     * unlock flags from the row. Only "1" and "2" switch image by language, while "3" to "5" use
     * one image each. Any other number returns null.
     */
    private CardItem getCardItem(SkinInfo skinInfo) {

        if (skinInfo.getSkinNum().equals("1")) {
            if ("zh".equals(CommonUtil.localeLanguage())) {
                return new CardItem(R.mipmap.pic_theme_one, getResources().getString(R.string.period_tracker), skinInfo.getSkinNum(), skinInfo.isOwn(), skinInfo.isUse(), skinInfo.isUnlock());
            } else {
                return new CardItem(R.mipmap.pic_theme_one_en, getResources().getString(R.string.period_tracker), skinInfo.getSkinNum(), skinInfo.isOwn(), skinInfo.isUse(), skinInfo.isUnlock());
            }
        } else if (skinInfo.getSkinNum().equals("2")) {
            if ("zh".equals(CommonUtil.localeLanguage())) {
                return new CardItem(R.mipmap.pic_theme_two, getResources().getString(R.string.normal_skin), skinInfo.getSkinNum(), skinInfo.isOwn(), skinInfo.isUse(), skinInfo.isUnlock());
            } else {
                return new CardItem(R.mipmap.pic_theme_two_en, getResources().getString(R.string.normal_skin), skinInfo.getSkinNum(), skinInfo.isOwn(), skinInfo.isUse(), skinInfo.isUnlock());
            }
        } else if (skinInfo.getSkinNum().equals("3")) {
            return new CardItem(R.mipmap.pic_theme_modern_zh, getResources().getString(R.string.modern_lady), skinInfo.getSkinNum(), skinInfo.isOwn(), skinInfo.isUse(), skinInfo.isUnlock());
        } else if (skinInfo.getSkinNum().equals("4")) {
            return new CardItem(R.mipmap.pic_theme_rabbit_zh, getResources().getString(R.string.cute_rabbit), skinInfo.getSkinNum(), skinInfo.isOwn(), skinInfo.isUse(), skinInfo.isUnlock());
        } else if (skinInfo.getSkinNum().equals("5")) {
            return new CardItem(R.mipmap.pic_theme_summer_zh, getResources().getString(R.string.summer_girl), skinInfo.getSkinNum(), skinInfo.isOwn(), skinInfo.isUse(), skinInfo.isUnlock());
        }
        return null;
    }

    /**
     * The close button finishes without calling setResult, so the caller gets whatever result was
     * set before, if any.
     */
    @OnClick({R.id.iv_theme_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_theme_close:
                finish();
                break;
            default:
                break;
        }
    }
}
