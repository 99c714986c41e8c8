package com.zenlador.ui.theme;

import android.graphics.drawable.Drawable;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.zenlador.ui.WeLikeApp;

/**
 * Colors and drawables for the current theme. Colors go through ThemeUtils, which asks the
 * application's switchColor (WeLikeApp.replaceColorById) for the themed value; both read
 * WeLikeApp.sRes, whose configuration carries the night mode.
 */
public final class ResourceUtils {

    private ResourceUtils() {
    }

    public static int getColor(int colorRes) {
        return ThemeUtils.getColorById(WeLikeApp.getInstance(), colorRes);
    }

    public static Drawable getDrawable(int drawableRes) {
        return WeLikeApp.sRes.getDrawable(drawableRes);
    }
}
