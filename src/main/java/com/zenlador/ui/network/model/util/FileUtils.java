package com.zenlador.ui.network.model.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for saved pictures.
 */
public final class FileUtils {

    private static final String ALBUM_DIR = "WeLike";

    private FileUtils() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static void delete(String path) {
        if (path != null) {
            new File(path).delete();
        }
    }

    /**
     * Copies the file into the public pictures folder and returns the copy's path, or null when
     * the copy fails.
     */
    public static String copyToAlbum(String path) {
        File src = new File(path);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ALBUM_DIR);
        // Returns null when the album folder is missing and cannot be made.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The copy keeps the source's file name, so a file of that name in the album is
        // overwritten.
        File dest = new File(dir, src.getName());
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return dest.getAbsolutePath();
        } catch (IOException e) {
            // A partly written copy is removed so that no broken picture is left in the album.
            dest.delete();
            return null;
        } finally {
            // The streams are closed on success and on failure alike.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Makes the file show up in the gallery.
     */
    public static void notifyMediaScanner(String path, Context context) {
        if (context != null) {
            MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{path}, null, null);
        }
    }

    /**
     * Decodes the picture scaled down by a power of two so that it is no smaller than the
     * requested size; null when the file can't be decoded.
     */
    public static Bitmap decodeSampled(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // Doubles while a further halving still meets both sizes. e.g. 4000x3000 asked at
        // 1000x1000 gives 2, because 4 would leave a height of 750.
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        // Must be reset, or the second decode again returns only the bounds.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The file's size in kilobytes; 0 when it does not exist.
     */
    public static float getFileSize(String path) {
        File file = new File(path);
        // e.g. 2048 bytes give 2.0.
        return file.exists() ? file.length() / 1024f : 0f;
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
