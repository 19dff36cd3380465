/*
 * Serves both as the settings click listener and as the Facebook login listener. A click starts
 * the login with this object as callback, and a successful login stores the access token in the
 * user settings; a failed or cancelled login changes nothing.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.common.facebook.FacebookHelper;
import com.dradatro.android.common.facebook.FacebookLoginListener;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Connects the user's Facebook account: signs in and keeps the access token.
 */
final class SocialNetworkClickListener implements Preference.OnPreferenceClickListener, FacebookLoginListener {
    private final SettingsActivity activity;

    SocialNetworkClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Passing this as listener makes the login result come back to onLoginSucceeded or
        // onLoginFailed below.
        FacebookHelper.login(activity, this);
        return true;
    }

    @Override
    public void onLoginSucceeded(String accessToken, long userId) {
        // Only the token is stored; the user id handed along is not kept.
        PushUpViewModel.getInstance().getSettingsViewModel().getUserSettings().fbAccessToken.set(accessToken);
    }

    @Override
    public void onLoginFailed(boolean cancelled, Exception exception) {
    }
}
