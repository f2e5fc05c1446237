// Stands in for an obfuscated Base64 utility class: a(String, int) decodes with android.util.Base64's flags
// (8 = URL_SAFE).
package com.c.c;

import android.util.Base64;

public final class a_2 {

    private a_2() {
    }

    /** decode */
    public static byte[] a(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
