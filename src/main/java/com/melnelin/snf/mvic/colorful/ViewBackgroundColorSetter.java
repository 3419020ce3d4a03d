/*
 * Paints a view's background with the color ViewSetter.getColor resolves from the theme; when
 * mView is null the call has no effect.
 */
package com.melnelin.snf.mvic.colorful;

import android.content.res.Resources;
import android.view.View;

public class ViewBackgroundColorSetter extends ViewSetter {
    public ViewBackgroundColorSetter(View mView, int mAttrResId) {
        super(mView, mAttrResId);
    }

    public ViewBackgroundColorSetter(int id, int attr) {
        super(id, attr);
    }

    @Override
    public void setValue(Resources.Theme theme, int resid) {
        if (mView != null) {
            mView.setBackgroundColor(getColor(theme));
        }
    }

}
