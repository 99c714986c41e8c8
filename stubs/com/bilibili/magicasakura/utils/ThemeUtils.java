// Stand-in for magicasakura's ThemeUtils: theme colors through the app's switchColor, drawable tinting.
package com.bilibili.magicasakura.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ThemeUtils {
    public interface switchColor {
        int replaceColorById(Context context, int colorId);

        int replaceColor(Context context, int color);
    }

    private static switchColor sSwitchColor;

    private ThemeUtils() {
    }

    public static void setSwitchColor(switchColor switchColor) {
        sSwitchColor = switchColor;
    }

    /** The color of the resource id as the current theme gives it. */
    public static int getColorById(Context context, int colorId) {
        if (sSwitchColor != null) {
            return sSwitchColor.replaceColorById(context, colorId);
        }
        return context.getResources().getColor(colorId);
    }

    /** Tints a mutated copy of the drawable with the color and returns it. */
    public static Drawable tintDrawable(Drawable drawable, int color) {
        Drawable d = drawable.mutate();
        d.setTint(color);
        return d;
    }
}
