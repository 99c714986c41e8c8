/*
 * Binds a DisplayFragment to its inflated layout and sends clicks on its eight setting rows to
 * fragment methods. The constructor looks up each required view by id and stores it in a field of
 * the fragment. For each row container it also keeps its own reference and attaches a
 * DebouncingOnClickListener that calls the matching fragment method. unbind undoes this once: it
 * drops the target, nulls every bound field and removes the row listeners through the kept
 * references. Calling unbind a second time throws.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class DisplayFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null is how unbind detects that bindings were already
   * cleared.
   */
  private DisplayFragment target;

  /**
   * The eight row containers are kept here as well as in the fragment, so unbind can still remove
   * their listeners after it has nulled the fragment's fields.
   */
  private View readSequenceLayout;

  private View refreshNumberLayout;

  private View autoRefreshLayout;

  private View picQuaLayout;

  private View picUploadQuaLayout;

  private View fontLayout;

  private View smartThemeLayout;

  private View refreshIconPositionLayout;

  /**
   * Every lookup uses a required-view helper, which throws with the given field description if the
   * id is missing from source; a half-bound fragment is never returned.
   */
  @UiThread
  public DisplayFragment_ViewBinding(final DisplayFragment target, View source) {
    this.target = target;

    // Reused for each clickable row so that one reference can be stored in the fragment, kept
    // locally and given a listener.
    View view;
    target.mReadSequenceTitle = Utils.findRequiredViewAsType(source, R.id.display_order, "field 'mReadSequenceTitle'", TextView.class);
    target.mReadSequenceDes = Utils.findRequiredViewAsType(source, R.id.display_des, "field 'mReadSequenceDes'", TextView.class);
    target.mReadSequence = Utils.findRequiredViewAsType(source, R.id.display_option, "field 'mReadSequence'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.display_divider, "field 'divider'");
    // The description names both the field and the click method, so a missing row id reports both
    // of them.
    view = Utils.findRequiredView(source, R.id.read_sequence_layout, "field 'mReadSequenceLayout' and method 'changeReadSequence'");
    target.mReadSequenceLayout = view;
    readSequenceLayout = view;
    // The listener captures the constructor's target parameter, not this.target, so it would keep
    // calling the fragment after unbind; removing the listeners in unbind is what stops that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeReadSequence();
      }
    });
    target.mRefreshNumber = Utils.findRequiredViewAsType(source, R.id.refresh_number, "field 'mRefreshNumber'", TextView.class);
    target.mRefreshNumberTitle = Utils.findRequiredViewAsType(source, R.id.refresh_number_title, "field 'mRefreshNumberTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_number_layout, "field 'mRefreshNumberLayout' and method 'setRefreshNumber'");
    target.mRefreshNumberLayout = view;
    refreshNumberLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRefreshNumber();
      }
    });
    target.mAutoRefresh = Utils.findRequiredViewAsType(source, R.id.auto_refresh_number, "field 'mAutoRefresh'", TextView.class);
    target.mAutoRefreshTitle = Utils.findRequiredViewAsType(source, R.id.auto_refresh_title, "field 'mAutoRefreshTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.auto_refresh_layout, "field 'mAutoRefreshLayout' and method 'setAutoRefresh'");
    target.mAutoRefreshLayout = view;
    autoRefreshLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setAutoRefresh();
      }
    });
    target.mPicQua = Utils.findRequiredViewAsType(source, R.id.pic_qua, "field 'mPicQua'", TextView.class);
    target.mPicQuaTitle = Utils.findRequiredViewAsType(source, R.id.pic_qua_title, "field 'mPicQuaTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pic_qua_layout, "field 'mPicQuaLayout' and method 'setPicModel'");
    target.mPicQuaLayout = view;
    picQuaLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setPicModel();
      }
    });
    target.mPicUploadQua = Utils.findRequiredViewAsType(source, R.id.upload_pic_qua, "field 'mPicUploadQua'", TextView.class);
    target.mPicUploadQuaTitle = Utils.findRequiredViewAsType(source, R.id.upload_pic_qua_title, "field 'mPicUploadQuaTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.upload_pic_qua_layout, "field 'mPicUploadQuaLayout' and method 'setUploadPicModel'");
    target.mPicUploadQuaLayout = view;
    picUploadQuaLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setUploadPicModel();
      }
    });
    target.mFontSize = Utils.findRequiredViewAsType(source, R.id.font_size, "field 'mFontSize'", TextView.class);
    target.mFontTitle = Utils.findRequiredViewAsType(source, R.id.font_title, "field 'mFontTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.font_layout, "field 'mFontLayout' and method 'setFontSize'");
    target.mFontLayout = view;
    fontLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setFontSize();
      }
    });
    target.mSmartThemeSwitch = Utils.findRequiredViewAsType(source, R.id.smart_theme_switch, "field 'mSmartThemeSwitch'", TextView.class);
    target.mSmartThemeTitle = Utils.findRequiredViewAsType(source, R.id.smart_theme_title, "field 'mSmartThemeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.smart_theme_layout, "field 'mSmartThemeLayout' and method 'setSmartTheme'");
    target.mSmartThemeLayout = view;
    smartThemeLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setSmartTheme();
      }
    });
    target.mRefreshIconPositionSwitch = Utils.findRequiredViewAsType(source, R.id.refresh_icon_position_switch, "field 'mRefreshIconPositionSwitch'", TextView.class);
    target.mRefreshIconPositionTitle = Utils.findRequiredViewAsType(source, R.id.refresh_icon_position_title, "field 'mRefreshIconPositionTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.refresh_icon_position_layout, "field 'mRefreshIconPositionLayout' and method 'setRefreshIconPosition'");
    target.mRefreshIconPositionLayout = view;
    refreshIconPositionLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setRefreshIconPosition();
      }
    });
  }

  /**
   * Must run on a binder that has not been unbound yet, since target is the only guard.
   */
  @Override
  @CallSuper
  public void unbind() {
    // A local copy is needed because this.target is cleared before the fields are nulled.
    DisplayFragment target = this.target;
    // A repeated unbind fails fast instead of dereferencing null row references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mReadSequenceTitle = null;
    target.mReadSequenceDes = null;
    target.mReadSequence = null;
    target.divider = null;
    target.mReadSequenceLayout = null;
    target.mRefreshNumber = null;
    target.mRefreshNumberTitle = null;
    target.mRefreshNumberLayout = null;
    target.mAutoRefresh = null;
    target.mAutoRefreshTitle = null;
    target.mAutoRefreshLayout = null;
    target.mPicQua = null;
    target.mPicQuaTitle = null;
    target.mPicQuaLayout = null;
    target.mPicUploadQua = null;
    target.mPicUploadQuaTitle = null;
    target.mPicUploadQuaLayout = null;
    target.mFontSize = null;
    target.mFontTitle = null;
    target.mFontLayout = null;
    target.mSmartThemeSwitch = null;
    target.mSmartThemeTitle = null;
    target.mSmartThemeLayout = null;
    target.mRefreshIconPositionSwitch = null;
    target.mRefreshIconPositionTitle = null;
    target.mRefreshIconPositionLayout = null;

    // Uses the binder's own row references, because the fragment's layout fields were nulled just
    // above.
    readSequenceLayout.setOnClickListener(null);
    readSequenceLayout = null;
    refreshNumberLayout.setOnClickListener(null);
    refreshNumberLayout = null;
    autoRefreshLayout.setOnClickListener(null);
    autoRefreshLayout = null;
    picQuaLayout.setOnClickListener(null);
    picQuaLayout = null;
    picUploadQuaLayout.setOnClickListener(null);
    picUploadQuaLayout = null;
    fontLayout.setOnClickListener(null);
    fontLayout = null;
    smartThemeLayout.setOnClickListener(null);
    smartThemeLayout = null;
    refreshIconPositionLayout.setOnClickListener(null);
    refreshIconPositionLayout = null;
  }
}
