package com.zenlador.ui.event;

/**
 * Posted when another colour theme has been chosen.
 */
public class SwitchThemeStyleEvent {
}
