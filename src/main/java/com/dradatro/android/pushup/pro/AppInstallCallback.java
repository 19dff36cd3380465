/*
 * Network listener that only writes a log line under the app's shared tag: info with the package
 * name on success, a warning with status code and message on failure.
 */
package com.dradatro.android.pushup.pro;

import android.content.Context;
import android.util.Log;

import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Logs the outcome of the "app_install" event sent on the first start.
 */
class AppInstallCallback implements NetworkListener {

    final Context context;

    AppInstallCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        Log.i("dradatroFitnessApps", "app_install event sent for " + context.getPackageName());
    }

    @Override
    public void onError(int statusCode, Exception exception, String message) {
        // The exception itself is not logged, only the status and the message.
        Log.w("dradatroFitnessApps", "app_install event failed: " + statusCode + " " + message);
    }
}
