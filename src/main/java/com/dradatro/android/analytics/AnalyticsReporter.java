package com.dradatro.android.analytics;

/**
 * Reports an app's use to analytics.
 */
public interface AnalyticsReporter {
}
