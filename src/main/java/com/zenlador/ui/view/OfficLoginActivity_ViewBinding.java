/*
 * Butter Knife binding for OfficLoginActivity. After the base binding, the constructor looks up
 * the root container, the WebView and both progress bars from the source view; unbind nulls these
 * four fields before clearing the base bindings.
 */
package com.zenlador.ui.view;

import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class OfficLoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  private OfficLoginActivity target;

  @UiThread
  public OfficLoginActivity_ViewBinding(OfficLoginActivity target, View source) {
    super(target, source);
    this.target = target;

    // A missing id or a wrong view type fails here, during ButterKnife.bind in onCreate.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mContainer'", FrameLayout.class);
    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.load_progress = Utils.findRequiredViewAsType(source, R.id.load_progress, "field 'load_progress'", ProgressBar.class);
    target.progressBarDeterminate = Utils.findRequiredViewAsType(source, R.id.progressBarDeterminate, "field 'progressBarDeterminate'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    OfficLoginActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
    target.webview = null;
    target.load_progress = null;
    target.progressBarDeterminate = null;

    super.unbind();
  }
}
