package com.zenlador.ui.event;

/**
 * Posted when the server says the access token is no longer valid.
 */
public class TokenExpiredEvent {
}
