/*
 * Used only once. On its first connection it unbinds itself, queues a delayed message on the
 * splash screen's handler, and moves the splash screen straight on.
 */
package com.dradatro.android.pushup.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * The connection to the lite edition's share service on a pro build's first start: once it is made,
 * the splash screen lets it go and goes on to its next screen.
 */
final class DatabaseShareConnection implements ServiceConnection {
    private final Splashscreen splashscreen;

    DatabaseShareConnection(Splashscreen splashscreen) {
        this.splashscreen = splashscreen;
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        // The connection is dropped inside its own callback, so the binding never outlives this
        // first connect.
        splashscreen.unbindService(this);
        // Message 1 is queued half a second from now, while proceedToNextScreen below runs at
        // once.
        splashscreen.splashHandler.sendEmptyMessageDelayed(1, 500L);
        splashscreen.proceedToNextScreen();
    }

    /**
     * Nothing to do here, because the connection is already unbound when it connects.
     */
    public void onServiceDisconnected(ComponentName name) {
    }
}
