/*
 * Ties the leave dialog's cancel (back key or a touch outside) to the shared resume step.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;

/**
 * The leave dialog was dismissed: the training goes on, as with Continue.
 */
final class LeaveCancelListener implements DialogInterface.OnCancelListener {
    private final PushUpTrainingActivity activity;

    LeaveCancelListener(PushUpTrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Shares LeaveContinueListener's resume, so cancelling and pressing Continue always behave
        // the same way.
        LeaveContinueListener.resume(this.activity);
    }
}
