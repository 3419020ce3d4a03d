/*
 * Base for skin-change setters, holding a View or a view id plus a theme attribute id. Subclasses
 * implement setValue, and getColor resolves the attribute in a given theme.
 */
package com.melnelin.snf.mvic.colorful;

import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;

/**
 * 换肤时给一个 View 设置主题属性的值
 */
public abstract class ViewSetter {
    protected View mView;
    /**
     * Only the second constructor sets this; with that constructor, mView stays null.
     */
    protected int mViewId;
    protected int mAttrResId;

    public ViewSetter(View view, int attrResId) {
        mView = view;
        mAttrResId = attrResId;
    }

    public ViewSetter(int viewId, int attrResId) {
        mViewId = viewId;
        mAttrResId = attrResId;
    }

    public abstract void setValue(Resources.Theme theme, int themeId);

    protected int getColor(Resources.Theme theme) {
        TypedValue typedValue = new TypedValue();
        theme.resolveAttribute(mAttrResId, typedValue, true);
        return typedValue.data;
    }
}
