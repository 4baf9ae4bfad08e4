/*
 * Decodes device photos on an AsyncTask and sets them on an ImageView; one shared instance comes
 * from getInstance. loadImage records the requested path per view in mPending and takes the decode
 * size on the calling thread. It then decodes and rotates in the background through ImageUtils.
 * onPostExecute sets the result only if the view's pending path still equals this task's path, so
 * a slower, older load cannot overwrite a newer one. Calls belong on the main thread, where view
 * sizes are read and onPostExecute runs.
 */
package com.welrenix.library.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads a photo file from the device into an ImageView off the main thread, decoded no larger
 * than needed and turned by a given rotation. If the same view is given another photo before the
 * first is ready, only the latest one is shown.
 */
public class LocalPhotoLoader {
    /** Decode size used when neither a size is given nor the view has been measured yet. */
    private static final int DEFAULT_SIZE = 480;

    private static LocalPhotoLoader sInstance;

    /** The latest path asked for each view. */
    private final Map<ImageView, String> mPending = new WeakHashMap<ImageView, String>();

    public interface OnLoadPhotoListener {
        /** Called on the main thread before decoding starts. */
        void onLoadBegin();

        /** Called on the main thread when decoding has ended, whether or not a picture was set. */
        void onLoadComplete();
    }

    private LocalPhotoLoader() {
    }

    public static synchronized LocalPhotoLoader getInstance() {
        if (sInstance == null) {
            sInstance = new LocalPhotoLoader();
        }
        return sInstance;
    }

    public void loadImage(ImageView imageView, String path, OnLoadPhotoListener listener) {
        loadImage(imageView, path, 0, null, listener);
    }

    /**
     * degree turns the picture clockwise (see ImageUtils.readPictureDegree). size is the
     * {width, height} to decode for; null means the view's size. A file that cannot be decoded
     * leaves the view as it was. The listener may be null.
     */
    public void loadImage(final ImageView imageView, final String path, final int degree, final int[] size,
                          final OnLoadPhotoListener listener) {
        // A later call for the same view overwrites this entry, so the earlier task's result is
        // dropped when it ends.
        mPending.put(imageView, path);
        if (listener != null) {
            listener.onLoadBegin();
        }
        // A size array shorter than 2 falls back to the view's size. An unmeasured view (width or
        // height 0) decodes against 480 on that side.
        final int width = size != null && size.length > 1 ? size[0] : orDefault(imageView.getWidth());
        final int height = size != null && size.length > 1 ? size[1] : orDefault(imageView.getHeight());
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                Bitmap bitmap = ImageUtils.getBitmapFromPath(path, width, height);
                // rotateBitmap passes a null bitmap straight through, so a failed decode reaches
                // onPostExecute as null.
                return ImageUtils.rotateBitmap(bitmap, degree);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // Two loads of the same path on one view: the first to finish sets its bitmap and
                // removes the entry, and the second then finds no entry and sets nothing. A null
                // path never sets anything.
                if (path != null && path.equals(mPending.get(imageView))) {
                    mPending.remove(imageView);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
                // The listener runs even when the result was dropped or was null.
                if (listener != null) {
                    listener.onLoadComplete();
                }
            }
        }.execute();
    }

    private static int orDefault(int measured) {
        return measured > 0 ? measured : DEFAULT_SIZE;
    }
}
