/*
 * Connects WebActivity's title, progress bar and web container fields to views found under source,
 * which is the decor view when the one-argument constructor is used. A click on the back view
 * calls onClick. unbind clears the fields and the listener and may run only once.
 */
package com.melnelin.snf.mvic.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View ivPageBackView;

  public WebActivity_ViewBinding(WebActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.tvPageTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvPageTitle'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.lnWeb = Utils.findRequiredViewAsType(source, R.id.lnWeb, "field 'lnWeb'", LinearLayout.class);
    // The back view has no field; it is kept only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.ivPageBack, "method 'onClick'");
    ivPageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later unbind call throws.
    this.target = null;

    target.tvPageTitle = null;
    target.progressBar = null;
    target.lnWeb = null;

    ivPageBackView.setOnClickListener(null);
    ivPageBackView = null;
  }
}
