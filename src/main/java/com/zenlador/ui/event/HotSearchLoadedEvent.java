package com.zenlador.ui.event;

/**
 * Posted when the hot search words have been loaded.
 */
public class HotSearchLoadedEvent {
}
