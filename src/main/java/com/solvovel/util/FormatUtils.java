/*
 * Converts between numbers and strings using the default locale, and pads strings with spaces;
 * every method turns a failure into a default value instead of throwing.
 */
package com.solvovel.util;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class FormatUtils {
    public static NumberFormat nf = DecimalFormat.getInstance();

    /**
     * Null or unparsable text gives 0.0; parsing stops at the first character that does not fit,
     * so "12abc" gives 12.0.
     */
    public static double parseNumber(String numberStr) {
        double result = 0.0D;

        try {
            if (numberStr != null) {
                result = nf.parse(numberStr).doubleValue();
            }
        } catch (Exception e) {
            // ignore; return the default value
        }

        return result;
    }

    public static String formatNumber(double Value) {
        String result = "";

        try {
            // This local instance shadows the static nf and uses no grouping with up to nine
            // decimals, so 1234.5 gives "1234.5" and 1/3 gives "0.333333333".
            NumberFormat nf = NumberFormat.getNumberInstance();
            nf.setMaximumFractionDigits(9);
            nf.setGroupingUsed(false);
            result = nf.format(Value);
        } catch (Exception e) {
            // ignore; return the default value
        }

        return result;
    }

    public static String formatWithPattern(double value, String pattern) {
        String result = "";

        try {
            // A null or invalid pattern throws and yields "". In a US locale, 1234.5 under "N2"
            // gives "1,234.50" and under "F2" gives "1234.50".
            if (pattern.equals("C")) {
                result = NumberFormat.getCurrencyInstance().format(value);
            } else if (pattern.equals("F2")) {
                result = new DecimalFormat("0.00").format(value);
            } else if (pattern.equals("N2")) {
                result = new DecimalFormat("#,###,##0.00").format(value);
            } else {
                result = new DecimalFormat(pattern).format(value);
            }
        } catch (Exception e) {
            // ignore; return the default value
        }

        return result;
    }

    /**
     * Appends spaces until the length reaches n and never truncates, so padRight("ab", 4) is "ab
     * "; padLeft does the same at the front.
     */
    public static String padRight(String s, int n) {
        final StringBuffer sb = new StringBuffer(s);
        while (sb.length() < n) {
            sb.append(' ');
        }
        return sb.toString();
    }

    public static String padLeft(String s, int n) {
        String temp = s;

        while (temp.length() < n) {
            temp = " " + temp;
        }
        return temp;
    }
}
