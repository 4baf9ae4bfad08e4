/*
 * Drives one MediaRecorder per instance to record AMR-NB audio from the microphone into a fixed
 * external-storage folder. It mirrors the state into the static mIsRecording flag. start always
 * stops a running recording first, then prepares and starts a new recorder. stop and every failure
 * path go through releaseRecorder, which frees the recorder and clears the flag. All instances
 * share the flag, so stopping any one of them clears it.
 */
package com.welrenix.library.util;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone to an AMR file in a folder of the external storage. One recording runs at
 * a time in the whole app: mIsRecording is true between start and stop, so other views (for
 * example a reply image) can ignore taps while the doctor records.
 */
public class RecordUtils {
    private static final String TAG = RecordUtils.class.getSimpleName();

    /**
     * This is true only after MediaRecorder.start has succeeded, and it is set back to false in
     * releaseRecorder.
     */
    public static boolean mIsRecording = false;

    private final String mFolder;
    private MediaRecorder mRecorder;

    /**
     * folder is relative to the external storage root, for example "/Doctor/Audio".
     */
    public RecordUtils(String folder) {
        // This is plain string joining, so folder needs its leading slash. Without it, the name
        // would be glued onto the last segment of the storage root.
        mFolder = Environment.getExternalStorageDirectory() + folder;
    }

    /**
     * Starts recording into folder/fileName. Returns false when the recorder could not start (no
     * storage, microphone in use); nothing is recording then.
     */
    public boolean start(String fileName) {
        // Ending any earlier recording first closes its file and releases its recorder before a
        // new one replaces the field.
        stop();
        File dir = new File(mFolder);
        if (!dir.exists()) {
            // If mkdirs fails, prepare then fails with an IOException and start returns false.
            dir.mkdirs();
        }
        mRecorder = new MediaRecorder();
        try {
            // MediaRecorder needs this order: source, format, encoder, output file, prepare,
            // start. Calls out of order throw IllegalStateException, which the RuntimeException
            // branch catches.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setOutputFile(new File(dir, fileName).getAbsolutePath());
            mRecorder.prepare();
            mRecorder.start();
        } catch (IOException e) {
            Log.e(TAG, "start: " + e.getMessage());
            releaseRecorder();
            return false;
        } catch (RuntimeException e) {
            Log.e(TAG, "start: " + e.getMessage());
            releaseRecorder();
            return false;
        }
        mIsRecording = true;
        return true;
    }

    /**
     * Ends the recording and closes the file. Safe to call when nothing records.
     */
    public void stop() {
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                // stop() right after start() throws when no audio was captured.
                Log.e(TAG, "stop: " + e.getMessage());
            }
            // The recorder is released even when stop threw, so the next start always begins with
            // a fresh one.
            releaseRecorder();
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
        mIsRecording = false;
    }
}
