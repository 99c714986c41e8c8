/*
 * Ties the avatar and name fields of a NavAccountListAdapter row holder to the account_avatar and
 * account_name views, and clears them on unbind. Each lookup throws if its id is missing or has
 * the wrong type. A second unbind throws instead of repeating the clearing.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;
import com.zenlador.ui.widget.AvatarView;

public class NavAccountListAdapter$Holder_ViewBinding implements Unbinder {
  private NavAccountListAdapter.Holder target;

  @UiThread
  public NavAccountListAdapter$Holder_ViewBinding(NavAccountListAdapter.Holder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.account_avatar, "field 'avatar'", AvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavAccountListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, which is how a repeated call is detected.
    this.target = null;

    target.avatar = null;
    target.name = null;
  }
}
