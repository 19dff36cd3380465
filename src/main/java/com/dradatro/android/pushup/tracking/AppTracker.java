package com.dradatro.android.pushup.tracking;

import com.dradatro.android.common.util.tracking.Tracker;

/**
 * The exercise apps' tracker.
 */
public class AppTracker implements Tracker {
}
