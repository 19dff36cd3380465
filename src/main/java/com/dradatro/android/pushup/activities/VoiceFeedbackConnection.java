/*
 * An empty ServiceConnection the screens bind and unbind with, so its only effect is the binding
 * itself.
 */
package com.dradatro.android.pushup.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A session screen's or the result screen's hold on the voice coaching (VoiceFeedbackService): each
 * binds in onCreate and unbinds in onDestroy, so the service runs from the session's start until
 * the last of them closes (the result screen binds before the session screen it follows goes).
 * The service is reached through events only, so the connection does nothing.
 */
final class VoiceFeedbackConnection implements ServiceConnection {

    /**
     * The binder is not kept; unbindService needs the same connection instance that was used to
     * bind.
     */
    public void onServiceConnected(ComponentName name, IBinder service) {
    }

    public void onServiceDisconnected(ComponentName name) {
    }
}
