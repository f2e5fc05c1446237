package com.lanmera.util.date;

import java.util.Date;

/**
 * The date helpers of util2.DateFormatter, under the name EventsFragment imports.
 */
public class DateFormatter extends com.lanmera.util2.DateFormatter {

    /**
     * As parseDate: null when the text does not match the format.
     */
    public static Date parse(String text, String format) {
        return parseDate(text, format);
    }
}
