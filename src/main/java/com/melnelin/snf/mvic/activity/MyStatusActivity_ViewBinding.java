/*
 * Looks up MyStatusActivity's views by id in the given source view, checks each view's type, and
 * assigns the views to the activity's fields. Four clickable views get a DebouncingOnClickListener
 * that forwards to the activity. Those four are also kept in private fields here, so unbind can
 * remove their listeners. unbind nulls every bound field and detaches the listeners, and a second
 * call throws IllegalStateException.
 */
package com.melnelin.snf.mvic.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;

/**
 * This binds MyStatusActivity's fields and click handlers to views in its layout. Clicks on the
 * back button and the three setting rows all go to onViewClicked.
 */
public class MyStatusActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null to detect a repeated call.
   */
  private MyStatusActivity target;

  /**
   * Held only so unbind can detach listeners; lastView, cycleView and periodView have no matching
   * field on the target.
   */
  private View backView;
  private View lastView;
  private View cycleView;
  private View periodView;

  @UiThread
  public MyStatusActivity_ViewBinding(MyStatusActivity target) {
    // Lookups go through the decor view, so setContentView must have run before this constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyStatusActivity_ViewBinding(final MyStatusActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description if the id is not in the
    // layout; castView throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_status_back, "field 'iv_status_back' and method 'onViewClicked'");
    target.iv_status_back = Utils.castView(view, R.id.iv_status_back, "field 'iv_status_back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    // Plain field bindings follow; each fails the same way if its id is missing or its type
    // differs.
    target.tv_my_status_last = Utils.findRequiredViewAsType(source, R.id.tv_my_status_last, "field 'tv_my_status_last'", TextView.class);
    target.tv_my_status_cycle = Utils.findRequiredViewAsType(source, R.id.tv_my_status_cycle, "field 'tv_my_status_cycle'", TextView.class);
    target.tv_my_status_period = Utils.findRequiredViewAsType(source, R.id.tv_my_status_period, "field 'tv_my_status_period'", TextView.class);
    // native_container must be a FrameLayout.
    target.native_container = Utils.findRequiredViewAsType(source, R.id.native_container, "field 'native_container'", FrameLayout.class);
    // The zh and en TextView pairs are bound side by side; this binding sets no visibility on
    // either.
    target.tv_mystatus_zh = Utils.findRequiredViewAsType(source, R.id.tv_mystatus_zh, "field 'tv_mystatus_zh'", TextView.class);
    target.tv_mystatus_en = Utils.findRequiredViewAsType(source, R.id.tv_mystatus_en, "field 'tv_mystatus_en'", TextView.class);
    target.tv_period_length_zh = Utils.findRequiredViewAsType(source, R.id.tv_period_length_zh, "field 'tv_period_length_zh'", TextView.class);
    target.tv_period_length_en = Utils.findRequiredViewAsType(source, R.id.tv_period_length_en, "field 'tv_period_length_en'", TextView.class);
    target.tv_last_period_zh = Utils.findRequiredViewAsType(source, R.id.tv_last_period_zh, "field 'tv_last_period_zh'", TextView.class);
    target.tv_last_period_en = Utils.findRequiredViewAsType(source, R.id.tv_last_period_en, "field 'tv_last_period_en'", TextView.class);
    target.tv_cycle_length_zh = Utils.findRequiredViewAsType(source, R.id.tv_cycle_length_zh, "field 'tv_cycle_length_zh'", TextView.class);
    target.tv_cycle_length_en = Utils.findRequiredViewAsType(source, R.id.tv_cycle_length_en, "field 'tv_cycle_length_en'", TextView.class);
    // iv_banner_close is bound as a field only; initView sets its click listener itself.
    target.iv_banner_close = Utils.findRequiredViewAsType(source, R.id.iv_banner_close, "field 'iv_banner_close'", ImageView.class);
    // The three rows are bound only for their clicks.
    view = Utils.findRequiredView(source, R.id.rl_last, "method 'onViewClicked'");
    lastView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cycle, "method 'onViewClicked'");
    cycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_period, "method 'onViewClicked'");
    periodView = view;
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
    MyStatusActivity target = this.target;
    // Checked before anything else, so a repeat call changes nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views.
    target.iv_status_back = null;
    target.tv_my_status_last = null;
    target.tv_my_status_cycle = null;
    target.tv_my_status_period = null;
    target.native_container = null;
    target.tv_mystatus_zh = null;
    target.tv_mystatus_en = null;
    target.tv_period_length_zh = null;
    target.tv_period_length_en = null;
    target.tv_last_period_zh = null;
    target.tv_last_period_en = null;
    target.tv_cycle_length_zh = null;
    target.tv_cycle_length_en = null;
    target.iv_banner_close = null;

    // Removing each listener also drops the target that its anonymous class captured.
    backView.setOnClickListener(null);
    backView = null;
    lastView.setOnClickListener(null);
    lastView = null;
    cycleView.setOnClickListener(null);
    cycleView = null;
    periodView.setOnClickListener(null);
    periodView = null;
  }
}
