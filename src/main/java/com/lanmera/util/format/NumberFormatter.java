package com.lanmera.util.format;

/**
 * The number formatting of com.lanmera.util2.NumberFormatter, under the name its callers here import.
 */
public class NumberFormatter extends com.lanmera.util2.NumberFormatter {

    /**
     * Padded on the left with spaces to length characters, as padLeft does.
     */
    public static String formatBounded(long val, int length) {
        return padLeft(val, length);
    }

    public static String formatNumber(long val, int threshold) {
        return abbreviateTo(val, threshold);
    }
}
