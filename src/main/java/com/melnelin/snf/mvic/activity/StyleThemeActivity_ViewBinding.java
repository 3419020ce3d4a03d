/*
 * Binds StyleThemeActivity's views for ButterKnife: the constructor finds four views by id under a
 * root view and writes them into the activity's fields. It also routes clicks on the close button
 * to onViewClicked through a debouncing listener. unbind clears those fields and that listener,
 * and works once per binding.
 */
package com.melnelin.snf.mvic.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;

public class StyleThemeActivity_ViewBinding implements Unbinder {
  private StyleThemeActivity target;

  private View view7f090161;

  public StyleThemeActivity_ViewBinding(StyleThemeActivity target) {
    // With no root given, the window's decor view is searched, so this must run after the content
    // view is set or the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public StyleThemeActivity_ViewBinding(final StyleThemeActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.iv_bg_theme = Utils.findRequiredViewAsType(source, R.id.iv_bg_theme, "field 'iv_bg_theme'", ImageView.class);
    target.iv_theme_title = Utils.findRequiredViewAsType(source, R.id.iv_theme_title, "field 'iv_theme_title'", ImageView.class);
    target.ll_point_group = Utils.findRequiredViewAsType(source, R.id.ll_point_group, "field 'll_point_group'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_theme_close, "method 'onViewClicked'");
    // The close view is kept so unbind can detach its click listener.
    view7f090161 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StyleThemeActivity target = this.target;
    // target is nulled right after this check, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.iv_bg_theme = null;
    target.iv_theme_title = null;
    target.ll_point_group = null;

    view7f090161.setOnClickListener(null);
    view7f090161 = null;
  }
}
