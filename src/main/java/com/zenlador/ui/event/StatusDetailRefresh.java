package com.zenlador.ui.event;

/**
 * Asks the status detail to reload its lists.
 */
public class StatusDetailRefresh {
}
