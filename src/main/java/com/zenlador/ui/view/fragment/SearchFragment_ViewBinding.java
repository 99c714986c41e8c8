/*
 * Binds SearchFragment's list view from the inflated layout and clears it on unbind. The target is
 * dropped on the first unbind, so a second unbind throws.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Throws if the layout has no view with this id or the view is not a ListView.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.hot_search_listview, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
