/*
 * Fills the single text field of a friend-group row holder from the row's root view, and clears it
 * when unbound. Unbinding a second time throws.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class FriendsGroupAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FriendsGroupAdapter.ViewHolder target;

  @UiThread
  public FriendsGroupAdapter$ViewHolder_ViewBinding(FriendsGroupAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws at once if the layout lacks the single_choice_item id or that view is not a TextView.
    target.item = Utils.findRequiredViewAsType(source, R.id.single_choice_item, "field 'item'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsGroupAdapter.ViewHolder target = this.target;
    // After the first unbind, target is null, so any later call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
  }
}
