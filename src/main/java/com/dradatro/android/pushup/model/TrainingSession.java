/*
 * Immutable record of one stored session, record or training, built once with all its values and
 * only read afterwards through the getters.
 */
package com.dradatro.android.pushup.model;

import com.dradatro.android.pushup.data.SessionType;

/**
 * A stored session. The elapsed time is the time spent in its sets, pauses left out.
 */
public class TrainingSession {
    private final long id;
    private final SessionType type;
    private final long startTime;
    private final long endTime;
    /**
     * Kept apart from startTime and endTime, so it can be shorter than their difference.
     */
    private final long elapsedTime;
    private final int repetitions;
    /**
     * For a session with a single set, this equals repetitions.
     */
    private final int bestSet;

    public TrainingSession(long id, SessionType type, long startTime, long endTime, long elapsedTime, int repetitions,
            int bestSet) {
        this.id = id;
        this.type = type;
        this.startTime = startTime;
        this.endTime = endTime;
        this.elapsedTime = elapsedTime;
        this.repetitions = repetitions;
        this.bestSet = bestSet;
    }

    public long getId() {
        return id;
    }

    public SessionType getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getRepetitions() {
        return repetitions;
    }

    /** The most repetitions in one of its sets. */
    public int getBestSet() {
        return bestSet;
    }
}
