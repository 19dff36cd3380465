/*
 * Forwards a click on the skip-pause button to the training screen's onAdvance, so the screen
 * moves on without waiting for the pause to run out.
 */
package com.dradatro.android.pushup.activities;

import android.view.View;

/**
 * The skip-pause button ends the pause now; the next set starts.
 */
final class SkipPauseClickListener implements View.OnClickListener {
    private final PushUpTrainingActivity activity;

    SkipPauseClickListener(PushUpTrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onAdvance();
    }
}
