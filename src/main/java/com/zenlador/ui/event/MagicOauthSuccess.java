package com.zenlador.ui.event;

/**
 * Posted after the second sign-in (for direct messages) succeeds.
 */
public class MagicOauthSuccess {
}
