package com.zenlador.ui.event;

/**
 * Posted when the day/night theme changes.
 */
public class SwitchThemeEvent {
}
