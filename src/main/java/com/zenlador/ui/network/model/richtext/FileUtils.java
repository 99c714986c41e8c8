package com.zenlador.ui.network.model.richtext;

import android.graphics.Bitmap;

/**
 * The picture-file helpers under this package's name; the work is done by
 * network.model.util.FileUtils.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        // Delegates unchanged, so null and failure behave as in the util FileUtils.
        return com.zenlador.ui.network.model.util.FileUtils.decodeSampled(path, reqWidth, reqHeight);
    }

    public static float getFileSize(String path) {
        return com.zenlador.ui.network.model.util.FileUtils.getFileSize(path);
    }
}
