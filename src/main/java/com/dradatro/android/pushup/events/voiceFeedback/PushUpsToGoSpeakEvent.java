/*
 * Immutable payload: the remaining repetition count, set in the constructor and only read
 * afterwards.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/** The repetitions to go in a training set. */
public class PushUpsToGoSpeakEvent {

    private final int value;

    public PushUpsToGoSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
