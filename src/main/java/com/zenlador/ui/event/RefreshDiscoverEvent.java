package com.zenlador.ui.event;

/**
 * Asks the discover tab to refresh.
 */
public class RefreshDiscoverEvent {
}
