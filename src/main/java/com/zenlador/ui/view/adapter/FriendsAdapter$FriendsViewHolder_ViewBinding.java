/*
 * Fills the five widget fields of a friend row's view holder by looking up each required view id
 * under the given root view and casting it to the field's type. unbind clears those fields again,
 * and it can run only once per binding object.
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

public class FriendsAdapter$FriendsViewHolder_ViewBinding implements Unbinder {
  private FriendsAdapter.FriendsViewHolder target;

  @UiThread
  public FriendsAdapter$FriendsViewHolder_ViewBinding(FriendsAdapter.FriendsViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails right away if the id is missing or the view has the wrong type, so a
    // layout without one of these five ids cannot build a holder.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.friends_avatar, "field 'avatar'", AvatarView.class);
    target.screen_name = Utils.findRequiredViewAsType(source, R.id.friends_name, "field 'screen_name'", TextView.class);
    target.latestStatus = Utils.findRequiredViewAsType(source, R.id.latest_status, "field 'latestStatus'", TextView.class);
    target.relation = Utils.findRequiredViewAsType(source, R.id.friends_relation, "field 'relation'", TextView.class);
    target.removeMember = Utils.findRequiredViewAsType(source, R.id.remove_member, "field 'removeMember'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendsAdapter.FriendsViewHolder target = this.target;
    // A second unbind finds target already null and throws, which makes a double release visible
    // at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.screen_name = null;
    target.latestStatus = null;
    target.relation = null;
    target.removeMember = null;
  }
}
