package com.dradatro.android.common.util.tracking;

/**
 * The tracker an app's configuration hands out.
 */
public interface Tracker {
}
