/*
 * Binds the four views of an account row holder by their ids in the inflated row, and clears them
 * again on unbind. Each lookup is required, so a row layout that lacks one of these ids fails
 * while the binding is being built. unbind may run only once, because a second call finds the
 * target already null and throws.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;
import com.zenlador.ui.widget.AvatarView;

public class AccountListAdapter$Holder_ViewBinding implements Unbinder {
  private AccountListAdapter.Holder target;

  @UiThread
  public AccountListAdapter$Holder_ViewBinding(AccountListAdapter.Holder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.account_avatar, "field 'avatar'", AvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.account_name, "field 'name'", TextView.class);
    target.currentAccount = Utils.findRequiredViewAsType(source, R.id.current_account, "field 'currentAccount'", ImageView.class);
    // The divider is looked up as a plain View with no type check, unlike the three typed fields
    // above.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.currentAccount = null;
    target.divider = null;
  }
}
