package com.zenlador.ui.event;

/**
 * Posted when a tab's refresh has finished.
 */
public class RefreshComplete {
}
