/*
 * Points every Setting at the app's default SharedPreferences. It must run before any Setting is
 * read or written.
 */
package com.dradatro.android.common.util.settings;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Points every Setting at the app's default SharedPreferences, which the preference screens share.
 */
public final class SettingsInitializer {

    private SettingsInitializer() {
    }

    public static void initializeSetting(Context context) {
        // The application context is used, so the shared preferences object holds no activity.
        Setting.preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }
}
