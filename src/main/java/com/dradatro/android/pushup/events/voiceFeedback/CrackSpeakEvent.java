/*
 * Immutable payload; the constructor takes any int, so keeping to 1 through 5 is up to the sender.
 */
package com.dradatro.android.pushup.events.voiceFeedback;

/** Which crack announcement to speak: 1 to 4, then 5 for the final burst. */
public class CrackSpeakEvent {

    private final int crackNr;

    public CrackSpeakEvent(int crackNr) {
        this.crackNr = crackNr;
    }

    public int getCrackNr() {
        return crackNr;
    }
}
