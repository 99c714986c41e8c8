/*
 * Binds DraftFragment's list view from the inflated layout and clears it on unbind. A missing
 * draft_listview throws during construction, and calling unbind twice throws
 * IllegalStateException.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class DraftFragment_ViewBinding implements Unbinder {
  private DraftFragment target;

  @UiThread
  public DraftFragment_ViewBinding(DraftFragment target, View source) {
    this.target = target;

    target.mDraftListView = Utils.findRequiredViewAsType(source, R.id.draft_listview, "field 'mDraftListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DraftFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field is nulled, so any later unbind call hits the check above.
    this.target = null;

    target.mDraftListView = null;
  }
}
