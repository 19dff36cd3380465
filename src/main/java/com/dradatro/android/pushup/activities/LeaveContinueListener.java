/*
 * The Continue button of the leave dialog. Its static resume step is also used by the cancel
 * listener.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

/**
 * Continue in the leave dialog: the training goes on where leaving stopped it.
 */
final class LeaveContinueListener implements DialogInterface.OnClickListener {
    private final PushUpTrainingActivity activity;

    LeaveContinueListener(PushUpTrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        resume(this.activity);
    }

    /**
     * Runs the stopped pause countdown on, or advances a set whose count reached 0 before the
     * dialog stopped its advance.
     */
    static void resume(PushUpTrainingActivity activity) {
        // A pause takes priority: its countdown restarts from the countdownValue it was stopped
        // at, rather than from the full length.
        if (activity.pauseActive) {
            activity.startPauseTimer();
        } else if (activity.setActive && activity.currentCount == 0) {
            activity.onAdvance();
        }
    }
}
