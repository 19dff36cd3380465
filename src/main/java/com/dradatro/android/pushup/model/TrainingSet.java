/*
 * Immutable value set once in the constructor; TrainingPlan holds a list of these in plan order.
 */
package com.dradatro.android.pushup.model;

import com.dradatro.android.pushup.data.SetType;

/**
 * One entry of a training plan stage: the repetitions of a set, or the seconds of a pause.
 */
public class TrainingSet {
    private final SetType type;
    private final int reps;

    public TrainingSet(SetType type, int reps) {
        this.type = type;
        this.reps = reps;
    }

    public SetType getType() {
        return type;
    }

    public int getReps() {
        return reps;
    }
}
