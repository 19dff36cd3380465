/*
 * Returns a mutable ARGB_8888 copy with a half-transparent black layer drawn over it; the input
 * bitmap is left as it was.
 */
package com.dradatro.android.common.ui.helper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Prepares a background image for text on top of it: a copy dimmed to half its brightness.
 */
public final class BitmapHelper {

    private BitmapHelper() {
    }

    public static Bitmap process(Bitmap bitmap) {
        // Drawing needs a mutable bitmap, which is why the copy is taken with the mutable flag.
        Bitmap result = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        new Canvas(result).drawARGB(128, 0, 0, 0);
        return result;
    }
}
