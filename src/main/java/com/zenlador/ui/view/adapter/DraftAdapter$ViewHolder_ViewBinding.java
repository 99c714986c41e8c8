/*
 * Binds the single text view of a draft row holder to R.id.draft_item, throwing if it is missing
 * or not a TextView, and clears it on unbind; unbinding twice throws.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class DraftAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DraftAdapter.ViewHolder target;

  @UiThread
  public DraftAdapter$ViewHolder_ViewBinding(DraftAdapter.ViewHolder target, View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.draft_item, "field 'item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
  }
}
