package com.zenlador.ui.util;

import android.util.TypedValue;

import com.zenlador.ui.WeLikeApp;

public class DimensionUtil {

    /** A text size in sp, in pixels. */
    public static float toPixel(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                WeLikeApp.sRes.getDisplayMetrics());
    }
}
