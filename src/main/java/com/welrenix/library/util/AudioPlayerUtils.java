/*
 * Wraps a single MediaPlayer that startPlay creates fresh for each file and release frees; start
 * and pause act only on that current player. Every method checks the player for null, so the calls
 * may come in any order, and playback errors are logged instead of thrown.
 */
package com.welrenix.library.util;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one local audio file, with pause and resume. The completion listener given to the
 * constructor is told when the file has played to its end.
 */
public class AudioPlayerUtils {
    private static final String TAG = AudioPlayerUtils.class.getSimpleName();

    private MediaPlayer mPlayer;
    private MediaPlayer.OnCompletionListener mListener;

    public AudioPlayerUtils(MediaPlayer.OnCompletionListener listener) {
        mListener = listener;
    }

    /**
     * Plays filePath from its start. A player that is already playing is stopped first.
     */
    public void startPlay(String filePath) {
        // Frees any earlier player first, so only one file plays at a time.
        release();
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(filePath);
            // prepare is synchronous, so this call blocks until the file is ready. A missing or
            // unreadable file throws here and is logged, which leaves mPlayer set but not started
            // until the next release.
            mPlayer.prepare();
            mPlayer.setLooping(false);
            if (mListener != null) {
                mPlayer.setOnCompletionListener(mListener);
            }
            mPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "startPlay: " + e.getMessage());
        } catch (IllegalStateException e) {
            Log.e(TAG, "startPlay: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "startPlay: " + e.getMessage());
        }
    }

    /**
     * Resumes after pause(). Does nothing before startPlay or after release.
     */
    public void start() {
        // Starts only when not already playing, so a second call does nothing. A player left
        // unprepared by a failed startPlay throws IllegalStateException here, which is logged.
        if (mPlayer != null && !mPlayer.isPlaying()) {
            try {
                mPlayer.start();
            } catch (IllegalStateException e) {
                Log.e(TAG, "start: " + e.getMessage());
            }
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Stops and frees the player. The next startPlay makes a new one.
     */
    public void release() {
        if (mPlayer != null) {
            try {
                // isPlaying can itself throw on a player in an error state, hence the try. release
                // still runs either way, and the field is cleared so later calls see no player.
                if (mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "release: " + e.getMessage());
            }
            mPlayer.release();
            mPlayer = null;
        }
    }
}
