/*
 * Replaces a view's background with the drawable that a style resource assigns to this setter's
 * attribute, looked up through the given theme.
 */
package com.melnelin.snf.mvic.colorful;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;

public final class ViewBackgroundDrawableSetter extends ViewSetter {
    public ViewBackgroundDrawableSetter(View view, int attr) {
        super(view, attr);
    }

    public ViewBackgroundDrawableSetter(int id, int attr) {
        super(id, attr);
    }

    @Override
    public void setValue(Resources.Theme theme, int resid) {
        if (mView == null) {
            return;
        }
        // The attribute is read from the style passed as resid, not from the theme's own values;
        // if that style has no entry, getResourceId returns its default of 0.
        final TypedArray array = theme.obtainStyledAttributes(resid, new int[]{mAttrResId});
        final int drawableResId = array.getResourceId(0, 0);
        final Drawable drawable = mView.getResources().getDrawable(drawableResId);
        // The typed array is recycled only after the resource id has been read from it.
        array.recycle();
        mView.setBackgroundDrawable(drawable);
    }
}
