package com.zenlador.ui.event;

/**
 * Posted when the user signs out.
 */
public class QuitEvent {
}
