/*
 * Keeps image files in an "images" folder under the app's internal cache directory, with no size
 * limit of its own.
 */
package com.dradatro.android.common.util;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;

import java.io.File;

/**
 * Image cache in the app's internal cache directory, for when the shared storage has none.
 */
public class InternalDiskCache extends UnlimitedDiskCache {

    public InternalDiskCache(Context context) {
        super(new File(context.getCacheDir(), "images"));
    }
}
