package com.dradatro.android.pushup.activities;

/**
 * The filter the history screen shows its sessions by.
 */
public enum HistoryFilter {
}
