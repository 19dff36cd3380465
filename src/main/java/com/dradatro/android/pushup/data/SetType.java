/*
 * Plain constants; TrainingSet.getType returns one to tell the entries apart.
 */
package com.dradatro.android.pushup.data;

/**
 * An entry of a session or a training plan: a set of repetitions or a pause (its value in seconds).
 */
public enum SetType {
    SET,
    PAUSE
}
