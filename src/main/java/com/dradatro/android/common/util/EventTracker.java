/*
 * One lazily created instance forwards events to the analytics service as a single
 * "category/action" name.
 */
package com.dradatro.android.common.util;

import analytics.AnalyticsService;

/**
 * Reports events, named by category and action, to the analytics service.
 */
public final class EventTracker {
    private static EventTracker instance;

    private EventTracker() {
    }

    /**
     * Synchronized so that two threads calling first cannot create two instances.
     */
    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void trackEvent(String category, String action) {
        // For example, category "share" and action "twitter" send "share/twitter".
        AnalyticsService.trackEvent(category + "/" + action);
    }
}
