/*
 * Connects ThemeDetailActivity's fields to views in its layout and sends clicks from five views to
 * the activity's single onViewClicked handler, which has to tell them apart by the view it is
 * given. The one-argument constructor searches the window's decor view, and the Utils.findRequired
 * calls fail when an id is missing or has the wrong type. The clicked views are kept so that
 * unbind can detach their listeners. unbind may run only once per binding; a second call throws
 * IllegalStateException.
 */
package com.melnelin.snf.mvic.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;

public class ThemeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private ThemeDetailActivity target;

  /**
   * These view references exist only so unbind can remove the click listeners.
   */
  private View btnDetailUseView;

  private View btnDetailBuyView;

  private View btnFreeLockView;

  private View tvDetailRestoreView;

  private View ivDetailBackView;

  public ThemeDetailActivity_ViewBinding(ThemeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ThemeDetailActivity_ViewBinding(final ThemeDetailActivity target, View source) {
    this.target = target;

    View view;
    target.llPointGroup = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'll_point_group'", LinearLayout.class);
    target.tvDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_detail_title, "field 'tv_detail_title'", TextView.class);
    target.vpDetail = Utils.findRequiredViewAsType(source, R.id.vp_detail, "field 'vp_detail'", ViewPager.class);
    // The view is looked up untyped first so the same view can get both the typed field and a
    // listener; the description names both for the failure message.
    view = Utils.findRequiredView(source, R.id.btn_detail_use, "field 'btn_detail_use' and method 'onViewClicked'");
    target.btnDetailUse = Utils.castView(view, R.id.btn_detail_use, "field 'btn_detail_use'", Button.class);
    btnDetailUseView = view;
    // DebouncingOnClickListener drops a repeat click that arrives before its posted re-enable
    // runs, so a rapid double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_detail_buy, "field 'btn_detail_buy' and method 'onViewClicked'");
    target.btnDetailBuy = Utils.castView(view, R.id.btn_detail_buy, "field 'btn_detail_buy'", Button.class);
    btnDetailBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_free_lock, "field 'btn_free_lock' and method 'onViewClicked'");
    // This clickable target is a RelativeLayout, not a Button, so it is cast to that type.
    target.btn_free_lock = Utils.castView(view, R.id.btn_free_lock, "field 'btn_free_lock'", RelativeLayout.class);
    btnFreeLockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_detail_restore, "field 'tv_detail_restore' and method 'onViewClicked'");
    target.tvDetailRestore = Utils.castView(view, R.id.tv_detail_restore, "field 'tv_detail_restore'", TextView.class);
    tvDetailRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back view gets only a listener; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.iv_detail_back, "method 'onViewClicked'");
    ivDetailBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ThemeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other work so that any later call hits the check above.
    this.target = null;

    target.llPointGroup = null;
    target.tvDetailTitle = null;
    target.vpDetail = null;
    target.btnDetailUse = null;
    target.btnDetailBuy = null;
    target.btn_free_lock = null;
    target.tvDetailRestore = null;

    // Each anonymous listener captures target, so removing it stops the views from keeping the
    // activity reachable.
    btnDetailUseView.setOnClickListener(null);
    btnDetailUseView = null;
    btnDetailBuyView.setOnClickListener(null);
    btnDetailBuyView = null;
    btnFreeLockView.setOnClickListener(null);
    btnFreeLockView = null;
    tvDetailRestoreView.setOnClickListener(null);
    tvDetailRestoreView = null;
    ivDetailBackView.setOnClickListener(null);
    ivDetailBackView = null;
  }
}
