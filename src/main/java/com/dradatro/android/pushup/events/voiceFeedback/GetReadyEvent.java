package com.dradatro.android.pushup.events.voiceFeedback;

/** The countdown before the next set has started. */
public class GetReadyEvent {
}
