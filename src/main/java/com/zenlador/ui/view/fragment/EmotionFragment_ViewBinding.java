/*
 * Binds EmotionFragment's grid view from the inflated layout and clears it on unbind. A missing
 * emotion_gridview throws during construction, and calling unbind twice throws
 * IllegalStateException.
 */
package com.zenlador.ui.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenlador.ui.R;

public class EmotionFragment_ViewBinding implements Unbinder {
  private EmotionFragment target;

  @UiThread
  public EmotionFragment_ViewBinding(EmotionFragment target, View source) {
    this.target = target;

    target.emotionGridView = Utils.findRequiredViewAsType(source, R.id.emotion_gridview, "field 'emotionGridView'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmotionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any repeat unbind fails at the check above.
    this.target = null;

    target.emotionGridView = null;
  }
}
