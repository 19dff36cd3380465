/*
 * Handles the Later button of the rating prompt: only the time of this showing is recorded, then
 * the sharing screen is left through session tracking.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Later: the rating is asked for again at a later session count.
 */
final class RatingReminderClickListener implements DialogInterface.OnClickListener {
    private final SocialSharingActivity activity;

    RatingReminderClickListener(SocialSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // appRatingEnabled is left as it is, so the prompt stays switched on; only the display
        // time changes.
        PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings().appRatingLastDisplayTime
                .set(Long.valueOf(System.currentTimeMillis()));
        this.activity.trackSessionAndReturnToMain();
    }
}
