package com.zenlador.ui.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zenlador.ui.WeLikeApp;
import com.zenlador.ui.util.SettingsManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes a picture fit for upload: one longer than the upload quality's limit is scaled down to it
 * in a JPEG copy of its own. Original quality and GIFs (a copy would stop them moving) keep their
 * file.
 */
public class ImageProcessor {
    /** The longer side's limit for upload quality 0 small, 1 normal and 2 large; 3 original has none. */
    private static final int[] MAX_SIDES = {720, 1280, 2048};

    /** The path to upload: the given one, or the scaled copy's; the given one if scaling fails. */
    public static String process(String path) {
        int quality = SettingsManager.getInstance().getUploadPicQuality();
        if (quality >= MAX_SIDES.length) {
            return path;
        }
        int maxSide = MAX_SIDES[quality];
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int side = Math.max(options.outWidth, options.outHeight);
        if (side <= maxSide || "image/gif".equals(options.outMimeType)) {
            return path;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (side / (options.inSampleSize * 2) >= maxSide) {
            options.inSampleSize *= 2;
        }
        Bitmap sampled = BitmapFactory.decodeFile(path, options);
        if (sampled == null) {
            return path;
        }
        float scale = (float) maxSide / Math.max(sampled.getWidth(), sampled.getHeight());
        Bitmap bitmap = Bitmap.createScaledBitmap(sampled, Math.round(sampled.getWidth() * scale),
                Math.round(sampled.getHeight() * scale), true);
        FileOutputStream stream = null;
        try {
            File out = File.createTempFile("upload", ".jpg", WeLikeApp.getInstance().getCacheDir());
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            sampled.recycle();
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
