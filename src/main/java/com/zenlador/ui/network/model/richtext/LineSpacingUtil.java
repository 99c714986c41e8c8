package com.zenlador.ui.network.model.richtext;

import com.zenlador.ui.util.AppUtils;

/**
 * The extra line spacing of the status text layouts.
 */
public class LineSpacingUtil {
    /** The stored line spacing is in dp; StaticLayout adds it in px. */
    public static float getSpacingAdd(int lineSpacing) {
        // StaticLayout's spacingAdd is a float in px.
        return AppUtils.dpToPx(lineSpacing);
    }
}
