/*
 * Immutable payload holding the clip number; the constructor accepts any int, so the sender picks
 * a valid one.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/** Which motivation clip to speak. */
public class MotivationEvent {

    private final int motivation;

    public MotivationEvent(int motivation) {
        this.motivation = motivation;
    }

    public int getMotivation() {
        return motivation;
    }
}
