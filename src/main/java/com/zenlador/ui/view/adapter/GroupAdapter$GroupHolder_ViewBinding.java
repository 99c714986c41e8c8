/*
 * Fills the group-name field of a group row holder from the row's root view and clears it on
 * unbind; a second unbind throws.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class GroupAdapter$GroupHolder_ViewBinding implements Unbinder {
  private GroupAdapter.GroupHolder target;

  @UiThread
  public GroupAdapter$GroupHolder_ViewBinding(GroupAdapter.GroupHolder target, View source) {
    this.target = target;

    // A layout without a TextView under group_name makes holder creation fail here.
    target.groupName = Utils.findRequiredViewAsType(source, R.id.group_name, "field 'groupName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupAdapter.GroupHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupName = null;
  }
}
