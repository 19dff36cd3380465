/*
 * Holds one open action in a static field; both methods lock on the class, so they never
 * interleave. finishRegistration does nothing without a preceding start and clears the field, so a
 * second finish does nothing either.
 */
package com.dradatro.android.common.elnetec;

import com.elnetec.android.app.Application;
import com.elnetec.apm.uem.mobile.android.ElnetecUEM;
import com.elnetec.apm.uem.mobile.android.UemAction;

/**
 * The app's side of the monitoring agent: times a registration as the action "Registration",
 * starting the agent with the app's settings first if it is not running.
 */
public final class ElnetecReporter {
    private static UemAction registration = null;

    private ElnetecReporter() {
    }

    public static synchronized void startRegistration() {
        if (ElnetecUEM.uemCaptureStatus() == -1) {
            ElnetecUEM.startup(Application.getAppInstance());
        }
        registration = ElnetecUEM.enterAction("Registration");
    }

    public static synchronized void finishRegistration() {
        if (registration != null) {
            registration.leaveAction();
            registration = null;
        }
    }
}
