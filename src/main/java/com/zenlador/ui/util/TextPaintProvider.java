package com.zenlador.ui.util;

import android.graphics.Paint;
import android.text.TextPaint;

import com.zenlador.ui.R;
import com.zenlador.ui.WeLikeApp;

/**
 * The text paints shared by the status text layouts. Sizes follow the font size setting, colours
 * the current theme and night mode; the update methods rebuild them after either changes, and
 * the text paint takes the size set now each time it is handed out.
 */
public class TextPaintProvider {

    /**
     * Created on the first getInstance call, which is synchronized so two threads cannot build two
     * instances.
     */
    private static TextPaintProvider instance;

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint linkPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint highlightPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Building the provider reads the settings and the application, so WeLikeApp must already
     * exist.
     */
    private TextPaintProvider() {
        fill(textPaint, R.color.text_color_black);
        fill(linkPaint, R.color.link_color);
        fill(highlightPaint, R.color.color_accent);
    }

    public static synchronized TextPaintProvider getInstance() {
        if (instance == null) {
            instance = new TextPaintProvider();
        }
        return instance;
    }

    /** The status text paint, in the font size set now: a new size reaches the next layouts. */
    public TextPaint getTextPaint() {
        // Only the text paint picks up the size on every call; the link and highlight paints keep
        // the size from their last fill.
        textPaint.setTextSize(DimensionUtil.toPixel(SettingsManager.getInstance().getFontSize()));
        return textPaint;
    }

    /**
     * Calling an update first creates the provider, which fills all three paints.
     */
    public static void updateTextPaint() {
        fill(getInstance().textPaint, R.color.text_color_black);
    }

    public static void updateLinkPaint() {
        fill(getInstance().linkPaint, R.color.link_color);
    }

    public static void updateHighlightPaint() {
        fill(getInstance().highlightPaint, R.color.color_accent);
    }

    /**
     * These paint objects are shared, so a refill changes size and colour for every layout that
     * draws with them afterwards.
     */
    private static void fill(TextPaint paint, int colorRes) {
        WeLikeApp app = WeLikeApp.getInstance();
        paint.setTextSize(DimensionUtil.toPixel(SettingsManager.getInstance().getFontSize()));
        paint.setColor(app.replaceColorById(app, colorRes));
    }
}
