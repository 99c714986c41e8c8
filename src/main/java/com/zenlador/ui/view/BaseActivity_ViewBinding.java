/*
 * Sets BaseActivity's four toolbar fields from a root view, and clears them again in unbind.
 */
package com.zenlador.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

/**
 * Binds the toolbar views that BaseActivity shares with its screens; a screen without a toolbar
 * leaves them null.
 */
public class BaseActivity_ViewBinding implements Unbinder {
  private BaseActivity target;

  @UiThread
  public BaseActivity_ViewBinding(BaseActivity target, View source) {
    this.target = target;

    // findOptionalViewAsType gives null when the layout has no view with this id.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarShadow = source.findViewById(R.id.toolbar_shadow);
    target.mTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'mTitle'", TextView.class);
    target.mTitleBack = source.findViewById(R.id.toolbar_back);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivity target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mToolbarShadow = null;
    target.mTitle = null;
    target.mTitleBack = null;
  }
}
