/*
 * Reports true from SDK level 11 upward and false below, going by the running platform's level
 * alone.
 */
package com.dradatro.android.common.ui.helper;

import android.os.Build;

/**
 * Whether the platform runs view property animations (API 11 and up).
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }
}
