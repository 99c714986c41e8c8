// Stand-in for magicasakura's TintImageView: an android.widget.ImageView tinted with theme color resources.
package com.bilibili.magicasakura.widgets;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bilibili.magicasakura.utils.ThemeUtils;

public class TintImageView extends ImageView {
    public TintImageView(Context context) {
        super(context);
    }

    public TintImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Tints the image with the color resource as the current theme gives it. */
    public void setImageTintList(int colorRes) {
        setImageTintList(ColorStateList.valueOf(ThemeUtils.getColorById(getContext(), colorRes)));
    }
}
