/*
 * OK button of the stop dialog: dismisses the dialog while the activity is still running, then
 * ends the training through finishTraining.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

/**
 * OK in the stop dialog: ends and stores the session.
 */
final class StopOkListener implements DialogInterface.OnClickListener {
    final PushUpRecordActivity owner;

    StopOkListener(PushUpRecordActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogWrapper, int which) {
        if (this.owner != null && !this.owner.isFinishing() && dialogWrapper != null) {
            // The IllegalArgumentException dismiss may throw for a detached window is swallowed,
            // so finishTraining is still reached.
            try {
                dialogWrapper.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
        // Called after dismissing the dialog because finishTraining finishes the activity.
        this.owner.finishTraining();
    }
}
