/*
 * Cancel button of the stop dialog. It resumes whatever the dialog interrupted, then dismisses the
 * dialog while the activity is still running.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

/**
 * Cancel in the stop dialog: the stopped countdown runs on, and a running set again ends 7000 ms
 * after its last repetition.
 */
final class StopCancelListener implements DialogInterface.OnClickListener {
    final PushUpRecordActivity owner;

    StopCancelListener(PushUpRecordActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogWrapper, int which) {
        // A running countdown takes precedence over a running set; when neither is active, only
        // the dialog is dismissed.
        if (this.owner.countdownActive) {
            this.owner.hidePauseViews();
            this.owner.startPauseTimer();
        } else if (this.owner.setActive) {
            // Requeues message 0 on autoFinishHandler, so the set ends by itself 7000 ms from now
            // unless another repetition arrives.
            this.owner.autoFinishHandler.sendEmptyMessageDelayed(0, 7000);
        }
        if (this.owner != null && !this.owner.isFinishing() && dialogWrapper != null) {
            try {
                // dismiss can throw IllegalArgumentException when the dialog's window is no longer
                // attached; the dialog is gone then anyway, so it is ignored.
                dialogWrapper.dismiss();
            } catch (IllegalArgumentException e) {
            }
        }
    }
}
