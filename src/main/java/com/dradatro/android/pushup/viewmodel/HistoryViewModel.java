/*
 * Holds the history screen's state: the chosen filter, month, year and stage, a record value, the
 * loaded statistics, and an initialized flag that callers set themselves. reset returns each
 * number to -1 and each object to null, and the constructor starts from that state. Two figures
 * are derived from the statistics on demand.
 */
package com.dradatro.android.pushup.viewmodel;

import com.dradatro.android.pushup.activities.HistoryFilter;
import com.dradatro.android.pushup.data.HistoryStatistics;
import com.dradatro.android.pushup.util.ExerciseHelper;

public class HistoryViewModel {
    private HistoryFilter filter;
    private boolean initialized;
    private int month;
    private int record;
    private int stageId;
    private HistoryStatistics stats;
    private int year;

    public HistoryViewModel() {
        reset();
    }

    /**
     * Clears initialized as well, so isInitialized stays false after a reset until a caller sets
     * it again.
     */
    public void reset() {
        this.stats = null;
        this.filter = null;
        this.month = -1;
        this.year = -1;
        this.stageId = -1;
        this.record = -1;
        this.initialized = false;
    }

    public boolean isInitialized() {
        return this.initialized;
    }

    public int getRecord() {
        return this.record;
    }

    public void setRecord(int record) {
        this.record = record;
    }

    public HistoryStatistics getStats() {
        return this.stats;
    }

    public void setStats(HistoryStatistics stats) {
        this.stats = stats;
    }

    public HistoryFilter getFilter() {
        return this.filter;
    }

    public void setFilter(HistoryFilter filter) {
        this.filter = filter;
    }

    public int getMonth() {
        return this.month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return this.year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getStageId() {
        return this.stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    /**
     * Returns -1 while no statistics are loaded; otherwise ExerciseHelper converts the total
     * push-up count to calories.
     */
    public int getCalories() {
        return this.stats == null ? -1 : ExerciseHelper.caloriesForReps(this.stats.pushUpCount);
    }

    /**
     * Integer average, truncated: 125 push-ups over 4 days gives 31. Returns -1 with no statistics
     * and 0 when dayCount is zero, which avoids dividing by zero.
     */
    public int getPushUpsPerDay() {
        return this.stats == null ? -1 : this.stats.dayCount > 0 ? this.stats.pushUpCount / this.stats.dayCount : 0;
    }
}
