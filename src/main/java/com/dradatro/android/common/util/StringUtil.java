/*
 * String array search by equals.
 */
package com.dradatro.android.common.util;

public final class StringUtil {

    private StringUtil() {
    }

    /** Whether the array holds a string equal to value. */
    public static boolean contains(String[] values, String value) {
        for (String candidate : values) {
            // The array element's equals decides, so a null value never matches.
            if (candidate.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
