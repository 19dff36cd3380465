/*
 * Main-thread handler that turns message 0 into a call to the training screen's finishSet; the
 * other activity reference is only used to check whether the screen is finishing.
 */
package com.dradatro.android.pushup.activities;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 advances the training plan by one entry on the main thread, unless the screen is
 * going away.
 */
final class TrainingHandler extends Handler {
    private final Activity activity;
    private final PushUpTrainingActivity training;

    TrainingHandler(Activity activity, PushUpTrainingActivity training) {
        // The main looper makes finishSet run on the UI thread, even when the message is sent from
        // another thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.training = training;
    }

    @Override
    public void handleMessage(Message msg) {
        // Other message codes are ignored, and a message that arrives while the activity is
        // finishing is dropped.
        if (msg.what == 0 && !this.activity.isFinishing()) {
            this.training.finishSet();
        }
    }
}
