/*
 * Connects SettingActivity's view fields and its click handler to the views in the layout. The
 * constructor looks up each id under a root view, checks its type, and stores it in the activity's
 * field. Six of the views also get a debouncing click listener that forwards to onViewClicked.
 * Those six are kept here as well, so unbind can remove the listeners. unbind nulls every field
 * and listener and may run only once.
 */
package com.melnelin.snf.mvic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These hold the clickable views so unbind can detach their listeners after the activity's own
   * fields have been nulled.
   */
  private View view2131296600;

  private View view2131296765;

  private View view2131296759;

  private View view2131296762;

  private View view2131296761;

  private View view2131296760;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // Using the window's decor view as the root searches the whole activity, so the content view
    // must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source; the description text is used in
    // that error message.
    view = Utils.findRequiredView(source, R.id.iv_setting_back, "field 'iv_setting_back' and method 'onViewClicked'");
    // castView throws if the view found is not the declared type.
    target.iv_setting_back = Utils.castView(view, R.id.iv_setting_back, "field 'iv_setting_back'", ImageView.class);
    view2131296600 = view;
    // ButterKnife's debouncing listener drops further clicks, on any view using it, until its
    // reset posted to the main thread has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_status, "field 'rl_status' and method 'onViewClicked'");
    target.rl_status = Utils.castView(view, R.id.rl_status, "field 'rl_status'", RelativeLayout.class);
    view2131296765 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These text views only display values, so they are looked up and cast in one call, with no
    // listener.
    target.tv_setting_period = Utils.findRequiredViewAsType(source, R.id.tv_setting_period, "field 'tv_setting_period'", TextView.class);
    target.tv_setting_cycle = Utils.findRequiredViewAsType(source, R.id.tv_setting_cycle, "field 'tv_setting_cycle'", TextView.class);
    target.tv_setting_last_period = Utils.findRequiredViewAsType(source, R.id.tv_setting_last_period, "field 'tv_setting_last_period'", TextView.class);
    target.tv_setting_bottom = Utils.findRequiredViewAsType(source, R.id.tv_setting_bottom, "field 'tv_setting_bottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_feedback, "field 'rl_setting_feedback' and method 'onViewClicked'");
    target.rl_setting_feedback = Utils.castView(view, R.id.rl_setting_feedback, "field 'rl_setting_feedback'", RelativeLayout.class);
    view2131296759 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_score, "field 'rl_setting_score' and method 'onViewClicked'");
    target.rl_setting_score = Utils.castView(view, R.id.rl_setting_score, "field 'rl_setting_score'", RelativeLayout.class);
    view2131296762 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_invited, "field 'rl_setting_invited' and method 'onViewClicked'");
    target.rl_setting_invited = Utils.castView(view, R.id.rl_setting_invited, "field 'rl_setting_invited'", RelativeLayout.class);
    view2131296760 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_more, "field 'rl_setting_more' and method 'onViewClicked'");
    target.rl_setting_more = Utils.castView(view, R.id.rl_setting_more, "field 'rl_setting_more'", RelativeLayout.class);
    view2131296761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first marks the binding as used before any field is touched.
    this.target = null;

    target.iv_setting_back = null;
    target.rl_status = null;
    target.tv_setting_period = null;
    target.tv_setting_cycle = null;
    target.tv_setting_last_period = null;
    target.tv_setting_bottom = null;
    target.rl_setting_feedback = null;
    target.rl_setting_score = null;
    target.rl_setting_invited = null;
    target.rl_setting_more = null;

    // Removing each listener lets go of the anonymous listener, which holds a reference to the
    // activity.
    view2131296600.setOnClickListener(null);
    view2131296600 = null;
    view2131296765.setOnClickListener(null);
    view2131296765 = null;
    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296762.setOnClickListener(null);
    view2131296762 = null;
    view2131296761.setOnClickListener(null);
    view2131296761 = null;
    view2131296760.setOnClickListener(null);
    view2131296760 = null;
  }
}
