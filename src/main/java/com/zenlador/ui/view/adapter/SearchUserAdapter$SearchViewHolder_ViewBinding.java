/*
 * Looks up the four child views of a search-result row inside the source view, stores them in the
 * holder's fields, and clears them again later. The constructor does all four lookups at once.
 * unbind releases the holder and nulls the same four fields. It may run only once per binding,
 * because a second call finds target already null and throws.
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

public class SearchUserAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchUserAdapter.SearchViewHolder target;

  @UiThread
  public SearchUserAdapter$SearchViewHolder_ViewBinding(SearchUserAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    // A required lookup fails with an error naming the field when the layout lacks the id, so a
    // missing view shows up at bind time rather than as a later null.
    target.rootLayout = Utils.findRequiredView(source, R.id.peopleLayout, "field 'rootLayout'");
    target.avatar = Utils.findRequiredViewAsType(source, R.id.search_user_avatar, "field 'avatar'", AvatarView.class);
    target.screen_name = Utils.findRequiredViewAsType(source, R.id.search_user_name, "field 'screen_name'", TextView.class);
    target.followers = Utils.findRequiredViewAsType(source, R.id.search_user_followers, "field 'followers'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchUserAdapter.SearchViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.avatar = null;
    target.screen_name = null;
    target.followers = null;
  }
}
