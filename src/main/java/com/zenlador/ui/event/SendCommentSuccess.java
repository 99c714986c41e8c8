package com.zenlador.ui.event;

/**
 * Posted after a comment has been sent.
 */
public class SendCommentSuccess {
}
