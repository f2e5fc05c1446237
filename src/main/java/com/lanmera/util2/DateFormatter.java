/*
 * Parses and formats dates with SimpleDateFormat, using the pattern dd/MM/yyyy whenever the
 * pattern argument is null, and defines millisecond unit constants.
 */
package com.lanmera.util2;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {
    /**
     * Each constant is built from the one before during class initialization. A day is 24 * 60 *
     * 60 * 1000 = 86,400,000 ms, well inside int range.
     */
    public static int MILLIS_PER_SECOND = 1000;
    public static int MILLIS_PER_MINUTE = (60 * MILLIS_PER_SECOND);
    public static int MILLIS_PER_HOUR = (60 * MILLIS_PER_MINUTE);
    public static int MILLIS_PER_DAY = (24 * MILLIS_PER_HOUR);

    /**
     * @return null nếu sai
     */
    public static Date parseDate(String string, String fmt) {
        Date date = null;
        // Every failure is caught and leaves date null. This covers a null input string, an
        // invalid pattern and text that does not match the pattern. A new SimpleDateFormat is
        // created on each call.
        try {
            string = string.trim();

            if (fmt == null) {
                fmt = "dd/MM/yyyy";
            }
            SimpleDateFormat fm1 = new SimpleDateFormat(fmt);
            date = fm1.parse(string);
        } catch (Exception e) {
        }
        return date;
    }

    public static String formatDate(Date date, String fmt) {
        if (fmt == null) {
            fmt = "dd/MM/yyyy";
        }
        SimpleDateFormat fm = new SimpleDateFormat(fmt);
        return fm.format(date);
    }
}
