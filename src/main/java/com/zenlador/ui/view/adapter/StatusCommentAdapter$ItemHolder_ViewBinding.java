/*
 * Connects an ItemHolder to the views of one inflated comment row, and later disconnects it. The
 * constructor looks up fourteen views by id in the source view and stores each one in the matching
 * holder field, checking the class where a typed lookup is used. unbind nulls the same fields. The
 * constructor must run before any holder field is read, and unbind may run only once per binding.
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
import com.zenlador.ui.widget.IgTextLayoutView;
import com.zenlador.ui.widget.StatusView;

public class StatusCommentAdapter$ItemHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It becomes null once unbind has run, which is how a second unbind is
   * detected.
   */
  private StatusCommentAdapter.ItemHolder target;

  @UiThread
  public StatusCommentAdapter$ItemHolder_ViewBinding(StatusCommentAdapter.ItemHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from the source or
    // the view has a different class, so a layout lacking any of these ids cannot be bound.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.comment_avatar, "field 'avatar'", AvatarView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.comment_username, "field 'username'", TextView.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", IgTextLayoutView.class);
    target.comment_time = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'comment_time'", TextView.class);
    target.comment_source = Utils.findRequiredViewAsType(source, R.id.comment_source, "field 'comment_source'", TextView.class);
    target.verified = Utils.findRequiredViewAsType(source, R.id.verified, "field 'verified'", ImageView.class);
    target.mCommentImage = Utils.findRequiredViewAsType(source, R.id.comment_image, "field 'mCommentImage'", StatusView.class);
    target.mLikeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'mLikeCount'", TextView.class);
    target.firstFloorContent = Utils.findRequiredViewAsType(source, R.id.first_floor, "field 'firstFloorContent'", IgTextLayoutView.class);
    target.secondFloorContent = Utils.findRequiredViewAsType(source, R.id.second_floor, "field 'secondFloorContent'", IgTextLayoutView.class);
    target.moreUser = Utils.findRequiredViewAsType(source, R.id.moreUser, "field 'moreUser'", TextView.class);
    target.moreFloorContent = Utils.findRequiredViewAsType(source, R.id.more_floor, "field 'moreFloorContent'", TextView.class);
    // These two are kept as plain View, so only their presence is checked, not their type.
    target.floorLayout = Utils.findRequiredView(source, R.id.floorlayout, "field 'floorLayout'");
    target.moreFloorLayout = Utils.findRequiredView(source, R.id.moreFloorLayout, "field 'moreFloorLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusCommentAdapter.ItemHolder target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference leaves the holder with no link to this row's views.
    target.avatar = null;
    target.username = null;
    target.comment = null;
    target.comment_time = null;
    target.comment_source = null;
    target.verified = null;
    target.mCommentImage = null;
    target.mLikeCount = null;
    target.firstFloorContent = null;
    target.secondFloorContent = null;
    target.moreUser = null;
    target.moreFloorContent = null;
    target.floorLayout = null;
    target.moreFloorLayout = null;
  }
}
