package com.zenlador.ui.event;

/**
 * Posted when the font size setting changes; lists rebuild their text layouts.
 */
public class FontSizeChangeEvent {
}
