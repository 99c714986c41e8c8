package com.zenlador.ui.event;

/**
 * Posted when the refresh button's side changes in the display settings.
 */
public class ChangeRefreshIconPosition {
}
