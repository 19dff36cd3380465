/*
 * Immutable payload: the count to speak, fixed once in the constructor.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/** A repetition count to speak. */
public class PushSpeakEvent {

    private final int value;

    public PushSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
