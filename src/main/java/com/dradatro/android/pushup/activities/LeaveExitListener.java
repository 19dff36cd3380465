/*
 * The Exit button of the leave dialog. It stops the timers, removes the session, starts the main
 * screen as the task's stack and finishes the training screen.
 */
package com.dradatro.android.pushup.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.TaskStackBuilder;

/**
 * Exit in the leave dialog: the unfinished training is dropped, with the sets stored so far, and
 * the main screen opens.
 */
final class LeaveExitListener implements DialogInterface.OnClickListener {
    private final PushUpTrainingActivity activity;

    LeaveExitListener(PushUpTrainingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Timers stop first, so no pending countdown tick or autoFinish can call onAdvance on a
        // session that is being removed.
        this.activity.stopTimers();
        this.activity.discardSession();
        // TaskStackBuilder starts MainActivity as the root of the task, so the back key does not
        // return to the training.
        TaskStackBuilder.create(this.activity.getApplicationContext())
                .addNextIntent(new Intent(this.activity.getApplicationContext(), MainActivity.class)).startActivities();
        this.activity.finish();
    }
}
