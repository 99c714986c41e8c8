/*
 * Connects the two view fields of a LikeUserAdapter row holder to the avatar and name views of its
 * layout, and clears them again. The constructor finds each id under the source view, cast to the
 * field type, and throws if one is missing. unbind throws if it is called a second time.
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

public class LikeUserAdapter$FriendsViewHolder_ViewBinding implements Unbinder {
  private LikeUserAdapter.FriendsViewHolder target;

  @UiThread
  public LikeUserAdapter$FriendsViewHolder_ViewBinding(LikeUserAdapter.FriendsViewHolder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.friends_avatar, "field 'avatar'", AvatarView.class);
    target.screen_name = Utils.findRequiredViewAsType(source, R.id.friends_name, "field 'screen_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeUserAdapter.FriendsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind hits the check above.
    this.target = null;

    target.avatar = null;
    target.screen_name = null;
  }
}
