/*
 * Answers a tap on the about entry in settings with a plain dialog. Its message is the configured
 * app name and the version name, joined by a space. The OK button has no listener, so it only
 * closes the dialog.
 */
package com.dradatro.android.pushup.activities;

import android.app.AlertDialog;
import android.preference.Preference;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.AppInfo;
import com.dradatro.android.pullup.lite.R;

/**
 * Shows the app's name and version.
 */
final class AboutClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    AboutClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        new AlertDialog.Builder(activity).setTitle(R.string.settings_about)
                .setMessage(ApplicationStatus.getInstance().getAppConfiguration().getAppName(activity) + " " + AppInfo.getVersionName(activity))
                .setPositiveButton(android.R.string.ok, null).show();
        // Returning true marks the click as handled, so the preference runs no default action of
        // its own.
        return true;
    }
}
