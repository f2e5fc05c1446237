/*
 * Formats coin amounts with digit grouping and shortens large ones to a K, M or B suffix with up
 * to two decimals. abbreviateTo works on the grouped string itself. It splits that string at the
 * separators, joins the leading groups as the whole part and takes the first two digits of the
 * next group as the decimal.
 */
package com.lanmera.util2;

import java.text.DecimalFormat;

public class NumberFormatter {
    //<editor-fold defaultstate="collapsed" desc="format heo">

    //Nếu value lớn hơn 100k => định dạng lại
    public static int ABBREVIATE_THRESHOLD = 100000;

    /**
     * The grouping separator comes from the default locale's symbols, which is why abbreviateTo
     * splits on either a comma or a dot.
     */
    public static DecimalFormat formatter = new DecimalFormat("###,###,###,###,###,###,###,###,###,###");


    public static String abbreviate(long val) {
        return abbreviateTo(val, ABBREVIATE_THRESHOLD);
    }

    public static String abbreviateTo(long val, int threshold) {
        // Anything below the threshold, including every negative value, is returned grouped but
        // not shortened.
        if (val < threshold)
            return formatter.format(val);

        //12.000.005 => 12M
        //12.050.005 => 12.05M
        
        String[] parts = formatter.format(val).split("[,.]");
        int pos;
        String arrange;
        String decimal = "";
        
        // Four or more groups mean B. 1,234,567,890 gives pos 1 and decimal 23, so "1.23B". With
        // five groups, 1,234,567,890,123 joins its first two groups into 1234 and, at four digits,
        // drops the decimal: "1234B".
        if (parts.length > 3) {
            // là tỷ
            arrange = "B";
            pos = parts.length - 3;
            decimal = parts[pos].substring(0, 2);

        } else if (parts.length > 2) {
            // là triệu
            arrange = "M";
            pos = parts.length - 2;
            decimal = parts[pos].substring(0, 2);
            
        } else if (parts.length > 1) {
            // là ngàn
            arrange = "K";
            // With the default threshold of 100000, a K value always has three whole digits:
            // 123,456 gives "123K". A lower threshold such as 1500 gives "1.5K" for 1,500.
            pos = parts.length - 1;
            decimal = parts[pos].substring(0, 2);
        } else { // là 1... đồng, ko phải hơn
            arrange = null;
            pos = parts.length;
        }

        StringBuilder result = new StringBuilder();
        for (int i = 0; i < pos; i++) {
            result.append(parts[i]);
        }
        
        // xóa 0 ở cuối
        while( decimal.length() > 0 && decimal.endsWith("0") ){
             decimal = decimal.substring( 0, decimal.length() - 1 );
        }

        if (arrange != null) {

            // A decimal only follows a whole part of one or two digits, so 12,050,005 gives
            // "12.05M" but 123,456,789 gives "123M".
            if (decimal.length() > 0 && result.length() < 3) {
                result.append(".").append(decimal);
            }

            result.append(arrange);
        }
        return result.toString();
    }

    public static String format(long val) {
        return formatter.format(val);
    }

    /**
     * Compares the length of the plain digit string, minus sign included, against threshold. It
     * then abbreviates with the default threshold, not this one, so 99999 with threshold 3 still
     * comes back grouped but not shortened.
     */
    public static String formatIfLonger(long val, int threshold) {
        if (Long.toString(val).length() > threshold) {
            return abbreviate(val);
        }

        return formatter.format(val);
    }

    /**
     * A value already at or over length is returned unchanged and never cut.
     */
    public static String padLeft(long val, int length) {
        StringBuilder str = new StringBuilder(Long.toString(val));
        while (str.length() < length) {
            str.insert(0, ' ');
        }

        return str.toString();
    }

    //</editor-fold>
}
