/*
 * Pairs a TextPaint with an int width, each stored and returned through a plain getter and setter.
 * Until set, width is 0 and the paint is null.
 */
package com.zenlador.ui.network.model.entities;

import android.text.TextPaint;

public class ShortCommentTextLayout {
    private TextPaint textPaint;
    private int width;


    public TextPaint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(TextPaint textPaint) {
        this.textPaint = textPaint;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
