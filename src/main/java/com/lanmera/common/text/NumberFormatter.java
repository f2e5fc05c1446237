package com.lanmera.common.text;

/**
 * The number formatting of com.lanmera.util2.NumberFormatter, under the name its callers here import.
 */
public class NumberFormatter extends com.lanmera.util2.NumberFormatter {

    /**
     * Values from threshold up are abbreviated, as abbreviateTo does: format(150000, 99999) gives 150K.
     */
    public static String format(long val, int threshold) {
        return abbreviateTo(val, threshold);
    }

    /**
     * Abbreviated only when longer than maxLength characters, as formatIfLonger does.
     */
    public static String limit(long val, int maxLength) {
        return formatIfLonger(val, maxLength);
    }
}
