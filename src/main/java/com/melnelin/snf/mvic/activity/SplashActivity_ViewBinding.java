/*
 * Binds the splash layout's views into SplashActivity's fields and wires the skip area's click to
 * onViewClicked. Each view is looked up by id under a root view, which by default is the window's
 * decor view. unbind reverses this: it nulls every field, detaches the click listener, and can be
 * called only once.
 */
package com.melnelin.snf.mvic.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Kept so unbind can remove the listener from the same view it was attached to.
     */
    private View rlSplashSkipView;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Uses the whole window so every id in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        // Each required lookup fails with an exception naming the field if the id is absent or of
        // another type, instead of leaving the field null.
        target.ll_splash = Utils.findRequiredViewAsType(source, R.id.ll_splash, "field 'll_splash'", ImageView.class);
        target.rl_splash_ad = Utils.findRequiredViewAsType(source, R.id.rl_splash_ad, "field 'rl_splash_ad'", RelativeLayout.class);
        target.iv_splash_ad = Utils.findRequiredViewAsType(source, R.id.iv_splash_ad, "field 'iv_splash_ad'", ImageView.class);
        target.tv_splash_skip = Utils.findRequiredViewAsType(source, R.id.tv_splash_skip, "field 'tv_splash_skip'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_splash_skip, "field 'rl_splash_skip' and method 'onViewClicked'");
        target.rl_splash_skip = Utils.castView(view, R.id.rl_splash_skip, "field 'rl_splash_skip'", RelativeLayout.class);
        rlSplashSkipView = view;
        // The debouncing listener drops rapid repeat taps before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
        target.skipView = Utils.findRequiredViewAsType(source, R.id.skip_view, "field 'skipView'", TextView.class);
        target.splash_container_gone = Utils.findRequiredViewAsType(source, R.id.splash_container_gone, "field 'splash_container_gone'", ViewGroup.class);
        target.skip_view_gone = Utils.findRequiredViewAsType(source, R.id.skip_view_gone, "field 'skip_view_gone'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind call is rejected because target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these fields are nulled, the activity's null checks on skipView and the other
        // views stop late callbacks from touching views.
        target.ll_splash = null;
        target.rl_splash_ad = null;
        target.iv_splash_ad = null;
        target.tv_splash_skip = null;
        target.rl_splash_skip = null;
        target.container = null;
        target.skipView = null;
        target.splash_container_gone = null;
        target.skip_view_gone = null;

        rlSplashSkipView.setOnClickListener(null);
        rlSplashSkipView = null;
    }
}
