/*
 * Immutable payload holding the push clip number, fixed at construction; the sender chooses the
 * number, unchecked here.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/** Which push clip to speak. */
public class PushMotivationEvent {

    private final int motivation;

    public PushMotivationEvent(int motivation) {
        this.motivation = motivation;
    }

    public int getMotivation() {
        return motivation;
    }
}
