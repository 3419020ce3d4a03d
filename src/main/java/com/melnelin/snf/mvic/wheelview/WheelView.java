/*
 * Bare View subclass with only the layout-inflation constructor, adding no drawing or behavior.
 */
package com.melnelin.snf.mvic.wheelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 滚轮控件（设置页只保留了字段，没有放进布局）
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
