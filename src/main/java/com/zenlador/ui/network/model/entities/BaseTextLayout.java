package com.zenlador.ui.network.model.entities;

import android.text.TextPaint;

/**
 * Holds the paint and the display width used for text layout. Both are unset until their setters
 * run, so width starts at 0.
 */
public class BaseTextLayout {
	/** the TextPaint instance. */
	private TextPaint textPaint;
	
	
	/** the width of diaplay screen. */
	private int width;
	
	/**
	 * Get the TextPaint instance.
	 * 
	 * @return the TextPaint instance.
	 */
	public TextPaint getTextPaint() {
		return textPaint;
	}
	
	/**
	 * Set the TextPaint instance.
	 * 
	 * @param textPaint
	 *            the TextPaint instance.
	 */
	public void setTextPaint(TextPaint textPaint) {
		this.textPaint = textPaint;
	}
	
	/**
	 * Get the static width.
	 * 
	 * @return the static width.
	 */
	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}
}
