/*
 * Sends one analytics event per call, named by the flow state and the simple class name of the
 * activity given at construction.
 */
package com.dradatro.android.common.ui.helper;

import android.app.Activity;

import analytics.AnalyticsService;

/**
 * Reports a registration flow's start and its end, completed or cancelled, to the analytics service.
 */
public class RegistrationFlowHelper {
    private final Activity activity;

    public RegistrationFlowHelper(Activity activity) {
        this.activity = activity;
    }

    public void start() {
        report("started");
    }

    public void cancel() {
        report("cancelled");
    }

    public void complete() {
        report("completed");
    }

    private void report(String state) {
        // For example, start() from Register4Activity sends
        // "registration_flow_started/Register4Activity".
        AnalyticsService.trackEvent("registration_flow_" + state + "/" + activity.getClass().getSimpleName());
    }
}
