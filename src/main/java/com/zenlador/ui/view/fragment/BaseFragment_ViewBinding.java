/*
 * Fills BaseFragment's two view fields from the inflated view, using optional lookups so a missing
 * id leaves a field null instead of failing. unbind nulls both fields and may be called only once.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;
import com.zenlador.ui.widget.EndlessRecyclerView;

public class BaseFragment_ViewBinding implements Unbinder {
  private BaseFragment target;

  @UiThread
  public BaseFragment_ViewBinding(BaseFragment target, View source) {
    this.target = target;

    target.loadMoreListView = Utils.findOptionalViewAsType(source, R.id.base_listview, "field 'loadMoreListView'", EndlessRecyclerView.class);
    target.swipeRefreshLayout = Utils.findOptionalViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragment target = this.target;
    // A second unbind call gets here with target already null and throws.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.loadMoreListView = null;
    target.swipeRefreshLayout = null;
  }
}
