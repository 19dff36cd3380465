package com.dradatro.android.pushup.events.voiceFeedback;

/** A set has ended and the pause begins. */
public class RestNowSpeakEvent {
}
