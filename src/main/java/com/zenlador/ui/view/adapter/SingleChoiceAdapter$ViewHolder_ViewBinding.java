/*
 * Finds the single text view of a choice row in the source view, stores it in the holder, and
 * clears it in unbind. Clearing works once per binding; a second unbind throws because the target
 * was already released.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class SingleChoiceAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SingleChoiceAdapter.ViewHolder target;

  @UiThread
  public SingleChoiceAdapter$ViewHolder_ViewBinding(SingleChoiceAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.item = Utils.findRequiredViewAsType(source, R.id.single_choice_item, "field 'item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingleChoiceAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
  }
}
