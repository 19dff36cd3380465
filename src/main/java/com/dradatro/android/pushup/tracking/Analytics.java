/*
 * Lazily created singleton that forwards to the static AnalyticsService; the API key is read from
 * the FitnessAppConfiguration on each call, so the app configuration has to be of that type or the
 * cast fails.
 */
package com.dradatro.android.pushup.tracking;

import android.content.Context;
import android.text.TextUtils;

import com.dradatro.android.common.ApplicationStatus;
import com.dradatro.android.pushup.FitnessAppConfiguration;

import analytics.AnalyticsService;

/**
 * The app's analytics: a session with the analytics service under the configuration's API key, and the
 * events the app reports to it.
 */
public final class Analytics {
    private static Analytics instance;

    private Analytics() {
    }

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    /**
     * True when the app has a key for the analytics service.
     */
    public static boolean isEnabled(Context context) {
        // TextUtils.isEmpty covers both a null and an empty key.
        return !TextUtils.isEmpty(getApiKey());
    }

    public void start(Context context) {
        // Starts the session with whatever key getApiKey returns; checking isEnabled first is left
        // to callers.
        AnalyticsService.startSession(context, getApiKey());
    }

    public void trackEvent(String event) {
        AnalyticsService.trackEvent(event);
    }

    private static String getApiKey() {
        return ((FitnessAppConfiguration) ApplicationStatus.getInstance().getAppConfiguration()).getApiKey();
    }
}
