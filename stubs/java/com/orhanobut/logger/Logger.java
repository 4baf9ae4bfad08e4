/*
 * Stand-in for com.orhanobut.logger.Logger (no served version has json(String tag, String json), which the
 * app calls; see the build notes). Only the members the app calls. Messages go to android.util.Log under
 * the tag given to init (or the one passed with the message) while the level is FULL; LogLevel.NONE
 * silences everything.
 */
package com.orhanobut.logger;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger {

    private static final String DEFAULT_TAG = "Logger";
    private static final int JSON_INDENT = 4;

    private static Settings sSettings = new Settings(DEFAULT_TAG);

    private Logger() {
    }

    /**
     * Starts new settings with this tag and level FULL; the caller may lower the level on the result.
     */
    public static Settings init(String tag) {
        sSettings = new Settings(TextUtils.isEmpty(tag) ? DEFAULT_TAG : tag);
        return sSettings;
    }

    public static void e(String message) {
        log(Log.ERROR, sSettings.mTag, message);
    }

    public static void e(String tag, String message) {
        log(Log.ERROR, tag, message);
    }

    public static void w(String message) {
        log(Log.WARN, sSettings.mTag, message);
    }

    public static void i(String message) {
        log(Log.INFO, sSettings.mTag, message);
    }

    /**
     * Writes the JSON text indented at debug level; text that is not an object or array, or does not
     * parse, is written as an error with the reason.
     */
    public static void json(String tag, String json) {
        if (sSettings.mLogLevel == LogLevel.NONE) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            log(Log.DEBUG, tag, "Empty/Null json content");
            return;
        }
        String text = json.trim();
        try {
            if (text.startsWith("{")) {
                log(Log.DEBUG, tag, new JSONObject(text).toString(JSON_INDENT));
            } else if (text.startsWith("[")) {
                log(Log.DEBUG, tag, new JSONArray(text).toString(JSON_INDENT));
            } else {
                log(Log.ERROR, tag, "Not a json: " + text);
            }
        } catch (JSONException e) {
            log(Log.ERROR, tag, e.getMessage() + "\n" + text);
        }
    }

    private static void log(int priority, String tag, String message) {
        if (sSettings.mLogLevel == LogLevel.NONE) {
            return;
        }
        // Each message goes out as it is, in one Log.println call. The library instead draws a
        // bordered box with thread and method lines, and cuts long text into chunks of about 4000
        // bytes.
        Log.println(priority, TextUtils.isEmpty(tag) ? sSettings.mTag : tag, message == null ? "null" : message);
    }
}
