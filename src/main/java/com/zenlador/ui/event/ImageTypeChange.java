package com.zenlador.ui.event;

/**
 * Posted when the picture quality setting changes; lists pick their picture urls again.
 */
public class ImageTypeChange {
}
