/*
 * Passes calls straight to android.util.Base64 with caller-given flags; decode throws
 * IllegalArgumentException on malformed input.
 */
package com.ralbetec.ads.util;

import android.util.Base64;

/**
 * Base64 with android.util.Base64 flags (2 = NO_WRAP).
 */
public class Base64Helper {

    public static String encode(byte[] data, int flags) {
        return Base64.encodeToString(data, flags);
    }

    public static byte[] decode(String text, int flags) {
        return Base64.decode(text, flags);
    }
}
