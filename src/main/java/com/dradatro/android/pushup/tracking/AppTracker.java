/*
 * Tracker holding a static helper that builds session event names and sends them through the
 * Analytics singleton.
 */
package com.dradatro.android.pushup.tracking;

import com.dradatro.android.common.util.tracking.Tracker;

import java.util.Locale;

/**
 * The exercise apps' tracker.
 */
public class AppTracker implements Tracker {

    /** Reports a finished session of the kind, e.g. "session_training", with "_empty" when it had no repetitions. */
    public static void trackSession(AnalyticsSessionType type, boolean withRepetitions) {
        // Locale.US keeps the lowercased name the same on every device.
        Analytics.getInstance().trackEvent("session_" + type.name().toLowerCase(Locale.US) + (withRepetitions ? "" : "_empty"));
    }
}
