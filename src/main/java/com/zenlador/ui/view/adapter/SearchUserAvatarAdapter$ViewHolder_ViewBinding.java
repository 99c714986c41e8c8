/*
 * Finds the avatar and name views of a user tile in the source view, assigns them to the holder,
 * and clears them again in unbind. unbind works only once per binding: it nulls its own target
 * first, so a second call throws instead of touching the holder.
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

public class SearchUserAvatarAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SearchUserAvatarAdapter.ViewHolder target;

  @UiThread
  public SearchUserAvatarAdapter$ViewHolder_ViewBinding(SearchUserAvatarAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.hot_avatar, "field 'avatar'", AvatarView.class);
    target.screen_name = Utils.findRequiredViewAsType(source, R.id.hot_user_name, "field 'screen_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserAvatarAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.screen_name = null;
  }
}
