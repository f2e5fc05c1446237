package com.lanmera.helper.text;

/**
 * The number formatting of com.lanmera.util2.NumberFormatter, under the name its callers here import.
 */
public class NumberFormatter extends com.lanmera.util2.NumberFormatter {
}
