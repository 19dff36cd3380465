/*
 * A lock-guarded queue player: play enqueues and starts playback only when no clip is current,
 * onCompletion reports the finished clip and moves on, and playNext skips clips that fail until
 * one starts or the queue runs dry, leaving current null. init must run before the first play and
 * again after release, which nulls the player.
 */
package com.dradatro.android.common.speech;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.dradatro.android.common.audio.SpeechClip;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Plays voice clips one after another on the platform's MediaPlayer: a clip asked for while
 * another plays waits its turn. A clip that cannot be played is skipped.
 */
public class VoicePlayer implements MediaPlayer.OnCompletionListener {

    private static final String TAG = VoicePlayer.class.getSimpleName();

    private final Context context;
    /**
     * Clips waiting behind current; current itself has already been taken off.
     */
    private final Queue<SpeechClip> queue = new LinkedList<SpeechClip>();
    private MediaPlayer player;
    private SpeechClip current;

    public VoicePlayer(Context context) {
        this.context = context;
    }

    public synchronized void init() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
    }

    public synchronized boolean isInitialized() {
        return player != null;
    }

    /** True while a clip plays or waits. */
    public synchronized boolean isPlaying() {
        return current != null;
    }

    public synchronized void play(SpeechClip clip) {
        if (clip != null) {
            queue.add(clip);
            // A listener calling play from its completion callback gets here with current still
            // set, so the clip is only queued and then picked up by the following playNext.
            if (current == null) {
                playNext();
            }
        }
    }

    public synchronized void playAll(List<SpeechClip> clips) {
        for (SpeechClip clip : clips) {
            play(clip);
        }
    }

    public synchronized void release() {
        // Queued and current clips are dropped without their listeners being called.
        queue.clear();
        current = null;
        player.release();
        player = null;
    }

    @Override
    public synchronized void onCompletion(MediaPlayer mediaPlayer) {
        // Ignores a completion that arrives when no clip is current.
        if (current != null) {
            finished(current);
            playNext();
        }
    }

    private void playNext() {
        current = queue.poll();
        while (current != null) {
            try {
                // The player is reset first so it can take a new data source after the previous
                // clip.
                player.reset();
                if (current.isAsset()) {
                    AssetFileDescriptor afd = context.getAssets().openFd(current.getPath());
                    try {
                        player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        afd.close();
                    }
                } else {
                    player.setDataSource(current.getPath());
                }
                player.prepare();
                player.start();
                return;
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "Cannot play " + current.getPath(), e);
                // A failed clip still reports to its listener, so anyone waiting on it is not left
                // hanging.
                finished(current);
                current = queue.poll();
            }
        }
    }

    private void finished(SpeechClip clip) {
        if (clip.getPlaybackListener() != null) {
            clip.getPlaybackListener().onCompletion(player);
        }
    }
}
