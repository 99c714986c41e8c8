/*
 * Wires the avatar, name, last-message and time views of a conversation-list row holder to their
 * ids inside the row, and clears them on unbind. The four required lookups throw with the field's
 * name if a view is missing or of another type.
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
import com.zenlador.ui.widget.IgTextLayoutView;

public class DirectMessageListAdapter$ItemHolder_ViewBinding implements Unbinder {
  private DirectMessageListAdapter.ItemHolder target;

  /**
   * source is the row view; all ids are looked up below it.
   */
  @UiThread
  public DirectMessageListAdapter$ItemHolder_ViewBinding(DirectMessageListAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.direct_image, "field 'avatar'", AvatarView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.direct_username, "field 'username'", TextView.class);
    target.direct_message = Utils.findRequiredViewAsType(source, R.id.direct_message, "field 'direct_message'", IgTextLayoutView.class);
    target.direct_time = Utils.findRequiredViewAsType(source, R.id.direct_time, "field 'direct_time'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DirectMessageListAdapter.ItemHolder target = this.target;
    // A second unbind throws, because the holder reference is set to null first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.username = null;
    target.direct_message = null;
    target.direct_time = null;
  }
}
