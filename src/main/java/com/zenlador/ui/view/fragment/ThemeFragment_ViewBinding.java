/*
 * Connects ThemeFragment to its layout. It sets the grid's RecyclerView field and sends clicks on
 * the complete view to onComplete. unbind clears the field and the click listener and throws
 * IllegalStateException if it is called twice.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class ThemeFragment_ViewBinding implements Unbinder {
  private ThemeFragment target;

  private View completeView;

  @UiThread
  public ThemeFragment_ViewBinding(final ThemeFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.theme_rv, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.complete, "method 'onComplete'");
    completeView = view;
    // DebouncingOnClickListener drops a click that comes too soon after another one, so a quick
    // double tap calls onComplete only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onComplete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    completeView.setOnClickListener(null);
    completeView = null;
  }
}
