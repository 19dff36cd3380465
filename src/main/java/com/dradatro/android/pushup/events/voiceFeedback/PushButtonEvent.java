package com.dradatro.android.pushup.events.voiceFeedback;

/** The user pressed the counting button. */
public class PushButtonEvent {
}
