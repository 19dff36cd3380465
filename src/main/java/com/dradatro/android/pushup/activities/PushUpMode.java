/*
 * Names the two kinds of session the main screen can start.
 */
package com.dradatro.android.pushup.activities;

/**
 * The session the instruction dialog leads to: a record attempt or the training plan. Passed as
 * the "pushUpType" extra.
 */
public enum PushUpMode {
    RECORD,
    TRAINING
}
