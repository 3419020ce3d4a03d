/*
 * Base wheel adapter that reuses or inflates an item view, fills its text view from getItemText,
 * and gives the fixed current index a larger size than the rest. Every distinct text view it fills
 * is kept in a list exposed by getTestViews, and that list is never cleared. Subclasses supply the
 * count and the text.
 */
package com.melnelin.snf.mvic.wheelview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 滚轮文字适配器：每项由 itemResource 布局生成，文字放进其中的 itemTextResource；
 * 当前项用大字号，其余用小字号。生成过的文字控件都记在 getTestViews() 里。
 */
public abstract class AbstractWheelTextAdapter {

    private final LayoutInflater inflater;
    private final int itemResource;
    private final int itemTextResource;
    /**
     * Fixed at construction, so highlighting a different item needs a new adapter.
     */
    private final int currentItem;
    private final int maxsize;
    private final int minsize;
    private final ArrayList<View> arrayList = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentItem,
                                       int maxsize, int minsize) {
        this.inflater = LayoutInflater.from(context);
        this.itemResource = itemResource;
        this.itemTextResource = itemTextResource;
        this.currentItem = currentItem;
        this.maxsize = maxsize;
        this.minsize = minsize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Reuses the cached view when one is given; otherwise it inflates without attaching,
        // leaving that to the parent.
        View view = cachedView != null ? cachedView : inflater.inflate(itemResource, parent, false);
        TextView textView = (TextView) view.findViewById(itemTextResource);
        // contains uses View's identity equality, so a reused view is recorded once; the scan is
        // linear in the list size.
        if (!arrayList.contains(textView)) {
            arrayList.add(textView);
        }
        textView.setText(getItemText(index));
        // setTextSize(float) takes the value in sp.
        textView.setTextSize(index == currentItem ? maxsize : minsize);
        return view;
    }

    public ArrayList<View> getTestViews() {
        // Returns the live list rather than a copy.
        return arrayList;
    }
}
