/*
 * Butter Knife binding for NativeExpressRecyclerViewActivity. After the base binding runs, the
 * constructor fills mProgressWheel from the source view; unbind clears it and then the base
 * bindings.
 */
package com.zenlador.ui.view;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.Utils;

import com.github.ybq.android.spinkit.SpinKitView;
import com.zenlador.ui.R;

public class NativeExpressRecyclerViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private NativeExpressRecyclerViewActivity target;

  @UiThread
  public NativeExpressRecyclerViewActivity_ViewBinding(NativeExpressRecyclerViewActivity target,
      View source) {
    super(target, source);
    this.target = target;

    target.mProgressWheel = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mProgressWheel'", SpinKitView.class);
  }

  @Override
  public void unbind() {
    NativeExpressRecyclerViewActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressWheel = null;

    super.unbind();
  }
}
