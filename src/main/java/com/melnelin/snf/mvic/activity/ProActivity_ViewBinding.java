/*
 * Connects ProActivity's views to its fields and its clicks to onViewClicked. The constructor
 * looks up each required view by id, casts it into the activity's field, and gives the six
 * clickable views debouncing listeners. unbind reverses this by nulling the activity's fields and
 * detaching those listeners, and it may run only once per binding.
 */
package com.melnelin.snf.mvic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;

public class ProActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as spent.
   */
  private ProActivity target;

  /**
   * These clickable views are kept so unbind can detach their listeners; csl_setting_pro has no
   * field in the activity, so cslSettingProView is its only reference here.
   */
  private View tvOneTaskView;
  private View tvSecondTaskView;
  private View tvThirdTaskView;
  private View tvBeginUseView;
  private View ivPageBackView;
  private View cslSettingProView;

  /**
   * Binds against the window's decor view, so the activity's content view must already be set.
   */
  @UiThread
  public ProActivity_ViewBinding(ProActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProActivity_ViewBinding(final ProActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, binding fails, and the description string names the field and the
    // method in the error.
    view = Utils.findRequiredView(source, R.id.tvOneTask, "field 'tvOneTask' and method 'onViewClicked'");
    target.tvOneTask = Utils.castView(view, R.id.tvOneTask, "field 'tvOneTask'", TextView.class);
    tvOneTaskView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one; onViewClicked's 1000 ms check comes on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvSecondTask, "field 'tvSecondTask' and method 'onViewClicked'");
    target.tvSecondTask = Utils.castView(view, R.id.tvSecondTask, "field 'tvSecondTask'", TextView.class);
    tvSecondTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvThirdTask, "field 'tvThirdTask' and method 'onViewClicked'");
    target.tvThirdTask = Utils.castView(view, R.id.tvThirdTask, "field 'tvThirdTask'", TextView.class);
    tvThirdTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These image views take no clicks, so each is only looked up and cast.
    target.ivOneTask = Utils.findRequiredViewAsType(source, R.id.ivOneTask, "field 'ivOneTask'", ImageView.class);
    target.ivSecondTask = Utils.findRequiredViewAsType(source, R.id.ivSecondTask, "field 'ivSecondTask'", ImageView.class);
    target.ivThirdTask = Utils.findRequiredViewAsType(source, R.id.ivThirdTask, "field 'ivThirdTask'", ImageView.class);
    target.tvOneTaskIndicator = Utils.findRequiredViewAsType(source, R.id.tvOneTaskIndicator, "field 'tvOneTaskIndicator'", ImageView.class);
    target.tvSecondTaskIndicator = Utils.findRequiredViewAsType(source, R.id.tvSecondTaskIndicator, "field 'tvSecondTaskIndicator'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvBeginUse, "field 'tvBeginUse' and method 'onViewClicked'");
    target.tvBeginUse = Utils.castView(view, R.id.tvBeginUse, "field 'tvBeginUse'", TextView.class);
    tvBeginUseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivPageBack, "field 'ivPageBack' and method 'onViewClicked'");
    target.ivPageBack = Utils.castView(view, R.id.ivPageBack, "field 'ivPageBack'", ImageView.class);
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    // csl_setting_pro is bound for clicks only.
    view = Utils.findRequiredView(source, R.id.csl_setting_pro, "method 'onViewClicked'");
    cslSettingProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProActivity target = this.target;
    // A second call throws here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields means any later use of them in the activity fails instead of reaching
    // stale views.
    target.tvOneTask = null;
    target.tvSecondTask = null;
    target.tvThirdTask = null;
    target.ivOneTask = null;
    target.ivSecondTask = null;
    target.ivThirdTask = null;
    target.tvOneTaskIndicator = null;
    target.tvSecondTaskIndicator = null;
    target.tvBeginUse = null;
    target.ivPageBack = null;
    target.tv_price = null;

    // Detaching the listeners stops the views from holding the activity after unbinding.
    tvOneTaskView.setOnClickListener(null);
    tvOneTaskView = null;
    tvSecondTaskView.setOnClickListener(null);
    tvSecondTaskView = null;
    tvThirdTaskView.setOnClickListener(null);
    tvThirdTaskView = null;
    tvBeginUseView.setOnClickListener(null);
    tvBeginUseView = null;
    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
    cslSettingProView.setOnClickListener(null);
    cslSettingProView = null;
  }
}
