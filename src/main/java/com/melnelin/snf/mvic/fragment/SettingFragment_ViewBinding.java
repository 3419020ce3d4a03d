/*
 * Connects a SettingFragment to the views inside a layout, and detaches it again. The constructor
 * finds each required view by its resource id, casts it to the declared widget type and stores it
 * in the matching field of the fragment. For eight of those views it also installs a debounced
 * click listener, and every listener forwards to the fragment's single onViewClicked method. The
 * same eight views are kept in fields of this class so that unbind can remove their listeners.
 * unbind is then called once, after which every fragment field it assigned is null again.
 */
package com.melnelin.snf.mvic.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;
import com.melnelin.snf.mvic.view.LoopViewPager;

/**
 * Implements Unbinder so the owner can hold this object and later release every reference it set,
 * through the unbind method alone.
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. unbind checks it to refuse a second
   * release.
   */
  private SettingFragment target;

  /**
   * Each of these eight View fields keeps a view that received a click listener. Without them,
   * unbind could not reach those views to clear the listener, because it first nulls the
   * fragment's own fields.
   */
  private View rlStatusView;

  private View rlSettingFeedbackView;

  private View rlSettingScoreView;

  private View rlSettingInvitedView;

  private View rlSettingMoreView;

  private View ivSettingGetMoreView;

  private View cslSettingProView;

  private View ivMoreAppCloseView;

  /**
   * Every lookup here is required: a missing id or a view of the wrong class throws at once, so a
   * layout lacking any of these ids cannot be bound at all. The quoted descriptions are only used
   * in those exception messages.
   */
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    View view;
    // Found as a plain View first, because the same reference is needed three times: cast into the
    // fragment field, kept for unbind, and given the listener.
    view = Utils.findRequiredView(source, R.id.rl_status, "field 'rl_status' and method 'onViewClicked'");
    // castView throws if the view under this id is not a RelativeLayout. The class given here must
    // match the declared type of the fragment field.
    target.rl_status = Utils.castView(view, R.id.rl_status, "field 'rl_status'", RelativeLayout.class);
    // The local variable view is reused for each clickable view, so its value has to be copied
    // into a field now, before the next lookup overwrites it.
    rlStatusView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, which keeps a rapid double tap from calling onViewClicked twice. The handler
    // receives the tapped view, so onViewClicked must tell the eight sources apart by that view,
    // for example by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which combines the lookup and the
    // checked cast in one call. No reference to them is kept here, since unbind only has to null
    // them in the fragment.
    target.tv_setting_period = Utils.findRequiredViewAsType(source, R.id.tv_setting_period, "field 'tv_setting_period'", TextView.class);
    target.tv_setting_period_zh = Utils.findRequiredViewAsType(source, R.id.tv_setting_period_zh, "field 'tv_setting_period_zh'", TextView.class);
    target.tv_setting_cycle = Utils.findRequiredViewAsType(source, R.id.tv_setting_cycle, "field 'tv_setting_cycle'", TextView.class);
    target.tv_setting_cycle_zh = Utils.findRequiredViewAsType(source, R.id.tv_setting_cycle_zh, "field 'tv_setting_cycle_zh'", TextView.class);
    target.tv_setting_last_period = Utils.findRequiredViewAsType(source, R.id.tv_setting_last_period, "field 'tv_setting_last_period'", TextView.class);
    target.tv_setting_last_period_zh = Utils.findRequiredViewAsType(source, R.id.tv_setting_last_period_zh, "field 'tv_setting_last_period_zh'", TextView.class);
    target.tv_setting_bottom = Utils.findRequiredViewAsType(source, R.id.tv_setting_bottom, "field 'tv_setting_bottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_setting_feedback, "field 'rl_setting_feedback' and method 'onViewClicked'");
    target.rl_setting_feedback = Utils.castView(view, R.id.rl_setting_feedback, "field 'rl_setting_feedback'", RelativeLayout.class);
    rlSettingFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_score, "field 'rl_setting_score' and method 'onViewClicked'");
    target.rl_setting_score = Utils.castView(view, R.id.rl_setting_score, "field 'rl_setting_score'", RelativeLayout.class);
    rlSettingScoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_invited, "field 'rl_setting_invited' and method 'onViewClicked'");
    target.rl_setting_invited = Utils.castView(view, R.id.rl_setting_invited, "field 'rl_setting_invited'", RelativeLayout.class);
    rlSettingInvitedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_more, "field 'rl_setting_more' and method 'onViewClicked'");
    // This container is cast to ConstraintLayout, not RelativeLayout like the other rows, so the
    // fragment field must have that type.
    target.rl_setting_more = Utils.castView(view, R.id.rl_setting_more, "field 'rl_setting_more'", ConstraintLayout.class);
    rlSettingMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ctv_setting = Utils.findRequiredViewAsType(source, R.id.ctv_setting, "field 'ctv_setting'", TextView.class);
    target.tv_setting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'tv_setting'", TextView.class);
    target.tv_my_status = Utils.findRequiredViewAsType(source, R.id.tv_my_status, "field 'tv_my_status'", TextView.class);
    target.tv_normal_last_period = Utils.findRequiredViewAsType(source, R.id.tv_normal_last_period, "field 'tv_normal_last_period'", TextView.class);
    target.tv_normal_period_length = Utils.findRequiredViewAsType(source, R.id.tv_normal_period_length, "field 'tv_normal_period_length'", TextView.class);
    target.tv_normal_cycle_length = Utils.findRequiredViewAsType(source, R.id.tv_normal_cycle_length, "field 'tv_normal_cycle_length'", TextView.class);
    target.tv_feedback_en = Utils.findRequiredViewAsType(source, R.id.tv_feedback_en, "field 'tv_feedback_en'", TextView.class);
    target.tv_feedback_zh = Utils.findRequiredViewAsType(source, R.id.tv_feedback_zh, "field 'tv_feedback_zh'", TextView.class);
    target.tv_about_en = Utils.findRequiredViewAsType(source, R.id.tv_about_en, "field 'tv_about_en'", TextView.class);
    target.tv_about_zh = Utils.findRequiredViewAsType(source, R.id.tv_about_zh, "field 'tv_about_zh'", TextView.class);
    target.tv_language_en = Utils.findRequiredViewAsType(source, R.id.tv_language_en, "field 'tv_language_en'", TextView.class);
    target.tv_language_zh = Utils.findRequiredViewAsType(source, R.id.tv_language_zh, "field 'tv_language_zh'", TextView.class);
    target.tv_my_status_zh = Utils.findRequiredViewAsType(source, R.id.tv_my_status_zh, "field 'tv_my_status_zh'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting_get_more, "field 'iv_setting_get_more' and method 'onViewClicked'");
    target.iv_setting_get_more = Utils.castView(view, R.id.iv_setting_get_more, "field 'iv_setting_get_more'", ImageView.class);
    ivSettingGetMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.csl_setting_pro, "field 'csl_setting_pro' and method 'onViewClicked'");
    target.csl_setting_pro = Utils.castView(view, R.id.csl_setting_pro, "field 'csl_setting_pro'", ConstraintLayout.class);
    cslSettingProView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_setting_price = Utils.findRequiredViewAsType(source, R.id.tv_setting_price, "field 'tv_setting_price'", TextView.class);
    target.iv_policy_tips = Utils.findRequiredViewAsType(source, R.id.iv_policy_tips, "field 'iv_policy_tips'", ImageView.class);
    // The view under this id must be a LoopViewPager or one of its subclasses, or binding fails.
    target.vp_more_app = Utils.findRequiredViewAsType(source, R.id.vp_more_app, "field 'vp_more_app'", LoopViewPager.class);
    target.cl_more_1 = Utils.findRequiredViewAsType(source, R.id.cl_more_1, "field 'cl_more_1'", ConstraintLayout.class);
    target.cl_banner = Utils.findRequiredViewAsType(source, R.id.cl_banner, "field 'cl_banner'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_more_app_close, "field 'iv_more_app_close' and method 'onViewClicked'");
    target.iv_more_app_close = Utils.castView(view, R.id.iv_more_app_close, "field 'iv_more_app_close'", ImageView.class);
    ivMoreAppCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.iv_more_app_ad = Utils.findRequiredViewAsType(source, R.id.iv_more_app_ad, "field 'iv_more_app_ad'", ImageView.class);
  }

  /**
   * Releases the views so the fragment stops referring to a layout that is being discarded. It may
   * be called only once.
   */
  @Override
  public void unbind() {
    SettingFragment target = this.target;
    // A second call finds target already null and throws, so the owner must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields are touched, so an exception partway through still leaves
    // this binding marked as released.
    this.target = null;

    // All thirty-four fields assigned in the constructor are nulled. A field added to the
    // constructor also needs a line here, or the fragment keeps holding that view.
    target.rl_status = null;
    target.tv_setting_period = null;
    target.tv_setting_period_zh = null;
    target.tv_setting_cycle = null;
    target.tv_setting_cycle_zh = null;
    target.tv_setting_last_period = null;
    target.tv_setting_last_period_zh = null;
    target.tv_setting_bottom = null;
    target.rl_setting_feedback = null;
    target.rl_setting_score = null;
    target.rl_setting_invited = null;
    target.rl_setting_more = null;
    target.ctv_setting = null;
    target.tv_setting = null;
    target.tv_my_status = null;
    target.tv_normal_last_period = null;
    target.tv_normal_period_length = null;
    target.tv_normal_cycle_length = null;
    target.tv_feedback_en = null;
    target.tv_feedback_zh = null;
    target.tv_about_en = null;
    target.tv_about_zh = null;
    target.tv_language_en = null;
    target.tv_language_zh = null;
    target.tv_my_status_zh = null;
    target.iv_setting_get_more = null;
    target.csl_setting_pro = null;
    target.tv_setting_price = null;
    target.iv_policy_tips = null;
    target.vp_more_app = null;
    target.cl_more_1 = null;
    target.cl_banner = null;
    target.iv_more_app_close = null;
    target.iv_more_app_ad = null;

    // Removing each listener drops the anonymous listener, which holds the fragment through the
    // captured target. The stored view is then nulled, so this binding keeps no view either.
    rlStatusView.setOnClickListener(null);
    rlStatusView = null;
    rlSettingFeedbackView.setOnClickListener(null);
    rlSettingFeedbackView = null;
    rlSettingScoreView.setOnClickListener(null);
    rlSettingScoreView = null;
    rlSettingInvitedView.setOnClickListener(null);
    rlSettingInvitedView = null;
    rlSettingMoreView.setOnClickListener(null);
    rlSettingMoreView = null;
    ivSettingGetMoreView.setOnClickListener(null);
    ivSettingGetMoreView = null;
    cslSettingProView.setOnClickListener(null);
    cslSettingProView = null;
    ivMoreAppCloseView.setOnClickListener(null);
    ivMoreAppCloseView = null;
  }
}
