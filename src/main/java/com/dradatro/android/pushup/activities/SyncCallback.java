/*
 * Network listener for the device registration. On success it hands an AppSettings payload to
 * Splashscreen.applyAppSettings; a failure is only logged.
 */
package com.dradatro.android.pushup.activities;

import at.dradatro.server.comm.resources.data.settings.AppSettings;

import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Applies the app settings the server answers a device registration with.
 */
final class SyncCallback implements NetworkListener {
    SyncCallback(Splashscreen splashscreen) {
    }

    public void onSuccess(int statusCode, Object data) {
        // Any other payload type, null included, is ignored.
        if (data instanceof AppSettings) {
            Splashscreen.applyAppSettings((AppSettings) data);
        }
    }

    public void onError(int statusCode, Exception exception, String message) {
        // The log line carries the status code and message; the exception itself is not passed to
        // the log.
        Log2.w("fitnessApps", "SyncCallback: device registration failed, " + statusCode + " " + message);
    }
}
