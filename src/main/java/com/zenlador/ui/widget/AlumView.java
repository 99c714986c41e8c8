package com.zenlador.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class AlumView extends StatusView {

  public AlumView(Context context) {
    super(context);
  }

  public AlumView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Replaces the parent's init and crops the image to fill the view.
   */
  @Override protected void init() {
    setScaleType(SCALE_TYPE_CENTER_CROP);
  }
}
