/*
 * Constant names serve as the stored sessions.type values that getNextTrainingDay queries.
 */
package com.dradatro.android.pushup.data;

/**
 * The two kinds of session: an open-ended record attempt or a session of the training plan.
 */
public enum SessionType {
    RECORD,
    TRAINING
}
