/*
 * A settings tap that finishes the settings activity and every activity below it in the task with
 * the same affinity.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;
import android.support.v4.app.ActivityCompat;

/**
 * Leaves the app: closes the settings and every screen below them.
 */
final class ExitClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    ExitClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ActivityCompat.finishAffinity(activity);
        return true;
    }
}
