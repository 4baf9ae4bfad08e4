/*
 * Computes the signature shared by uploads and shared links. getTimeout gives the expiry, and the
 * same value must be passed to generateSign, which appends it after the key; ShareUrlUtils also
 * puts it into the field map, so it is hashed twice. The time comes from NTPTimeService rather
 * than the device clock.
 */
package com.welrenix.doctor.utils;

import com.welrenix.doctor.service.NTPTimeService;
import com.welrenix.library.util.MD5Utils;

import org.json.JSONException;
import org.json.JSONStringer;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs the text fields of an upload (the multipart requests) and of shared links. This is the
 * app's own scheme, not a standard one:
 * Sign = lower-case hex MD5 of ( the fields as a JSON object with the keys in sorted order, e.g.
 * {"DoctorId":"12","TimeOut":"1500000600"}, a null value written as "" ) + SIGN_KEY + TimeOut.
 * TimeOut is the time, in epoch seconds on the server's clock, after which the server refuses the
 * signature.
 */
public class SignUtils {
    /** The key shared with the server. A placeholder, like ShareConfig's hash key. */
    private static final String SIGN_KEY = "YOUR_UPLOAD_SIGN_KEY";
    /** How long a signature stays valid, in seconds. */
    private static final long VALID_SECONDS = 600;

    /**
     * Now plus ten minutes, in epoch seconds, on the server's clock (see NTPTimeService).
     */
    public static long getTimeout() {
        // Milliseconds are cut down to whole seconds before the 600 are added, e.g. 1500000000123
        // ms gives 1500000000 + 600 = 1500000600.
        return NTPTimeService.currentTimeMillis() / 1000 + VALID_SECONDS;
    }

    /**
     * Signs the fields as they are now; a field put into params afterwards is not covered.
     */
    public static String generateSign(HashMap<String, String> params, long timeout) throws JSONException {
        JSONStringer json = new JSONStringer().object();
        // TreeMap sorts the keys by String comparison, which is case-sensitive: upper-case keys
        // sort before lower-case ones, and the server has to use the same order.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            // null is written as "", so a null field and an empty field give the same JSON and the
            // same signature.
            json.key(entry.getKey()).value(entry.getValue() == null ? "" : entry.getValue());
        }
        json.endObject();
        // timeout is appended as decimal digits right after the key, e.g. the key followed by
        // 1500000600.
        return MD5Utils.md5(json.toString() + SIGN_KEY + timeout);
    }
}
