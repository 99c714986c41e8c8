/*
 * Connects GroupManagerFragment's groupListView field to the ListView with id listview in the
 * given view, and clears that field again on unbind.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class GroupManagerFragment_ViewBinding implements Unbinder {
  private GroupManagerFragment target;

  @UiThread
  public GroupManagerFragment_ViewBinding(GroupManagerFragment target, View source) {
    this.target = target;

    target.groupListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'groupListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupManagerFragment target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupListView = null;
  }
}
