/*
 * Plain constants with no data; each names one countable exercise.
 */
package com.dradatro.android.pushup.model;

/**
 * The exercise an edition counts.
 */
public enum ExerciseType {
    PUSH_UP,
    BETTER_PULL_UP,
    SIT_UP,
    EVEN_BETTER_SIT_UP,
    BETTER_SQUAT
}
