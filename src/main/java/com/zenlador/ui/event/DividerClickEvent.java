package com.zenlador.ui.event;

/**
 * Posted when a clickable timeline divider is tapped, to load the gap.
 */
public class DividerClickEvent {
}
