/*
 * A Handler on the main looper that the record screen messages when a set goes idle. On a message
 * it finishes the current set and starts the pause, unless the activity is gone or finishing.
 */
package com.dradatro.android.pushup.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradatro.android.common.util.logging.Log2;

import java.lang.ref.WeakReference;

/**
 * Ends the current set once no repetition was counted for seven seconds and switches to the pause.
 */
final class PauseHandler extends Handler {
    /**
     * Held weakly so a delayed message does not keep a destroyed activity alive.
     */
    private final WeakReference<PushUpRecordActivity> activityRef;

    PauseHandler(PushUpRecordActivity activity) {
        // The main looper makes sure the set and pause changes below always run on the UI thread.
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        PushUpRecordActivity activity = this.activityRef.get();
        // Once the activity is collected or finishing, the message is only logged and dropped.
        if (activity == null || activity.isFinishing()) {
            Log2.e("PushUpRecordActivity", "!!!PauseHandler::handleMessage - ativity is null || finishing!!!");
            return;
        }
        // The set must be closed before the pause starts, because startPause follows on from the
        // finished set.
        PushUpRecordActivity.finishSetAfterIdle(activity);
        PushUpRecordActivity.startPause(activity);
    }
}
