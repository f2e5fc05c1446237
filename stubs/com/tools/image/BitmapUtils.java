// Replacement for a small in-house image helper (no public artifact).
package com.tools.image;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

    private BitmapUtils() {
    }

    /** The bitmap compressed in the given format and quality (0-100). */
    public static byte[] toByteArray(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        return out.toByteArray();
    }
}
