/*
 * Sets a TextView's text color to the color ViewSetter.getColor resolves from the given theme, and
 * does nothing while mView is null.
 */
package com.melnelin.snf.mvic.colorful;

import android.content.res.Resources;
import android.widget.TextView;

public class TextColorSetter extends ViewSetter {

    public TextColorSetter(TextView view, int attr) {
        super(view, attr);
    }

    public TextColorSetter(int id, int attr) {
        super(id, attr);
    }

    @Override
    public void setValue(Resources.Theme theme, int resid) {
        if (mView == null) {
            return;
        }
        ((TextView) mView).setTextColor(getColor(theme));
    }

}
