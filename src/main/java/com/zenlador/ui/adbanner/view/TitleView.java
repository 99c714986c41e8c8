/*
 * A single-line text view used as a banner's title, whose fluent setters take dp for padding and
 * margins and sp for text size. Padding, size and colours are applied to the view at once. Margins
 * are only stored as pixels and are used when createLayoutParams builds the bottom-aligned,
 * full-width layout params.
 */
package com.zenlador.ui.adbanner.view;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The title line of a banner page; sizes in dp (text in sp).
 */
public class TitleView extends TextView {

    public enum Gravity {
        PARENT_BOTTOM
    }

    /**
     * Margins in pixels, in the order left, top, right, bottom; only createLayoutParams reads
     * them, so setTitleMargin has to come before the banner adds the title.
     */
    private final int[] margin = new int[4];

    public TitleView(Context context) {
        super(context);
        setSingleLine(true);
    }

    /** PARENT_BOTTOM (the only one): along the banner's bottom edge. */
    public TitleView setPosition(Gravity position) {
        return this;
    }

    public TitleView setTitlePadding(int left, int top, int right, int bottom) {
        setPadding(dp(left), dp(top), dp(right), dp(bottom));
        return this;
    }

    public TitleView setTitleMargin(int left, int top, int right, int bottom) {
        margin[0] = dp(left);
        margin[1] = dp(top);
        margin[2] = dp(right);
        margin[3] = dp(bottom);
        return this;
    }

    public TitleView setTitleSize(int sp) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    public TitleView setTitleBackgroundColor(int color) {
        setBackgroundColor(color);
        return this;
    }

    public TitleView setTitleColor(int color) {
        setTextColor(color);
        return this;
    }

    public void setTitle(String title) {
        setText(title);
    }

    /** Where the banner places the title. */
    public FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                android.view.Gravity.BOTTOM);
        params.setMargins(margin[0], margin[1], margin[2], margin[3]);
        return params;
    }

    /**
     * At density 3.0, a 4 dp margin becomes 12 px; fractions are truncated.
     */
    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
