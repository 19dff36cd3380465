/*
 * A settings tap that logs the user out when they are logged in. In every case it then opens the
 * login selection screen.
 */
package com.dradatro.android.pushup.activities;

import android.content.Intent;
import android.preference.Preference;

import com.dradatro.android.common.ui.activities.LoginSelectionActivity;
import com.dradatro.android.common.viewmodel.User;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Logs the user out when logged in, and opens the login selection either way.
 */
final class LoginClickListener implements Preference.OnPreferenceClickListener {
    private final SettingsActivity activity;

    LoginClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        User user = PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings();
        if (user.isUserLoggedIn()) {
            // The user is reset and the preference refreshed before the login screen opens, so
            // settings already shows the logged-out state on return.
            user.resetUser();
            activity.updateLoginPreference();
        }
        // Reached whether or not a logout happened; a logged-out user goes straight to login.
        activity.startActivity(new Intent(activity, LoginSelectionActivity.class));
        return true;
    }
}
