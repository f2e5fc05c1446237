package com.lanmera.common.text;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Balances, bets and table numbers are shown through these formatter names: abbreviated from a threshold, padded to a width. */
public class NumberFormatterTest {

    @Test
    public void abbreviatesFromTheThresholdAndPadsToTheWidth() {
        assertEquals("150K", NumberFormatter.format(150000, 99999));
        assertEquals("1.5M", NumberFormatter.format(1500000, 99999));
        assertEquals("10K", com.lanmera.core.util.NumberFormatter.format(10000, 9000));
        assertEquals("123M", NumberFormatter.limit(123456789, 6));
        assertEquals("42", NumberFormatter.limit(42, 6));
        assertEquals("2K", com.lanmera.util.format.NumberFormatter.formatNumber(2000, 999));
        assertEquals(" 7", com.lanmera.util.format.NumberFormatter.formatBounded(7, 2));
    }
}
