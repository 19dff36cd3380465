/*
 * Handles the No button of the rating prompt by switching the prompt off in the general settings,
 * recording when it was last shown, and then leaving the sharing screen through the activity's
 * session tracking.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

import com.dradatro.android.pushup.viewmodel.PushUpGeneralSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * No: the rating is not asked for again.
 */
final class RatingNoClickListener implements DialogInterface.OnClickListener {
    private final SocialSharingActivity activity;

    RatingNoClickListener(SocialSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both settings are written before the screen closes, so the choice is kept even though
        // the activity ends right after.
        PushUpGeneralSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
        settings.appRatingEnabled.set(Boolean.FALSE);
        settings.appRatingLastDisplayTime.set(Long.valueOf(System.currentTimeMillis()));
        this.activity.trackSessionAndReturnToMain();
    }
}
