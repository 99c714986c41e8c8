package com.zenlador.ui.event;

/**
 * Asks the home timeline to save its scroll position.
 */
public class SavePositionEvent {
}
