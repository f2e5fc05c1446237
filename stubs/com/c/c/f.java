// Stands in for an obfuscated date utility class: a(Date, String) formats a date with a SimpleDateFormat pattern.
package com.c.c;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class f {

    private f() {
    }

    /** format */
    public static String a(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }
}
