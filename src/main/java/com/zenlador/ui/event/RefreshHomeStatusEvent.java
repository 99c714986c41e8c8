package com.zenlador.ui.event;

/**
 * Asks the home timeline to refresh.
 */
public class RefreshHomeStatusEvent {
}
