package com.zenlador.ui.network.model.api;

/**
 * check whether a url is the OAuth redirect url
 */

public class RedirectUrlChecker {

    /**
     * Prefix match, so a trailing query string still counts; a null url throws
     * NullPointerException.
     */
    public static boolean isOauthRedirect(String url) {
        if (url.startsWith("https://api.weibo.com/oauth2/default.html")) {
            return true;
        }
        return false;
    }
}
