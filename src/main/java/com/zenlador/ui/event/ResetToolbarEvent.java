package com.zenlador.ui.event;

/**
 * Asks the tabs to show their toolbar again.
 */
public class ResetToolbarEvent {
}
