/*
 * Immutable payload carrying the record count to beat; fixed at construction and only read through
 * getValue.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/** The record to beat, spoken when a record set starts. */
public class BeatRecordSpeakEvent {

    private final int value;

    public BeatRecordSpeakEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
