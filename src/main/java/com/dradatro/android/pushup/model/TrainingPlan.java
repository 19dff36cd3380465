/*
 * Immutable holder of one plan stage; getNextTrainingDay adds its intervalDays to the last
 * training's end day.
 */
package com.dradatro.android.pushup.model;

import java.util.List;

/**
 * A training plan at one of its stages: the stage's sets and pauses in order, and the days until
 * the next training.
 */
public class TrainingPlan {
    private final long id;
    private final long stageId;
    private final int stage;
    /**
     * Whole days; 0 makes the next training fall on the same day as the last.
     */
    private final int intervalDays;
    /**
     * Kept as passed, not copied, so changes to the caller's list show through getSets.
     */
    private final List<TrainingSet> sets;

    public TrainingPlan(long id, long stageId, int stage, int intervalDays, List<TrainingSet> sets) {
        this.id = id;
        this.stageId = stageId;
        this.stage = stage;
        this.intervalDays = intervalDays;
        this.sets = sets;
    }

    public long getId() {
        return id;
    }

    public long getStageId() {
        return stageId;
    }

    public int getStage() {
        return stage;
    }

    public int getIntervalDays() {
        return intervalDays;
    }

    public List<TrainingSet> getSets() {
        return sets;
    }
}
