/*
 * Constant names become event names, lowercased by AppTracker, e.g. session_training.
 */
package com.dradatro.android.pushup.tracking;

/**
 * The kinds of session the tracker tells apart.
 */
public enum AnalyticsSessionType {
    Training,
    Record
}
