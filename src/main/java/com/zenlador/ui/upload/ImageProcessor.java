package com.zenlador.ui.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlador.ui.WeLikeApp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a picture fit for upload: one longer than MAX_SIDE pixels is scaled down into a JPEG copy.
 */
public class ImageProcessor {
    private static final int MAX_SIDE = 2048;

    /** The path to upload: the given one, or the scaled copy's; the given one if scaling fails. */
    public static String process(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= MAX_SIDE) {
            return path;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (side / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(WeLikeApp.getInstance().getCacheDir(), "dm_upload.jpg");
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
