/*
 * Butter Knife binding for the conversation row holder. The constructor finds each view by id in
 * the row and assigns it to the matching holder field, and unbind sets those fields back to null.
 * Each lookup passes a field description that Butter Knife uses in its error when a view is
 * missing or has the wrong type. Binding is marked for the UI thread, and unbind works only once
 * per binding.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.StatusView;

public class UnFollowConversationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private UnFollowConversationAdapter.ViewHolder holder;

  @UiThread
  public UnFollowConversationAdapter$ViewHolder_ViewBinding(UnFollowConversationAdapter.ViewHolder holder, View view) {
    this.holder = holder;

    // Every view is required, so a layout missing any of these ids fails when the holder is
    // created rather than later when it is bound.
    holder.userAvatarImageView = Utils.findRequiredViewAsType(view, R.id.userAvatarImageView, "field 'userAvatarImageView'", AvatarView.class);
    holder.sendDateTextView = Utils.findRequiredViewAsType(view, R.id.sendDateTextView, "field 'sendDateTextView'", TextView.class);
    holder.textTextView = Utils.findRequiredViewAsType(view, R.id.textTextView, "field 'textTextView'", IgTextLayoutView.class);
    holder.photoImageView = Utils.findRequiredViewAsType(view, R.id.photoImageView, "field 'photoImageView'", StatusView.class);
    holder.faceImageView = Utils.findRequiredViewAsType(view, R.id.faceImageView, "field 'faceImageView'", ImageView.class);
    holder.failImageView = Utils.findRequiredViewAsType(view, R.id.failImageView, "field 'failImageView'", ImageView.class);
    holder.sendTimeTextView = Utils.findRequiredViewAsType(view, R.id.sendTimeTextView, "field 'sendTimeTextView'", TextView.class);
    holder.sendingProgressBar = Utils.findRequiredViewAsType(view, R.id.sendingProgressBar, "field 'sendingProgressBar'", ProgressBar.class);
    holder.igLayout = Utils.findRequiredView(view, R.id.igLayout, "field 'igLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UnFollowConversationAdapter.ViewHolder holder = this.holder;
    // A second unbind throws, because the first one drops the holder reference.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is dropped before the fields are cleared, so after this call the binding
    // object no longer points at the holder.
    this.holder = null;

    holder.userAvatarImageView = null;
    holder.sendDateTextView = null;
    holder.textTextView = null;
    holder.photoImageView = null;
    holder.faceImageView = null;
    holder.failImageView = null;
    holder.sendTimeTextView = null;
    holder.sendingProgressBar = null;
    holder.igLayout = null;
  }
}
