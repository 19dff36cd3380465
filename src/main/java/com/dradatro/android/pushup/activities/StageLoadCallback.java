/*
 * Marks the stage as loaded and asks SplashHandler to dismiss; the splash screen goes now only if
 * its minimum time is also over, otherwise message 1 does it later.
 */
package com.dradatro.android.pushup.activities;

import com.dradatro.android.pushup.data.PushUpDatabase;

/**
 * Runs on the main thread once the database has loaded the stage, and lets the splash screen go on.
 */
final class StageLoadCallback implements Runnable {
    private final Splashscreen splashscreen;

    StageLoadCallback(Splashscreen splashscreen, PushUpDatabase database) {
        this.splashscreen = splashscreen;
    }

    public void run() {
        Splashscreen.finishedLoading = true;
        SplashHandler.dismissWhenReady(splashscreen);
    }
}
