/*
 * Holds the activity it was built for and, on any click, passes it to
 * RegistrationBenefitsActivity's static completeRegistration; the clicked view is ignored.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

/**
 * The registration benefits' main button: the registration is done.
 */
class PrimaryButtonClickListener implements View.OnClickListener {
    final RegistrationBenefitsActivity activity;

    PrimaryButtonClickListener(RegistrationBenefitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        RegistrationBenefitsActivity.completeRegistration(activity);
    }
}
