/*
 * Turns photos on disk into small upright Base64 JPEG text and back, and pulls the picture URL or
 * tag out of reply fields whose shape varies. compressBitmap chains coarse power-of-two sampling,
 * EXIF rotation and an exact scale before JPEG encoding; string2Bitmap undoes the Base64 step.
 * getRightImgUrl and getRightImgTag share firstValue, which unwraps JSON arrays and objects
 * recursively until a plain string remains. Failures are logged and become null or "", not
 * exceptions.
 */
package com.welrenix.library.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * Decoding, compressing and Base64 round trips for photos, and reading the picture fields of a
 * reply.
 */
public class ImageUtils {
    private static final String TAG = ImageUtils.class.getSimpleName();

    /**
     * Decodes the photo at path, turns it upright by its EXIF orientation, scales it to fit within
     * maxWidth x maxHeight (never up), and returns it as Base64 JPEG text at the given quality
     * (0-100). This is the form the server takes for Head and TempHead. Returns "" when the file
     * cannot be decoded.
     */
    public static String compressBitmap(String path, int maxWidth, int maxHeight, int quality) {
        Bitmap bitmap = getBitmapFromPath(path, maxWidth, maxHeight);
        if (bitmap == null) {
            return "";
        }
        int degree = readPictureDegree(path);
        if (degree != 0) {
            bitmap = rotateBitmap(bitmap, degree);
        }
        // The sampled bitmap is only at least the target size, and rotation may have swapped its
        // sides, so an exact fit is worked out here. Example: a photo stored as 4000x3000 with a
        // 90° tag and limits of 800x800 samples to 2000x1500 and turns to 1500x2000. Scale is then
        // min(0.533, 0.4) = 0.4, giving 600x800. A limit of 0 gives scale 0 and a 1x1 result,
        // unlike getBitmapFromPath, where 0 means no limit.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale < 1f) {
            // The floor of 1 keeps a very thin picture from rounding to 0 pixels, a size
            // createScaledBitmap rejects.
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // NO_WRAP gives a single line with no line breaks. string2Bitmap decodes with DEFAULT,
        // which accepts this form.
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes the file with a power-of-two sample size so that the bitmap is still at least
     * width x height where the picture allows, which keeps memory low for views and thumbnails.
     * A width or height of 0 or less means no limit on that side. Returns null for a missing or
     * unreadable file.
     */
    public static Bitmap getBitmapFromPath(String path, int width, int height) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the header size into outWidth and outHeight, without
        // allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        // An unreadable header leaves the size at 0 or -1, so sample stays 1 and the real decode
        // below returns null.
        if (options.outWidth > 0 && options.outHeight > 0) {
            // The sample doubles while the next halving still meets every given limit. For
            // 4000x3000 at 800x800: 2000x1500 passes, giving 2, then 1000x750 fails on height, so
            // the sample stays 2. With width 0 and height 500 the sample goes to 4 (1000x750). The
            // third clause ends the loop when neither side is limited; otherwise both tests would
            // always pass.
            while ((width <= 0 || options.outWidth / (sample * 2) >= width)
                    && (height <= 0 || options.outHeight / (sample * 2) >= height)
                    && (width > 0 || height > 0)) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        try {
            return BitmapFactory.decodeFile(path, options);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "getBitmapFromPath: " + e.getMessage());
            return null;
        }
    }

    /**
     * The rotation in degrees (0, 90, 180 or 270) that the camera recorded in the photo's EXIF
     * orientation; 0 when there is none or the file cannot be read.
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                // Other orientations, the mirrored and transposed ones included, give 0, so those
                // photos are left as stored.
                default:
                    break;
            }
        } catch (IOException e) {
            Log.e(TAG, "readPictureDegree: " + e.getMessage());
        }
        return degree;
    }

    /**
     * Rotates clockwise by degree; the source is returned when the rotation cannot be made.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        // degree % 360 == 0 covers 0, 360 and -360. Other negative values turn the picture
        // anticlockwise.
        if (bitmap == null || degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // The last argument, true, filters while rotating. The source bitmap is not recycled
            // here.
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            Log.e(TAG, "rotateBitmap: " + e.getMessage());
            return bitmap;
        }
    }

    /**
     * The reverse of compressBitmap: Base64 image text to a bitmap, or null when it is not one.
     */
    public static Bitmap string2Bitmap(String base64) {
        if (TextUtils.isEmpty(base64)) {
            return null;
        }
        try {
            // Malformed Base64 throws IllegalArgumentException, caught below. Valid Base64 that is
            // not an image makes decodeByteArray return null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "string2Bitmap: " + e.getMessage());
            return null;
        }
    }

    /**
     * The picture URL of a reply's ImgInfo. The server gives either the URL itself, a JSON list
     * of URLs, a picture object {"thumbnail_pic","original_pic"} (or a list of them), or the form
     * replies are sent in, {"imageInfo":[...]}; the first picture is taken, at full size.
     */
    public static String getRightImgUrl(String imgInfo) {
        // original_pic is tried before thumbnail_pic, so the full-size URL wins when both are
        // present. imageInfo holds a list, and its first element is unwrapped in turn.
        return firstValue(imgInfo, "original_pic", "thumbnail_pic", "imageInfo");
    }

    /**
     * The tag text of a reply's ImgTag: the text itself, the first of a JSON list, or the first
     * of {"image_tag"} / {"tags":[...]}. "" when there is no tag.
     */
    public static String getRightImgTag(String imgTag) {
        return firstValue(imgTag, "image_tag", "tags");
    }

    /**
     * Example: {"imageInfo":[{"thumbnail_pic":"a","original_pic":"b"}]} finds imageInfo and
     * recurses on its list. It takes the first element, finds original_pic, and returns b, which
     * is plain text and so ends the recursion. Keys are tried in the order given at every level.
     */
    private static String firstValue(String text, String... keys) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String value = text.trim();
        try {
            if (value.startsWith("[")) {
                JSONArray array = new JSONArray(value);
                // String.valueOf of a nested JSONObject or JSONArray gives its JSON text, which
                // the recursive call parses again. An empty list gives "".
                return array.length() == 0 ? "" : firstValue(String.valueOf(array.get(0)), keys);
            } else if (value.startsWith("{")) {
                JSONObject object = new JSONObject(value);
                for (String key : keys) {
                    Object item = object.opt(key);
                    // A JSON null comes back as JSONObject.NULL, not Java null. Skipping it lets
                    // the next key be tried.
                    if (item != null && item != JSONObject.NULL) {
                        return firstValue(String.valueOf(item), keys);
                    }
                }
                // An object that has none of the keys gives "", not its own text.
                return "";
            }
        } catch (JSONException e) {
            Log.e(TAG, "firstValue: " + e.getMessage());
        }
        // One pair of surrounding quotes is stripped, so the text "abc" with its quotes becomes
        // abc.
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        // The literal text null, which is also what a JSON null list element turns into, maps to
        // "".
        return "null".equals(value) ? "" : value;
    }
}
