package com.zenlador.ui.util;

/**
 * Short url types (ShortUrlType.getUrlType(), set by ShortUrlHelper): 0 web page, 2 video,
 * 3 photo, 5 post on the mobile site, 6 music.
 */
public class ShortUrlUtils {

    /** Media links (video, music): shown with the media card icon. */
    public static boolean isMediaUrlType(int type) {
        // Only video and music; photos (3) and posts (5) are not media.
        return type == 2 || type == 6;
    }

    /** Links that open their resolved long url; photos (3) and posts (5) have their own screens. */
    public static boolean isShortUrlType(int type) {
        // Any other value, including 1, 4 and unknown types, gives false.
        return type == 0 || type == 2 || type == 6;
    }
}
