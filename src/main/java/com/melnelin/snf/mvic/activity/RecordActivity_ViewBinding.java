/*
 * Connects RecordActivity's lists, labels, notes field and banner views to its fields, and routes
 * clicks on four views to RecordActivity.onViewClicked. The constructor does every lookup in one
 * pass against the given root view. unbind undoes this by nulling each field and detaching the
 * four listeners, and it throws if it is run a second time.
 */
package com.melnelin.snf.mvic.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melnelin.snf.mvic.R;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is the signal that the binding has already been cleared.
   */
  private RecordActivity target;

  /**
   * These clickable views are kept only so unbind can detach their listeners; iv_record_back has
   * no field in RecordActivity, so backView is its only reference here.
   */
  private View saveChineseView;
  private View saveView;
  private View bannerCloseView;
  private View backView;

  /**
   * The decor view is the search root, so RecordActivity's content must already be set when this
   * runs.
   */
  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup uses a required view, so a layout without one of these ids fails the whole
   * binding instead of leaving a null field.
   */
  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    // Views that take no clicks are looked up and cast in one step; a missing id or a wrong widget
    // type fails right away.
    target.flow_recyclerview = Utils.findRequiredViewAsType(source, R.id.flow_recyclerview, "field 'flow_recyclerview'", RecyclerView.class);
    target.mood_recyclerview = Utils.findRequiredViewAsType(source, R.id.mood_recyclerview, "field 'mood_recyclerview'", RecyclerView.class);
    target.symptoms_recyclerview = Utils.findRequiredViewAsType(source, R.id.symptoms_recyclerview, "field 'symptoms_recyclerview'", RecyclerView.class);
    target.sex_recyclerview = Utils.findRequiredViewAsType(source, R.id.sex_recyclerview, "field 'sex_recyclerview'", RecyclerView.class);
    target.tv_record_title = Utils.findRequiredViewAsType(source, R.id.tv_record_title, "field 'tv_record_title'", TextView.class);
    target.et_record_notes = Utils.findRequiredViewAsType(source, R.id.et_record_notes, "field 'et_record_notes'", EditText.class);
    target.ll_record_flow = Utils.findRequiredViewAsType(source, R.id.ll_record_flow, "field 'll_record_flow'", LinearLayout.class);
    // Both save buttons share one handler, so onViewClicked has to tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.tv_record_save_ch, "field 'tv_record_save_ch' and method 'onViewClicked'");
    target.tv_record_save_ch = Utils.castView(view, R.id.tv_record_save_ch, "field 'tv_record_save_ch'", TextView.class);
    saveChineseView = view;
    // The debouncing listener ignores clicks that arrive before the main thread has handled the
    // previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_record_save, "field 'tv_record_save' and method 'onViewClicked'");
    target.tv_record_save = Utils.castView(view, R.id.tv_record_save, "field 'tv_record_save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The labels come in English and Chinese pairs, each bound to its own field.
    target.tv_record_title_zh = Utils.findRequiredViewAsType(source, R.id.tv_record_title_zh, "field 'tv_record_title_zh'", TextView.class);
    target.tv_flow_en = Utils.findRequiredViewAsType(source, R.id.tv_flow_en, "field 'tv_flow_en'", TextView.class);
    target.tv_flow_zh = Utils.findRequiredViewAsType(source, R.id.tv_flow_zh, "field 'tv_flow_zh'", TextView.class);
    target.tv_mood_zh = Utils.findRequiredViewAsType(source, R.id.tv_mood_zh, "field 'tv_mood_zh'", TextView.class);
    target.tv_mood_en = Utils.findRequiredViewAsType(source, R.id.tv_mood_en, "field 'tv_mood_en'", TextView.class);
    target.tv_symptoms_zh = Utils.findRequiredViewAsType(source, R.id.tv_symptoms_zh, "field 'tv_symptoms_zh'", TextView.class);
    target.tv_symptoms_en = Utils.findRequiredViewAsType(source, R.id.tv_symptoms_en, "field 'tv_symptoms_en'", TextView.class);
    target.tv_sex_en = Utils.findRequiredViewAsType(source, R.id.tv_sex_en, "field 'tv_sex_en'", TextView.class);
    target.tv_sex_zh = Utils.findRequiredViewAsType(source, R.id.tv_sex_zh, "field 'tv_sex_zh'", TextView.class);
    target.tv_notes_en = Utils.findRequiredViewAsType(source, R.id.tv_notes_en, "field 'tv_notes_en'", TextView.class);
    target.tv_notes_zh = Utils.findRequiredViewAsType(source, R.id.tv_notes_zh, "field 'tv_notes_zh'", TextView.class);
    // The field name differs from the id banner_container; the description string carries the
    // field name for error messages.
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.banner_container, "field 'bannerContainer'", FrameLayout.class);
    // The banner close icon is both stored in a field and wired for clicks.
    view = Utils.findRequiredView(source, R.id.iv_banner_close, "field 'iv_banner_close' and method 'onViewClicked'");
    target.iv_banner_close = Utils.castView(view, R.id.iv_banner_close, "field 'iv_banner_close'", ImageView.class);
    bannerCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back icon is bound for clicks only and never stored in RecordActivity.
    view = Utils.findRequiredView(source, R.id.iv_record_back, "method 'onViewClicked'");
    backView = view;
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
    RecordActivity target = this.target;
    // Stops a second unbind from running against a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here; a new bound view needs a matching line in
    // both places.
    target.flow_recyclerview = null;
    target.mood_recyclerview = null;
    target.symptoms_recyclerview = null;
    target.sex_recyclerview = null;
    target.tv_record_title = null;
    target.et_record_notes = null;
    target.ll_record_flow = null;
    target.tv_record_save_ch = null;
    target.tv_record_save = null;
    target.tv_record_title_zh = null;
    target.tv_flow_en = null;
    target.tv_flow_zh = null;
    target.tv_mood_zh = null;
    target.tv_mood_en = null;
    target.tv_symptoms_zh = null;
    target.tv_symptoms_en = null;
    target.tv_sex_en = null;
    target.tv_sex_zh = null;
    target.tv_notes_en = null;
    target.tv_notes_zh = null;
    target.bannerContainer = null;
    target.iv_banner_close = null;

    // Each stored clickable view has its listener removed, and the reference is then dropped.
    saveChineseView.setOnClickListener(null);
    saveChineseView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    bannerCloseView.setOnClickListener(null);
    bannerCloseView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
