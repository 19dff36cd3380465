/*
 * Stores the context and display name it is built with; AnalyticsReporter declares no methods, so
 * construction is all this class does.
 */
package com.dradatro.android.common.analytics;

import android.content.Context;

import com.dradatro.android.analytics.AnalyticsReporter;

/**
 * The analytics reporter of one app, named by its display name.
 */
public class AppAnalyticsReporter implements AnalyticsReporter {
    private final Context context;
    private final String appName;

    public AppAnalyticsReporter(Context context, String appName) {
        this.context = context;
        this.appName = appName;
    }
}
