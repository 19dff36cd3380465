/*
 * A TimerTask that counts pause seconds up on the record screen. Each tick posts the display to
 * the UI thread, then increments.
 */
package com.dradatro.android.pushup.activities;

import java.util.TimerTask;

/**
 * Runs on the Timer thread, so the view update is posted to the UI thread. The first tick
 * shows 0, then the count climbs by one per second.
 */
final class PauseTimerTask extends TimerTask {
    final PushUpRecordActivity activity;
    /**
     * Read and increased only inside the posted Runnable, so every change happens on the UI
     * thread.
     */
    int secondsElapsed = 0;

    PauseTimerTask(PushUpRecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                // Shows the value before adding one, so ticks show 0:00, 0:01 and so on.
                PauseTimerTask.this.activity.restView.setText(PauseTimerTask.this.activity.formatCount(PauseTimerTask.this.secondsElapsed));
                PauseTimerTask.this.secondsElapsed++;
            }
        });
    }
}
