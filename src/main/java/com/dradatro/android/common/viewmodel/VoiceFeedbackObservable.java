/*
 * A lazily created, process-wide singleton. It holds the playback state, which starts at STOP, and
 * a volume that starts at the maximum and moves one step per call.
 */
package com.dradatro.android.common.viewmodel;

/**
 * The state of voice feedback playback and its volume, shared by the screens.
 */
public final class VoiceFeedbackObservable {
    public enum PlaybackState {
        STOP,
        PLAY,
        POWERSONG
    }

    private static final int MAX_VOLUME = 10;

    private static VoiceFeedbackObservable instance;

    private PlaybackState playbackState = PlaybackState.STOP;
    private int volume = MAX_VOLUME;

    private VoiceFeedbackObservable() {
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized VoiceFeedbackObservable getInstance() {
        if (instance == null) {
            instance = new VoiceFeedbackObservable();
        }
        return instance;
    }

    public PlaybackState getPlaybackState() {
        return playbackState;
    }

    /** The volume in steps from 0 to 10. */
    public int getVolume() {
        return volume;
    }

    public void setVolumeUp() {
        // Clamped at both ends: at 10 it stays 10, and setVolumeDown likewise stops at 0.
        volume = Math.min(MAX_VOLUME, volume + 1);
    }

    public void setVolumeDown() {
        volume = Math.max(0, volume - 1);
    }
}
