package com.dradatro.android.pushup.events.voiceFeedback;

/** A new record was set. */
public class CongratulationsRecordSpeakEvent {
}
