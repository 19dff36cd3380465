/*
 * On a tap, opens the URL held in a string resource in whichever app handles ACTION_VIEW for it.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.dradatro.android.pullup.lite.R;

/**
 * Opens the makers' Facebook page, where it can be liked.
 */
final class LikeClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    LikeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The address comes from resources, not from code, so it can change without touching this
        // class.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.settings_like_url))));
        return true;
    }
}
