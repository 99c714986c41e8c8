/*
 * Connects a StatusViewHolder to the views of its row layout in the ButterKnife manner. The
 * constructor looks up each view by id and stores it in the matching holder field. Required
 * lookups fail with an error naming the field if the view is absent or of the wrong type. Optional
 * lookups and the divider may leave their field null. unbind, callable only once, nulls every
 * field so the holder stops referencing the views.
 */
package com.zenlador.ui.view.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;
import com.zenlador.ui.video.JCPlayer;
import com.zenlador.ui.widget.AvatarView;
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.NinePicLayout;
import com.zenlador.ui.widget.StatusLayout;
import com.zenlador.ui.widget.StatusView;

public class StatusViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind, which sets it to null; that null is how a second unbind
   * is detected.
   */
  private StatusViewHolder holder;

  @UiThread
  public StatusViewHolder_ViewBinding(StatusViewHolder target, View source) {
    this.holder = target;

    // Every required lookup takes a description string, which is used in the exception message
    // when the id is missing or the view cannot be cast to the given class.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", StatusLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", AvatarView.class);
    target.verified = Utils.findRequiredViewAsType(source, R.id.verified, "field 'verified'", ImageView.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", IgTextLayoutView.class);
    target.imageIndicator = Utils.findRequiredViewAsType(source, R.id.imageIndicator, "field 'imageIndicator'", ImageView.class);
    target.postTime = Utils.findRequiredViewAsType(source, R.id.post_time, "field 'postTime'", TextView.class);
    target.postSource = Utils.findRequiredViewAsType(source, R.id.post_source, "field 'postSource'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", IgTextLayoutView.class);
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.status_image, "field 'statusImage'", StatusView.class);
    target.statusMultiImage = Utils.findRequiredViewAsType(source, R.id.status_multi_image, "field 'statusMultiImage'", NinePicLayout.class);
    target.repostLayout = Utils.findRequiredViewAsType(source, R.id.rt_layout, "field 'repostLayout'", LinearLayout.class);
    target.rtUserName = Utils.findRequiredViewAsType(source, R.id.rt_user_name, "field 'rtUserName'", IgTextLayoutView.class);
    target.rtContent = Utils.findRequiredViewAsType(source, R.id.rt_status, "field 'rtContent'", IgTextLayoutView.class);
    target.rtStatusImage = Utils.findRequiredViewAsType(source, R.id.rt_image, "field 'rtStatusImage'", StatusView.class);
    target.repostMultImage = Utils.findRequiredViewAsType(source, R.id.repost_multi_image, "field 'repostMultImage'", NinePicLayout.class);
    // like, comment and repost are optional, so a row layout without them binds with these fields
    // left null, and holder code that touches them has to allow for that.
    target.like = Utils.findOptionalViewAsType(source, R.id.like, "field 'like'", TextView.class);
    target.comment = Utils.findOptionalViewAsType(source, R.id.comment, "field 'comment'", TextView.class);
    target.repost = Utils.findOptionalViewAsType(source, R.id.repost, "field 'repost'", TextView.class);
    // The divider is fetched with a plain findViewById, which does no type check and gives null
    // when the id is absent, without failing.
    target.bottom_divider = source.findViewById(R.id.bottom_divider);
    target.more = Utils.findRequiredViewAsType(source, R.id.more, "field 'more'", ImageView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", JCPlayer.class);
    target.rtVideoplayer = Utils.findRequiredViewAsType(source, R.id.rt_videoplayer, "field 'rtVideoplayer'", JCPlayer.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusViewHolder target = this.holder;
    // A second call to unbind fails here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so a later unbind hits the check
    // above even if clearing is interrupted.
    this.holder = null;

    // Each field set in the constructor is set back to null, letting the views be collected even
    // while the holder object lives on.
    target.rootLayout = null;
    target.avatar = null;
    target.verified = null;
    target.userName = null;
    target.imageIndicator = null;
    target.postTime = null;
    target.postSource = null;
    target.content = null;
    target.statusImage = null;
    target.statusMultiImage = null;
    target.repostLayout = null;
    target.rtUserName = null;
    target.rtContent = null;
    target.rtStatusImage = null;
    target.repostMultImage = null;
    target.like = null;
    target.comment = null;
    target.repost = null;
    target.bottom_divider = null;
    target.more = null;
    target.videoplayer = null;
    target.rtVideoplayer = null;
  }
}
