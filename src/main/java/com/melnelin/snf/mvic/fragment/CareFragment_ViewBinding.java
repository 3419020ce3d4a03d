/*
 * Connects CareFragment's view fields to the views of an inflated layout and later disconnects
 * them. The constructor looks up each id inside source, checks the view against the expected class
 * and assigns it to the matching field of target. unbind sets every one of those fields, and the
 * stored target, back to null. Calls must come in order: construct, then unbind once, because a
 * second unbind throws IllegalStateException.
 */
package com.melnelin.snf.mvic.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;

public class CareFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  private CareFragment target;

  public CareFragment_ViewBinding(CareFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent
    // from source or the view has another type. A layout that lacks any of these ids therefore
    // stops binding at that line.
    target.care_recyclerview = Utils.findRequiredViewAsType(source, R.id.care_recyclerview, "field 'care_recyclerview'", RecyclerView.class);
    target.tv_care_average_cycle = Utils.findRequiredViewAsType(source, R.id.tv_care_average_cycle, "field 'tv_care_average_cycle'", TextView.class);
    target.tv_care_average_period = Utils.findRequiredViewAsType(source, R.id.tv_care_average_period, "field 'tv_care_average_period'", TextView.class);
    target.tv_trend_en = Utils.findRequiredViewAsType(source, R.id.tv_trend_en, "field 'tv_trend_en'", TextView.class);
    target.tv_trend_zh = Utils.findRequiredViewAsType(source, R.id.tv_trend_zh, "field 'tv_trend_zh'", TextView.class);
    // All 18 @BindView fields of CareFragment are assigned in this constructor, banner_container
    // included, even though it is declared further down in the fragment.
    target.banner_container = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'banner_container'", FrameLayout.class);
    target.csl_log_banner = Utils.findRequiredViewAsType(source, R.id.csl_log_banner, "field 'csl_log_banner'", ConstraintLayout.class);
    target.iv_close_ad = Utils.findRequiredViewAsType(source, R.id.iv_close_ad, "field 'iv_close_ad'", ImageView.class);
    target.csl_free_ad = Utils.findRequiredViewAsType(source, R.id.csl_free_ad, "field 'csl_free_ad'", RelativeLayout.class);
    target.iv_free_ad = Utils.findRequiredViewAsType(source, R.id.iv_free_ad, "field 'iv_free_ad'", TextView.class);
    target.csl_unlock_care = Utils.findRequiredViewAsType(source, R.id.csl_unlock_care, "field 'csl_unlock_care'", ConstraintLayout.class);
    target.iv_care_ad = Utils.findRequiredViewAsType(source, R.id.iv_care_ad, "field 'iv_care_ad'", ConstraintLayout.class);
    target.tv_care_average_cycle_zh = Utils.findRequiredViewAsType(source, R.id.tv_care_average_cycle_zh, "field 'tv_care_average_cycle_zh'", TextView.class);
    target.tv_care_average_period_zh = Utils.findRequiredViewAsType(source, R.id.tv_care_average_period_zh, "field 'tv_care_average_period_zh'", TextView.class);
    target.tv_care_en = Utils.findRequiredViewAsType(source, R.id.tv_care_en, "field 'tv_care_en'", TextView.class);
    target.tv_care_zh = Utils.findRequiredViewAsType(source, R.id.tv_care_zh, "field 'tv_care_zh'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.btn_unlock_care = Utils.findRequiredViewAsType(source, R.id.btn_unlock_care, "field 'btn_unlock_care'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    CareFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so any later unbind fails the check above instead
    // of touching the fragment again.
    this.target = null;

    // Nulling the fields lets the views be released once the fragment's view is gone.
    // CareFragment's delayed runnables and hidePro check for this null state.
    target.care_recyclerview = null;
    target.tv_care_average_cycle = null;
    target.tv_care_average_period = null;
    target.tv_trend_en = null;
    target.tv_trend_zh = null;
    target.banner_container = null;
    target.csl_log_banner = null;
    target.iv_close_ad = null;
    target.csl_free_ad = null;
    target.iv_free_ad = null;
    target.csl_unlock_care = null;
    target.iv_care_ad = null;
    target.tv_care_average_cycle_zh = null;
    target.tv_care_average_period_zh = null;
    target.tv_care_en = null;
    target.tv_care_zh = null;
    target.tv_price = null;
    target.btn_unlock_care = null;
  }
}
