/*
 * Classifies an image file as GIF, a static format (JPEG, PNG, BMP or WebP) or unknown by reading
 * at most its first 12 bytes and matching fixed signatures. A read failure, or a file too short
 * for any signature, gives TYPE_UNKNOWN.
 */
package com.zenlador.ui.biv.bigimageview.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Tells an image file's kind from its first bytes. */
public final class ImageTypeHelper {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_GIF = 1;
    public static final int TYPE_STATIC = 2;

    private ImageTypeHelper() {
    }

    public static int getImageType(File file) {
        byte[] head = new byte[12];
        int n = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            int r;
            // read may return fewer bytes than asked, so it loops until 12 bytes are in or the
            // file ends; n is how many are valid.
            while (n < head.length && (r = in.read(head, n, head.length - n)) > 0) {
                n += r;
            }
        } catch (IOException e) {
            return TYPE_UNKNOWN;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (starts(head, n, 'G', 'I', 'F', '8')) {
            return TYPE_GIF;
        }
        // WebP needs RIFF at the start plus WEBP at bytes 8 to 11, which is why the buffer holds
        // 12 bytes.
        if (starts(head, n, 0xFF, 0xD8, 0xFF)                        // JPEG
                || starts(head, n, 0x89, 'P', 'N', 'G')               // PNG
                || starts(head, n, 'B', 'M')                          // BMP
                || (starts(head, n, 'R', 'I', 'F', 'F') && n >= 12
                    && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P')) {
            return TYPE_STATIC;
        }
        return TYPE_UNKNOWN;
    }

    private static boolean starts(byte[] head, int length, int... magic) {
        if (length < magic.length) {
            return false;
        }
        for (int i = 0; i < magic.length; i++) {
            // Masking turns the signed byte into 0..255, so 0xD8, held as -40, compares equal to
            // the int 0xD8.
            if ((head[i] & 0xFF) != magic[i]) {
                return false;
            }
        }
        return true;
    }
}
