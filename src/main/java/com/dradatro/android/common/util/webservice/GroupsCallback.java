/*
 * Listens for the answer to a groups request and only writes it to the log under the project's log
 * tag. On a failure it logs the status code and message. It stores nothing and shows nothing to
 * the user.
 */
package com.dradatro.android.common.util.webservice;

import android.app.Activity;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.common.util.logging.Log2;
import com.dradatro.android.webservice.callbacks.NetworkListener;

/**
 * Receives the signed-in user's groups after a registration; the app only logs them.
 */
public class GroupsCallback implements NetworkListener {

    final Activity activity;

    public GroupsCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(int statusCode, Object data) {
        Log2.i(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                activity.getLocalClassName() + ": groups " + data);
    }

    @Override
    public void onError(int statusCode, Exception exception, String message) {
        // A failure is only logged; the user sees nothing.
        Log2.w(ApplicationStatus.getInstance().getProjectConfiguration().getLogTag(),
                activity.getLocalClassName() + ": groups failed: " + statusCode + " " + message);
    }
}
