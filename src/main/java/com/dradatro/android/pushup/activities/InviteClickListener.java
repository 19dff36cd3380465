/*
 * On a tap, fills a plain-text share intent with the invite string, formatted with the app name
 * and the configured market URL. It then offers every app that accepts plain text through a
 * chooser.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pullup.lite.R;
import com.dradatro.android.pushup.FitnessAppConfiguration;

/**
 * Invites friends: shares the app's store link through any app the user picks.
 */
final class InviteClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    InviteClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The cast requires the app configuration to be a FitnessAppConfiguration; any other type
        // throws ClassCastException here.
        FitnessAppConfiguration configuration = (FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The invite string takes two arguments in this order: the app name, then the market URL.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.settings_invite_text, configuration.getAppName(activity), configuration.getMarketUrl()));
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.settings_invite)));
        return true;
    }
}
