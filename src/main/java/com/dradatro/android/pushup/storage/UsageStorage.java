/*
 * Singleton over the private "usage" preferences file, created from the application context so no
 * activity is held. A missing key reads as false, so the hints show on a first run.
 */
package com.dradatro.android.pushup.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the usage hints (how a session counts) were shown; until then, and after
 * clear, they are shown before a session.
 */
public class UsageStorage {
    private static final String KEY_USAGE_SHOWN = "usageShown";
    private static UsageStorage instance;

    private final SharedPreferences preferences;

    private UsageStorage(Context context) {
        this.preferences = context.getSharedPreferences("usage", Context.MODE_PRIVATE);
    }

    public static synchronized UsageStorage getInstance(Context context) {
        if (instance == null) {
            instance = new UsageStorage(context.getApplicationContext());
        }
        return instance;
    }

    public void clear() {
        // Clears the whole file, not just the one key; commit writes synchronously before
        // returning.
        this.preferences.edit().clear().commit();
    }

    public boolean shouldShowUsage() {
        return !this.preferences.getBoolean(KEY_USAGE_SHOWN, false);
    }

    public void setUsageShown() {
        // commit blocks until written, so a read right after sees true.
        this.preferences.edit().putBoolean(KEY_USAGE_SHOWN, true).commit();
    }
}
