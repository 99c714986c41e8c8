/*
 * Variant of DetailCardBottomLayout whose button row spans the full screen width, instead of the
 * screen width minus padding_28. The constructors only forward to the parent.
 */
package com.zenlador.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

/**
 * 底部布置
 */

public class DetailCardBottomGoogle extends DetailCardBottomLayout{
    public DetailCardBottomGoogle(Context context) {
        super(context);
    }

    public DetailCardBottomGoogle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetailCardBottomGoogle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DetailCardBottomGoogle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The parent's onMeasure uses this as both the measured width and the right edge that the
     * repost button is aligned to.
     */
    @Override
    protected int getBottomWidth(){
        return getScreenWidth();
    }
}
