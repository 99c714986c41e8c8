/*
 * Wires the nine view fields of a conversation row holder to the views with the matching ids
 * inside one row, and clears them again on unbind. The constructor looks up each view once with
 * ButterKnife's required lookups, which throw an exception naming the field when the id is missing
 * or the view has another type. The binding keeps the holder until unbind is called, so it can
 * null out the fields later.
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

public class ConversationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ConversationAdapter.ViewHolder target;

  /**
   * Runs on the UI thread; source is the inflated row, and every lookup searches only below it.
   */
  @UiThread
  public ConversationAdapter$ViewHolder_ViewBinding(ConversationAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.userAvatarImageView = Utils.findRequiredViewAsType(source, R.id.userAvatarImageView, "field 'userAvatarImageView'", AvatarView.class);
    target.sendDateTextView = Utils.findRequiredViewAsType(source, R.id.sendDateTextView, "field 'sendDateTextView'", TextView.class);
    target.textTextView = Utils.findRequiredViewAsType(source, R.id.textTextView, "field 'textTextView'", IgTextLayoutView.class);
    target.photoImageView = Utils.findRequiredViewAsType(source, R.id.photoImageView, "field 'photoImageView'", StatusView.class);
    target.faceImageView = Utils.findRequiredViewAsType(source, R.id.faceImageView, "field 'faceImageView'", ImageView.class);
    target.failImageView = Utils.findRequiredViewAsType(source, R.id.failImageView, "field 'failImageView'", ImageView.class);
    target.sendTimeTextView = Utils.findRequiredViewAsType(source, R.id.sendTimeTextView, "field 'sendTimeTextView'", TextView.class);
    target.sendingProgressBar = Utils.findRequiredViewAsType(source, R.id.sendingProgressBar, "field 'sendingProgressBar'", ProgressBar.class);
    // igLayout is looked up without a type check, so any View subclass is accepted.
    target.igLayout = Utils.findRequiredView(source, R.id.igLayout, "field 'igLayout'");
  }

  /**
   * Calling this a second time throws, because the holder reference is cleared before the fields
   * are.
   */
  @Override
  @CallSuper
  public void unbind() {
    ConversationAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what makes a repeat unbind detectable above.
    this.target = null;

    target.userAvatarImageView = null;
    target.sendDateTextView = null;
    target.textTextView = null;
    target.photoImageView = null;
    target.faceImageView = null;
    target.failImageView = null;
    target.sendTimeTextView = null;
    target.sendingProgressBar = null;
    target.igLayout = null;
  }
}
