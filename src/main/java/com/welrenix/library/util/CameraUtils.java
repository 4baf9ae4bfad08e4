/*
 * Opens the system camera with an output file chosen here and hands that file's path back to the
 * caller. Both public methods call newImageFile to pick the target and getCaptureIntent to wrap it
 * in a capture Intent, then start it for a result from a Fragment or from an Activity. The file
 * itself is not created here; only the folder is made.
 */
package com.welrenix.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.welrenix.library.common.CommonConstants;

import java.io.File;

/**
 * Starts the system camera so that it writes the photo to a new file in the app folder. The
 * returned path is where the photo will be once the camera returns RESULT_OK; the caller keeps it
 * for onActivityResult.
 */
public class CameraUtils {
    private static final String TAG = CameraUtils.class.getSimpleName();

    /**
     * The result comes back to the fragment's onActivityResult. Returns null when no camera app
     * can take the request.
     */
    public static String openCamera(Fragment fragment, int requestCode) {
        // The name is chosen before the camera starts, because the capture Intent has to carry it.
        File file = newImageFile();
        try {
            fragment.startActivityForResult(getCaptureIntent(file), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openCamera: " + e.getMessage());
            // Nothing has been written yet, so there is nothing to clean up when this returns
            // null.
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * The result comes back to the activity's onActivityResult. Returns null when no camera app can
     * take the request.
     */
    public static String openCameraGetImage(Activity activity, int requestCode) {
        File file = newImageFile();
        try {
            activity.startActivityForResult(getCaptureIntent(file), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "openCameraGetImage: " + e.getMessage());
            return null;
        }
        return file.getAbsolutePath();
    }

    private static Intent getCaptureIntent(File file) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full-size photo to this file, instead of
        // returning only a small thumbnail in the result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        return intent;
    }

    /**
     * A file named after the current time, e.g. /sdcard/ZiseMedical/image/IMG_1500000000000.jpg.
     */
    private static File newImageFile() {
        // The folder is the external-storage root plus CommonConstants.DEFAULT_FOLDER plus /image,
        // and it is created on first use.
        File dir = new File(Environment.getExternalStorageDirectory() + CommonConstants.DEFAULT_FOLDER + "/image");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Millisecond timestamps keep names apart for calls made at least a millisecond apart,
        // e.g. IMG_1500000000000.jpg.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
