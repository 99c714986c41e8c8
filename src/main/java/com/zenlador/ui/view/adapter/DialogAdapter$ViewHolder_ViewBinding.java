/*
 * Binds the single label TextView of a list-dialog row holder to R.id.dialog_item and clears it on
 * unbind. The lookup throws if the view is missing or not a TextView.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class DialogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DialogAdapter.ViewHolder target;

  @UiThread
  public DialogAdapter$ViewHolder_ViewBinding(DialogAdapter.ViewHolder target, View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.dialog_item, "field 'item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAdapter.ViewHolder target = this.target;
    // Guards against a second unbind, since the holder reference is cleared before the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
  }
}
