/*
 * Butter Knife binding for PhotoActivity. After the base binding, the constructor fills
 * loadProgress from the source view; unbind nulls it before clearing the base bindings.
 */
package com.zenlador.ui.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.zenlador.ui.R;

public class PhotoActivity_ViewBinding extends BaseActivity_ViewBinding {
  private PhotoActivity target;

  @UiThread
  public PhotoActivity_ViewBinding(PhotoActivity target, View source) {
    super(target, source);
    this.target = target;

    target.loadProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'loadProgress'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    PhotoActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadProgress = null;

    super.unbind();
  }
}
