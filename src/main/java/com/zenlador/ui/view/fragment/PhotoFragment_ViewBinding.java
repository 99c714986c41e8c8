/*
 * Binds the grid field on top of the base binding, whose constructor runs first. unbind nulls the
 * grid and clears this target before calling the base unbind, and throws if already unbound.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.zenlador.ui.R;
import com.zenlador.ui.widget.EndlessRecyclerView;

public class PhotoFragment_ViewBinding extends BaseFragment_ViewBinding {
  private PhotoFragment target;

  @UiThread
  public PhotoFragment_ViewBinding(PhotoFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mLoadMoreGridView = Utils.findRequiredViewAsType(source, R.id.load_mor_gridview, "field 'mLoadMoreGridView'", EndlessRecyclerView.class);
  }

  @Override
  public void unbind() {
    PhotoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadMoreGridView = null;

    super.unbind();
  }
}
