/*
 * Handles the Rate now button of the rating prompt. It switches the prompt off, records the
 * display time, opens the store page and then leaves the sharing screen.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

import com.dradatro.android.common.util.MarketUtil;
import com.dradatro.android.pushup.viewmodel.PushUpGeneralSettings;
import com.dradatro.android.pushup.viewmodel.PushUpViewModel;

/**
 * Rate now: opens the app's store page; the rating is not asked for again.
 */
final class RatingRateClickListener implements DialogInterface.OnClickListener {
    private final SocialSharingActivity activity;

    RatingRateClickListener(SocialSharingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        PushUpGeneralSettings settings = PushUpViewModel.getInstance().getSettingsViewModel().getGeneralSettings();
        // These are the same two writes as the No button, so the prompt stays off whether or not
        // the user really rates.
        settings.appRatingEnabled.set(Boolean.FALSE);
        settings.appRatingLastDisplayTime.set(Long.valueOf(System.currentTimeMillis()));
        // The store page opens before the screen closes; the activity serves as the context and
        // its own package name picks the page.
        MarketUtil.openMarketPage(this.activity, this.activity.getPackageName());
        this.activity.trackSessionAndReturnToMain();
    }
}
