package com.zenlador.ui.network.model.richtext;

/**
 * Picture urls by size: the service serves one picture under several size folders.
 */
public class PicUrlUtils {

    /** The large picture of a thumbnail url (".../thumbnail/x.jpg" to ".../large/x.jpg"). */
    public static String toLargeUrl(String thumbnailUrl) {
        // Every "/thumbnail/" in the url is replaced. A url without it comes back unchanged, and
        // null gives null.
        return thumbnailUrl == null ? null : thumbnailUrl.replace("/thumbnail/", "/large/");
    }
}
