/*
 * Opens the referral shop address taken from the app configuration in whatever app handles
 * ACTION_VIEW for it.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.dradatro.android.pushup.FitnessAppConfiguration;

/**
 * Opens the referral shop in the device's language.
 */
final class ShopClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    ShopClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // If no installed app can show the address, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FitnessAppConfiguration.getReferralShopUrl())));
        return true;
    }
}
