/*
 * Binds the one text view of a divider holder by its id and clears it on unbind. The required
 * lookup fails while the binding is being built if the layout lacks the id. A second unbind
 * throws, because the target is already null. The holder's own divider field is set by its
 * constructor and is not touched here.
 */
package com.zenlador.ui.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class BaseListAdapter$DividerViewHolder_ViewBinding implements Unbinder {
  private BaseListAdapter.DividerViewHolder target;

  @UiThread
  public BaseListAdapter$DividerViewHolder_ViewBinding(BaseListAdapter.DividerViewHolder target,
      View source) {
    this.target = target;

    target.mCommentDivider = Utils.findRequiredViewAsType(source, R.id.comment_to_me_divider, "field 'mCommentDivider'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseListAdapter.DividerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentDivider = null;
  }
}
