/*
 * Reports screen starts and stops to the analytics service through one shared instance. Each
 * screen is named by its activity's simple class name.
 */
package com.dradatro.android.common.util.tracking;

import android.app.Activity;

import analytics.AnalyticsService;

/**
 * Reports each screen's start and stop to the analytics service.
 */
public final class ActivityTracker {
    private static ActivityTracker instance;

    private ActivityTracker() {
    }

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void onActivityStarted(Activity activity) {
        // Two activities with the same simple name in different packages are reported as the same
        // screen.
        AnalyticsService.screenStarted(activity.getClass().getSimpleName());
    }

    public void onActivityStopped(Activity activity) {
        AnalyticsService.screenStopped(activity.getClass().getSimpleName());
    }

    /**
     * Reports whether the user left the terms screen having accepted the terms.
     */
    public void reportTermsAccepted(boolean accepted) {
        // Each outcome is sent as a separate event name rather than as a parameter.
        AnalyticsService.trackEvent(accepted ? "terms_accepted" : "terms_not_accepted");
    }
}
