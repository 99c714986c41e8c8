package com.zenlador.ui.event;

/**
 * Posted when no friend groups are cached, so they are fetched from the network.
 */
public class LoadFriendsGroup {
}
