/*
 * Change listener for the usage statistics switch. It stores the new state in the general settings
 * and starts the Analytics session only when the switch turns on.
 */
package com.dradatro.android.pushup.activities;

import android.preference.Preference;

import com.dradatro.android.pushup.tracking.Analytics;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * The usage statistics switch: keeps the choice and starts the analytics session when switched on.
 */
final class SessionMonitorChangeListener implements Preference.OnPreferenceChangeListener {
    private final SettingsActivity activity;

    SessionMonitorChangeListener(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a Boolean, as a switch or check box preference delivers; any other type
        // makes the cast throw.
        PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().sessionMEnabled.set((Boolean) newValue);
        // Turning the switch off only stores false; nothing here stops a session already running.
        if ((Boolean) newValue) {
            Analytics.getInstance().start(activity);
        }
        // Returning true lets the preference keep its new state as well.
        return true;
    }
}
