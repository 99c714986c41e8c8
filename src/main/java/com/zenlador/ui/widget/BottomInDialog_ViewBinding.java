/*
 * Binds a BottomInDialog's grid, title, two dividers and cancel button, taking the views from the
 * dialog window or a given root. The cancel button is both stored in a field and given a click
 * listener that calls the dialog's cancle method. unbind, allowed once, clears every field and
 * removes that listener.
 */
package com.zenlador.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class BottomInDialog_ViewBinding implements Unbinder {
  private BottomInDialog target;
  private View btnCancelView;

  @UiThread
  public BottomInDialog_ViewBinding(BottomInDialog target) {
    // Without an explicit root, the views are looked up in the dialog window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BottomInDialog_ViewBinding(final BottomInDialog target, View source) {
    this.target = target;

    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    target.mShareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'mShareTitle'", TextView.class);
    target.mTitleDivider = Utils.findRequiredView(source, R.id.title_divider, "field 'mTitleDivider'");
    target.mBottomDivider = Utils.findRequiredView(source, R.id.bottom_divider, "field 'mBottomDivider'");
    View view;
    // One lookup serves both the button field and its click handler, which is why the description
    // names both.
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'mButtonCancle' and method 'cancle'");
    target.mButtonCancle = Utils.castView(view, R.id.btn_cancel, "field 'mButtonCancle'", Button.class);
    // The raw view is kept here so unbind can detach the listener after the target's field has
    // been cleared.
    btnCancelView = view;
    // The debouncing listener ignores repeat clicks that come in too fast, so rapid taps do not
    // call cancle several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomInDialog target = this.target;
    // Calling unbind a second time throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gridView = null;
    target.mShareTitle = null;
    target.mTitleDivider = null;
    target.mBottomDivider = null;
    target.mButtonCancle = null;

    // Removing the listener drops its reference to the dialog, which the anonymous class captured
    // as target.
    btnCancelView.setOnClickListener(null);
    btnCancelView = null;
  }
}
