/*
 * Connects a StatusOptionDialog to its views. The constructor looks up each view by id, stores it
 * in the dialog's fields and attaches click listeners that call the matching handler, and unbind
 * undoes all of that. Views that also carry a handler are kept in their own fields so unbind can
 * detach their listeners. The one-argument constructor searches the dialog window's decor view, so
 * it must run after the content view is set.
 */
package com.zenlador.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class StatusOptionDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the binding as already released.
   */
  private StatusOptionDialog target;

  private View optionCommentView;

  private View optionRepostView;

  private View optionFavoriteView;

  private View optionDeleteView;

  private View optionCopyView;

  @UiThread
  public StatusOptionDialog_ViewBinding(StatusOptionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StatusOptionDialog_ViewBinding(final StatusOptionDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, and castView throws when the view
    // is not a TextView; the quoted text names the field in that error.
    target.mRootView = Utils.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    view = Utils.findRequiredView(source, R.id.option_comment, "field 'mCommentView' and method 'comment'");
    target.mCommentView = Utils.castView(view, R.id.option_comment, "field 'mCommentView'", TextView.class);
    optionCommentView = view;
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables after the
    // current one, so a quick double tap calls comment only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_repost, "field 'mRepostView' and method 'repost'");
    target.mRepostView = Utils.castView(view, R.id.option_repost, "field 'mRepostView'", TextView.class);
    optionRepostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.repost();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_favorite, "field 'mFavoriteView' and method 'favorite'");
    target.mFavoriteView = Utils.castView(view, R.id.option_favorite, "field 'mFavoriteView'", TextView.class);
    optionFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.favorite();
      }
    });
    view = Utils.findRequiredView(source, R.id.option_delete, "field 'mDeleteView' and method 'delete'");
    target.mDeleteView = Utils.castView(view, R.id.option_delete, "field 'mDeleteView'", TextView.class);
    optionDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    // Dividers have no click handler, so they are only looked up and stored.
    target.mCommentDivider = Utils.findRequiredView(source, R.id.comment_divider, "field 'mCommentDivider'");
    target.mRepostDivider = Utils.findRequiredView(source, R.id.repost_divider, "field 'mRepostDivider'");
    target.mFavoriteDivider = Utils.findRequiredView(source, R.id.favorite_divider, "field 'mFavoriteDivider'");
    target.mDeleteDivider = Utils.findRequiredView(source, R.id.delete_divider, "field 'mDeleteDivider'");
    view = Utils.findRequiredView(source, R.id.option_copy, "field 'mCopyView' and method 'copy'");
    target.mCopyView = Utils.castView(view, R.id.option_copy, "field 'mCopyView'", TextView.class);
    optionCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.copy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StatusOptionDialog target = this.target;
    // A second unbind throws instead of running twice, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the dialog's fields drops its references to the views.
    target.mRootView = null;
    target.mCommentView = null;
    target.mRepostView = null;
    target.mFavoriteView = null;
    target.mDeleteView = null;
    target.mCommentDivider = null;
    target.mRepostDivider = null;
    target.mFavoriteDivider = null;
    target.mDeleteDivider = null;
    target.mCopyView = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // listeners, which capture target.
    optionCommentView.setOnClickListener(null);
    optionCommentView = null;
    optionRepostView.setOnClickListener(null);
    optionRepostView = null;
    optionFavoriteView.setOnClickListener(null);
    optionFavoriteView = null;
    optionDeleteView.setOnClickListener(null);
    optionDeleteView = null;
    optionCopyView.setOnClickListener(null);
    optionCopyView = null;
  }
}
