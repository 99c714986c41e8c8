package com.zenlador.ui.util;

import java.util.regex.Pattern;

/**
 * Long links that get the music label (short-url type 6) instead of a plain web link.
 */
public class SpecialUrlMatcher {
    /**
     * "music" must fall in the host part, before the first slash after the scheme; matching is
     * case-sensitive.
     */
    private static final Pattern MUSIC = Pattern.compile("^https?://[^/]*music[^/]*(/.*)?$");

    public static boolean matches(String url) {
        // Null never matches.
        return url != null && MUSIC.matcher(url).matches();
    }
}
