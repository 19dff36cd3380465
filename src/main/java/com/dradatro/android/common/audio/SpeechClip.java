/*
 * An immutable location plus an optional, changeable completion listener. getPath joins folder and
 * file with the separator, e.g. audio/de and 20 give audio/de/20, and isAsset tests only the
 * folder's first character. The listener starts null, and VoicePlayer checks for that before
 * calling it.
 */
package com.dradatro.android.common.audio;

import android.media.MediaPlayer;

import java.io.File;

/**
 * One voice clip: a file in a folder. A relative folder (e.g. "audio/de") is read from the app's
 * assets, an absolute one from storage. The playback listener hears when the clip has finished.
 */
public class SpeechClip {

    private final String file;
    private final String dir;
    private MediaPlayer.OnCompletionListener playbackListener;

    public SpeechClip(String file, String dir) {
        this.file = file;
        this.dir = dir;
    }

    public String getPath() {
        return dir + File.separator + file;
    }

    public boolean isAsset() {
        return !dir.startsWith(File.separator);
    }

    public MediaPlayer.OnCompletionListener getPlaybackListener() {
        return playbackListener;
    }

    public void setPlaybackListener(MediaPlayer.OnCompletionListener playbackListener) {
        this.playbackListener = playbackListener;
    }
}
