/*
 * Completion callback for the beep player that writes straight into the service's package-visible
 * beepPlaying field.
 */
package com.dradatro.android.pushup.service.impl;

import android.media.MediaPlayer;

/** Clears the service's beepPlaying flag when the beep clip has finished. */
public class BeepListener implements MediaPlayer.OnCompletionListener {

    private final VoiceFeedbackService service;

    public BeepListener(VoiceFeedbackService service) {
        this.service = service;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Set to false on every completion, whatever the flag held before.
        service.beepPlaying = false;
    }
}
