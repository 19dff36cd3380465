/*
 * On a tap, opens the store page for the app id that ProHelper reports.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.util.MarketUtil;
import com.dradatro.android.pushup.pro.ProHelper;

/**
 * Opens this app's page in the store, where it can be rated.
 */
final class RateUsClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    RateUsClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The id comes from ProHelper, so the page that opens follows the id for the edition that
        // is running.
        MarketUtil.openMarketPage(activity, ProHelper.getInstance().getAppId());
        return true;
    }
}
