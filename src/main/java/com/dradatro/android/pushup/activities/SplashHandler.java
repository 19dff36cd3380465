/*
 * Main-thread handler that, together with StageLoadCallback, decides when the splash screen goes.
 * Both set one of two static flags on Splashscreen and call dismissWhenReady, so whichever of
 * message 1 and the load callback arrives last does the dismissal.
 */
package com.dradatro.android.pushup.activities;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 marks the splash screen's minimum time as over. The splash screen is dismissed once that
 * time is over and the stage is loaded, whichever comes last; once over, the time does not hold up a
 * later start in the same process.
 */
final class SplashHandler extends Handler {
    private final Splashscreen splashscreen;

    SplashHandler(Splashscreen splashscreen) {
        // Bound to the main looper, so handleMessage and dismissWhenReady run on the UI thread
        // that also runs StageLoadCallback.
        super(Looper.getMainLooper());
        this.splashscreen = splashscreen;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == 1) {
            Splashscreen.initialized = true;
            dismissWhenReady(splashscreen);
        }
    }

    static void dismissWhenReady(Splashscreen splashscreen) {
        // Both flags must be true; the first of the two callers to arrive finds one of them still
        // false and returns.
        if (Splashscreen.initialized && Splashscreen.finishedLoading) {
            // Resetting finishedLoading before dismissing makes a repeated call a no-op, while
            // initialized stays true for the rest of the process.
            Splashscreen.finishedLoading = false;
            Splashscreen.dismissSplashscreen(splashscreen);
        }
    }
}
