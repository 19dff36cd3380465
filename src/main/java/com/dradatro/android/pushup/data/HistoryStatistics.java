/*
 * A mutable holder of two public counters with no logic of its own; both start at 0.
 */
package com.dradatro.android.pushup.data;

/**
 * Totals of the saved sessions in a period: repetitions and the number of days trained on.
 */
public class HistoryStatistics {
    public int pushUpCount;
    public int dayCount;
}
