/*
 * Makes the benefits screen's second button behave exactly like the back key, by calling the
 * activity's back handling.
 */
package com.dradatro.android.common.ui.activities;

import android.view.View;

/**
 * The registration benefits' second button: leave them, as back does.
 */
class SecondaryButtonClickListener implements View.OnClickListener {
    final RegistrationBenefitsActivity activity;

    SecondaryButtonClickListener(RegistrationBenefitsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
