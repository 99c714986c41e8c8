/*
 * Looks up the thirteen view fields of a comment row holder by id in its item view, and nulls them
 * all on unbind. Each lookup is required, so a missing id, or a view of the wrong type, throws
 * while the binding is being built, with the field name in the message. unbind clears the target
 * reference before the fields, so a second call throws instead of running twice.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.StatusView;

public final class CommentListAdapter$Holder_ViewBinding implements Unbinder {
  private CommentListAdapter.Holder target;

  @UiThread
  public CommentListAdapter$Holder_ViewBinding(CommentListAdapter.Holder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarView.class);
    // The field comment_image is bound to the view with id comment_avatar and typed as StatusView.
    target.comment_image = Utils.findRequiredViewAsType(source, R.id.comment_avatar, "field 'comment_image'", StatusView.class);
    target.verified = Utils.findRequiredViewAsType(source, R.id.verified, "field 'verified'", ImageView.class);
    target.screen_name = Utils.findRequiredViewAsType(source, R.id.screen_name, "field 'screen_name'", TextView.class);
    target.source_comment_name = Utils.findRequiredViewAsType(source, R.id.source_comment_name, "field 'source_comment_name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.source = Utils.findRequiredViewAsType(source, R.id.source, "field 'source'", TextView.class);
    target.retweeted_status = Utils.findRequiredViewAsType(source, R.id.retweeted_status, "field 'retweeted_status'", TextView.class);
    target.comment_content = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'comment_content'", IgTextLayoutView.class);
    // replay_comment_text holds the text of the replied comment, while the replay field below is
    // the clickable view whose id, replay_comment, CommentListAdapter.onClick switches on.
    target.replay_comment_text = Utils.findRequiredViewAsType(source, R.id.replay_comment_text, "field 'replay_comment_text'", IgTextLayoutView.class);
    target.replay = Utils.findRequiredViewAsType(source, R.id.replay_comment, "field 'replay'", TextView.class);
    // Both layout backgrounds are bound as plain Views; onClick keys on inner_layout_bg to open
    // the commented status.
    target.innerLayout = Utils.findRequiredView(source, R.id.inner_layout_bg, "field 'innerLayout'");
    target.outer_layout = Utils.findRequiredView(source, R.id.outer_layout_bg, "field 'outer_layout'");
  }

  @Override
  public void unbind() {
    CommentListAdapter.Holder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.comment_image = null;
    target.verified = null;
    target.screen_name = null;
    target.source_comment_name = null;
    target.time = null;
    target.source = null;
    target.retweeted_status = null;
    target.comment_content = null;
    target.replay_comment_text = null;
    target.replay = null;
    target.innerLayout = null;
    target.outer_layout = null;
  }
}
