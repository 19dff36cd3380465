/*
 * Reads the external storage state and paths through Environment. Cache paths are given only when
 * the storage is mounted and the app has a cache directory on it.
 */
package com.dradatro.android.common.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The shared storage: whether it is mounted, its path and the app's cache directory on it.
 */
public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean isStorageAvailable() {
        // Only the fully mounted, read-write state counts; a read-only mount does not.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Null when the shared storage is not mounted or has no cache directory for the app.
     */
    public static String getCacheDirPath(Context context) {
        // getExternalCacheDir can itself return null, so both cases end in null.
        File cacheDir = isStorageAvailable() ? context.getExternalCacheDir() : null;
        return cacheDir == null ? null : cacheDir.getAbsolutePath();
    }
}
