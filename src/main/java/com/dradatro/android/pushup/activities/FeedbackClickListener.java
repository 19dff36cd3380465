/*
 * Builds a mail intent on a tap in settings. The address comes from a string resource, and the
 * subject is the configured app name plus the version name. The user then picks the mail app from
 * a chooser.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.AppInfo;
import com.dradatro.android.pullup.lite.R;

/**
 * Writes an e-mail to the app's makers, naming the app and its version in the subject.
 */
final class FeedbackClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    FeedbackClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // ACTION_SENDTO with a mailto: URI limits the handlers to mail apps, rather than every app
        // that can send.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.settings_feedback_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, ApplicationStatus.getInstance().getAppConfiguration().getAppName(activity) + " " + AppInfo.getVersionName(activity));
        // The chooser makes the user pick an app each time, under the feedback title, instead of
        // using a remembered default.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.settings_feedback)));
        return true;
    }
}
