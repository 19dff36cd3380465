/*
 * Array searches shared by the common code.
 */
package com.dradatro.android.common.util;

/**
 * Array helpers of the common code.
 */
public final class ArrayUtils {

    private ArrayUtils() {
    }

    /**
     * Whether the array holds an element equal to the value (null matches null).
     */
    public static boolean contains(Object[] array, Object value) {
        if (array != null) {
            for (Object element : array) {
                // The value's equals decides a match, so a subclass's own equality rules apply; a
                // null array is treated as holding nothing.
                if (value == null ? element == null : value.equals(element)) {
                    return true;
                }
            }
        }
        return false;
    }
}
