/*
 * Keeps two separate things for voice messages. Each instance has a cache folder that maps a voice
 * address to a fixed local file name. The class holds one MediaPlayer in sPlayer. play always
 * calls release first and stores the new player only once it has started, so sPlayer is either
 * null or the single player in use.
 */
package com.welrenix.library.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Voice messages: where a downloaded voice file is kept on the device, and the one player that
 * plays voices in the lists and conversations. Only one voice plays at a time; release() stops it,
 * which screens do when they pause or start recording.
 */
public class VoiceFileUtils {
    private static final String TAG = VoiceFileUtils.class.getSimpleName();

    /**
     * Shared by every caller of the class; set only after a player has started, and cleared by
     * release.
     */
    private static MediaPlayer sPlayer;

    private final File mCacheDir;

    public VoiceFileUtils(Context context) {
        // External cache when there is one, otherwise the internal cache; the voice folder itself
        // is created later, by isLocalExists.
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        mCacheDir = new File(base, "voice");
    }

    /**
     * The local path where the voice at url is (or will be, once downloaded) kept. The caller
     * checks whether the file exists. The same url always gives the same path.
     */
    public String isLocalExists(String url) {
        // Makes sure the folder of the returned path exists before a download writes into it.
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        name = name.substring(name.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot) : "";
        // & 0xffffffffL turns a negative hashCode into its unsigned value, so the name never has a
        // minus sign.
        return new File(mCacheDir, Long.toHexString(url.hashCode() & 0xffffffffL) + extension).getAbsolutePath();
    }

    /**
     * Plays a local voice file, stopping any voice that plays. listener (may be null) is told when
     * it has played to the end; the player is freed then.
     */
    public static void play(String localPath, final MediaPlayer.OnCompletionListener listener) {
        // Stops and frees the player of any earlier voice, so two voices never play together.
        release();
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(localPath);
            // prepare is synchronous and reads the file on the calling thread.
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Frees this player first and only then calls the listener, so the listener
                    // must not use mp, which release has already freed.
                    release();
                    if (listener != null) {
                        listener.onCompletion(mp);
                    }
                }
            });
            player.start();
            // Stored only after start, so a failing data source or prepare leaves sPlayer null,
            // and the catch frees the half-made player.
            sPlayer = player;
        } catch (IOException e) {
            Log.e(TAG, "play: " + e.getMessage());
            player.release();
        } catch (RuntimeException e) {
            Log.e(TAG, "play: " + e.getMessage());
            player.release();
        }
    }

    /**
     * Stops the voice that plays, if any, and frees the player.
     */
    public static void release() {
        if (sPlayer != null) {
            MediaPlayer player = sPlayer;
            // Cleared before stopping, so a call that fails or repeats finds nothing left to
            // release twice.
            sPlayer = null;
            try {
                // isPlaying and stop can throw IllegalStateException in some player states; the
                // catch lets release still run.
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                Log.e(TAG, "release: " + e.getMessage());
            }
            player.release();
        }
    }
}
