/*
 * Wires activity_home into HomeActivity through ButterKnife's helpers: each required view is
 * looked up by id, type-checked, and stored in a field on the target. The twelve clickable views
 * also get a DebouncingOnClickListener that hands the clicked view to onViewClicked. Each of those
 * twelve views is kept in a private field here as well. unbind later nulls every target field and
 * detaches those listeners, and it can succeed only once.
 */
package com.melnelin.snf.mvic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.view.LightningView;

/**
 * Binds HomeActivity's 26 fields to the views of activity_home and sends the clicks of the twelve
 * tab, guide, mall, bell and settings views to onViewClicked, which switches on the view id.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here means the bindings are already
   * released.
   */
  private HomeActivity target;

  /**
   * The clickable views are held here, apart from the target's fields, so unbind can still reach
   * them to remove their listeners after those fields are nulled.
   */
  private View ivNoticeView;
  private View rbtMainNewsView;
  private View rbtMainLogView;
  private View rbtMainCycleView;
  private View rbtMainCareView;
  private View ivSettingView;
  private View rlClickGuideView;
  private View ivClickMallView;
  private View rbtMainLogZhView;
  private View rbtMainCycleZhView;
  private View rbtMainCareZhView;
  private View rlGuideClickAddView;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // With no source given, views are looked up from the activity's decor view, so setContentView
    // must already have run. The fragments' views are not there yet, so every id below belongs to
    // activity_home itself.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * source is the root the lookups search; the one-argument constructor passes the decor view.
   */
  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    // Lookups run in the order below; a missing id or a wrong type throws IllegalStateException
    // and stops the constructor, leaving earlier target fields set.
    this.target = target;

    View view;
    // The description string only feeds the exception message that findRequiredView or castView
    // builds when the view is missing or not an ImageView.
    view = Utils.findRequiredView(source, R.id.iv_notice, "field 'iv_notice' and method 'onViewClicked'");
    target.iv_notice = Utils.castView(view, R.id.iv_notice, "field 'iv_notice'", ImageView.class);
    ivNoticeView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances, so a second
    // click on any of these views before the main thread's next pass is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing the clicked view through lets onViewClicked tell the twelve sources apart by id.
        target.onViewClicked(p0);
      }
    });
    // rl_main_news is bound for its field only; this class sets no listener on it.
    target.rl_main_news = Utils.findRequiredViewAsType(source, R.id.rl_main_news, "field 'rl_main_news'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rbt_main_news, "field 'rbt_main_news' and method 'onViewClicked'");
    // castView checks the view found just above against RadioButton without a second lookup.
    target.rbt_main_news = Utils.castView(view, R.id.rbt_main_news, "field 'rbt_main_news'", RadioButton.class);
    rbtMainNewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_main_log, "field 'rbt_main_log' and method 'onViewClicked'");
    target.rbt_main_log = Utils.castView(view, R.id.rbt_main_log, "field 'rbt_main_log'", RadioButton.class);
    rbtMainLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_main_cycle, "field 'rbt_main_cycle' and method 'onViewClicked'");
    target.rbt_main_cycle = Utils.castView(view, R.id.rbt_main_cycle, "field 'rbt_main_cycle'", RadioButton.class);
    rbtMainCycleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_main_care, "field 'rbt_main_care' and method 'onViewClicked'");
    target.rbt_main_care = Utils.castView(view, R.id.rbt_main_care, "field 'rbt_main_care'", RadioButton.class);
    rbtMainCareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'iv_setting' and method 'onViewClicked'");
    target.iv_setting = Utils.castView(view, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    ivSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_home_title, rl_home and iv_guide_click are fields only, with no listener from this class.
    target.tv_home_title = Utils.findRequiredViewAsType(source, R.id.tv_home_title, "field 'tv_home_title'", TextView.class);
    target.rl_home = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rl_home'", RelativeLayout.class);
    target.iv_guide_click = Utils.findRequiredViewAsType(source, R.id.iv_guide_click, "field 'iv_guide_click'", ImageView.class);
    // rl_click_guide takes clicks, while iv_guide_click, bound just above, takes none from this
    // binding.
    view = Utils.findRequiredView(source, R.id.rl_click_guide, "field 'rl_click_guide' and method 'onViewClicked'");
    target.rl_click_guide = Utils.castView(view, R.id.rl_click_guide, "field 'rl_click_guide'", RelativeLayout.class);
    rlClickGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_finger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'iv_finger'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_click_mall, "field 'iv_click_mall' and method 'onViewClicked'");
    target.iv_click_mall = Utils.castView(view, R.id.iv_click_mall, "field 'iv_click_mall'", ImageView.class);
    ivClickMallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The tip views and the ad-over and policy indicators down to rl_mall are plain field
    // bindings, type-checked by findRequiredViewAsType.
    target.ll_tips = Utils.findRequiredViewAsType(source, R.id.ll_tips, "field 'll_tips'", LinearLayout.class);
    target.tv_main_tip = Utils.findRequiredViewAsType(source, R.id.tv_main_tip, "field 'tv_main_tip'", TextView.class);
    target.iv_tips = Utils.findRequiredViewAsType(source, R.id.iv_tips, "field 'iv_tips'", ImageView.class);
    target.cl_show_ad_over_tips = Utils.findRequiredViewAsType(source, R.id.cl_show_ad_over_tips, "field 'cl_show_ad_over_tips'", ConstraintLayout.class);
    target.iv_policy_tips = Utils.findRequiredViewAsType(source, R.id.iv_policy_tips, "field 'iv_policy_tips'", ImageView.class);
    target.iv_guide_click_button = Utils.findRequiredViewAsType(source, R.id.iv_guide_click_button, "field 'iv_guide_click_button'", ImageView.class);
    target.rl_mall = Utils.findRequiredViewAsType(source, R.id.rl_mall, "field 'rl_mall'", RelativeLayout.class);
    // The three _zh buttons get the same forwarding as rbt_main_log, rbt_main_cycle and
    // rbt_main_care, so onViewClicked sees both sets of ids.
    view = Utils.findRequiredView(source, R.id.rbt_main_log_zh, "field 'rbt_main_log_zh' and method 'onViewClicked'");
    target.rbt_main_log_zh = Utils.castView(view, R.id.rbt_main_log_zh, "field 'rbt_main_log_zh'", RadioButton.class);
    rbtMainLogZhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_main_cycle_zh, "field 'rbt_main_cycle_zh' and method 'onViewClicked'");
    target.rbt_main_cycle_zh = Utils.castView(view, R.id.rbt_main_cycle_zh, "field 'rbt_main_cycle_zh'", RadioButton.class);
    rbtMainCycleZhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rbt_main_care_zh, "field 'rbt_main_care_zh' and method 'onViewClicked'");
    target.rbt_main_care_zh = Utils.castView(view, R.id.rbt_main_care_zh, "field 'rbt_main_care_zh'", RadioButton.class);
    rbtMainCareZhView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lv_light must be the app's own LightningView class, or the type check throws.
    target.lv_light = Utils.findRequiredViewAsType(source, R.id.lv_light, "field 'lv_light'", LightningView.class);
    view = Utils.findRequiredView(source, R.id.rl_guide_click_add, "field 'rl_guide_click_add' and method 'onViewClicked'");
    target.rl_guide_click_add = Utils.castView(view, R.id.rl_guide_click_add, "field 'rl_guide_click_add'", RelativeLayout.class);
    rlGuideClickAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last lookup; once it succeeds, all 26 target fields are set.
    target.iv_guide_click_add = Utils.findRequiredViewAsType(source, R.id.iv_guide_click_add, "field 'iv_guide_click_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches every repeat call.
    this.target = null;

    // Nulling these drops the activity's references to the bound views.
    target.iv_notice = null;
    target.rl_main_news = null;
    target.rbt_main_news = null;
    target.rbt_main_log = null;
    target.rbt_main_cycle = null;
    target.rbt_main_care = null;
    target.iv_setting = null;
    target.tv_home_title = null;
    target.rl_home = null;
    target.iv_guide_click = null;
    target.rl_click_guide = null;
    target.iv_finger = null;
    target.iv_click_mall = null;
    target.ll_tips = null;
    target.tv_main_tip = null;
    target.iv_tips = null;
    target.cl_show_ad_over_tips = null;
    target.iv_policy_tips = null;
    target.iv_guide_click_button = null;
    target.rl_mall = null;
    target.rbt_main_log_zh = null;
    target.rbt_main_cycle_zh = null;
    target.rbt_main_care_zh = null;
    target.lv_light = null;
    target.rl_guide_click_add = null;
    target.iv_guide_click_add = null;

    // Removing each listener also releases the target that its anonymous class captured.
    ivNoticeView.setOnClickListener(null);
    ivNoticeView = null;
    rbtMainNewsView.setOnClickListener(null);
    rbtMainNewsView = null;
    rbtMainLogView.setOnClickListener(null);
    rbtMainLogView = null;
    rbtMainCycleView.setOnClickListener(null);
    rbtMainCycleView = null;
    rbtMainCareView.setOnClickListener(null);
    rbtMainCareView = null;
    ivSettingView.setOnClickListener(null);
    ivSettingView = null;
    rlClickGuideView.setOnClickListener(null);
    rlClickGuideView = null;
    ivClickMallView.setOnClickListener(null);
    ivClickMallView = null;
    rbtMainLogZhView.setOnClickListener(null);
    rbtMainLogZhView = null;
    rbtMainCycleZhView.setOnClickListener(null);
    rbtMainCycleZhView = null;
    rbtMainCareZhView.setOnClickListener(null);
    rbtMainCareZhView = null;
    rlGuideClickAddView.setOnClickListener(null);
    rlGuideClickAddView = null;
  }
}
