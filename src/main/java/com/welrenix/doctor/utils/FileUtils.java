/*
 * Reads a raw resource fully into memory by copying 4 KB chunks into a growing byte buffer and
 * decoding the whole buffer once as UTF-8 at the end, so a multi-byte character split across two
 * chunks still decodes correctly. A read error or a missing resource is logged and turned into an
 * empty string.
 */
package com.welrenix.doctor.utils;

import android.content.res.Resources;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * The whole raw resource as UTF-8 text (e.g. the department list JSON), or "" when it cannot
     * be read.
     */
    public static String readRawFile(Resources resources, int rawId) {
        InputStream in = null;
        try {
            in = resources.openRawResource(rawId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "readRawFile: " + e.getMessage());
            return "";
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "readRawFile: " + e.getMessage());
            return "";
        } finally {
            // in is still null when openRawResource itself threw; otherwise the stream is closed
            // on every path, success or failure.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // nothing left to do
                }
            }
        }
    }
}
