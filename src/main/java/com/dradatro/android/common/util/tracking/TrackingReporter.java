/*
 * Sends account milestones to the analytics service through one shared instance. A registration is
 * recorded as the event "registration".
 */
package com.dradatro.android.common.util.tracking;

import analytics.AnalyticsService;

/**
 * Reports the milestones of a user's account to the analytics service.
 */
public final class TrackingReporter {
    private static TrackingReporter instance;

    private TrackingReporter() {
    }

    public static synchronized TrackingReporter getInstance() {
        if (instance == null) {
            instance = new TrackingReporter();
        }
        return instance;
    }

    public void reportRegistration() {
        AnalyticsService.trackEvent("registration");
    }
}
