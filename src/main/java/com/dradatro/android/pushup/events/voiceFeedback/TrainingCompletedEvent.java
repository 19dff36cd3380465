package com.dradatro.android.pushup.events.voiceFeedback;

/** The last set of the training plan is done. */
public class TrainingCompletedEvent {
}
