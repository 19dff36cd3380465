/*
 * Writes an int as plain ASCII digits.
 */
package com.dradatro.android.common.util;

/**
 * Writes a number the way the speech engines name their clips: plain digits, whatever the device's
 * locale (so 20 is always "20").
 */
public class NumberFormatter {

    public String format(int number) {
        // Integer.toString never uses locale digits or grouping, so 1000 is "1000".
        return Integer.toString(number);
    }
}
