/*
 * Grid of square pictures that reuses the parent's measuring and layout unchanged, adding only two
 * constructors.
 */
package com.zenlador.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class NinePicRepostLayout extends NinePicLayout {
    public NinePicRepostLayout(Context context) {
        super(context);
    }

    public NinePicRepostLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
