/*
 * On a tap, checks the app setting that asks for a login before promo codes. A logged-out user is
 * then sent to login; everyone else goes to the store's redeem page.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.pushup.viewmodel.PushUpSettingsViewModel;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Promo codes are redeemed in the store; where the server asks for a login first, a logged-out user
 * is sent to the login selection instead.
 */
final class PromoCodeClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    PromoCodeClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        PushUpSettingsViewModel settings = PushUpViewModel.getInstance().getSettingsViewModel();
        // Login is demanded only when the setting is on and the user is logged out; if either is
        // false, the redeem page opens.
        if (settings.getAppSettings().loginRequiredForPromoCode.get() && !settings.getUserSettings().isUserLoggedIn()) {
            activity.startActivity(new Intent(activity, LoginSelectionActivity.class));
        } else {
            // Opens the store's redeem address with ACTION_VIEW in whichever app handles it.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/redeem")));
        }
        return true;
    }
}
