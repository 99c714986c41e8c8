/*
 * Connects a ThemeHolder to the two views of a theme swatch row by id, and clears them again on
 * unbind. A second unbind throws.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class ThemeAdapter$ThemeHolder_ViewBinding implements Unbinder {
  private ThemeAdapter.ThemeHolder target;

  @UiThread
  public ThemeAdapter$ThemeHolder_ViewBinding(ThemeAdapter.ThemeHolder target, View source) {
    this.target = target;

    // Both lookups fail with an exception if the id is missing. The theme_select lookup also fails
    // if that view is not an ImageView.
    target.item = Utils.findRequiredView(source, R.id.theme_item, "field 'item'");
    target.theme_select = Utils.findRequiredViewAsType(source, R.id.theme_select, "field 'theme_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAdapter.ThemeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.item = null;
    target.theme_select = null;
  }
}
