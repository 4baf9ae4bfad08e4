/*
 * Collects every query parameter of the link, adds a TimeOut from SignUtils.getTimeout and passes
 * the map to SignUtils.generateSign; the signature and TimeOut are then appended to the link's
 * original text. The signature covers exactly the parameters present at this point, so a parameter
 * added to the link later would not match it.
 */
package com.welrenix.doctor.utils;

import android.net.Uri;
import android.util.Log;

import org.json.JSONException;

import java.util.HashMap;

/**
 * Signs a link that is shared out of the app, so the page can check that the link (its query
 * parameters) came from the app and has not expired.
 */
public class ShareUrlUtils {
    private static final String TAG = ShareUrlUtils.class.getSimpleName();

    /**
     * Appends TimeOut and Sign (SignUtils' scheme over all query parameters plus TimeOut), e.g.
     * "...detail.html?OrgId=1&DoctorId=2" gives "...detail.html?OrgId=1&DoctorId=2&TimeOut=1500000600&Sign=…".
     * The link is returned unchanged when it cannot be signed.
     */
    public static String generateSignUrl(String url) {
        Uri uri = Uri.parse(url);
        HashMap<String, String> params = new HashMap<String, String>();
        for (String name : uri.getQueryParameterNames()) {
            // A repeated name collapses to one entry, because getQueryParameter returns only the
            // first value: "a=1&a=2" is signed as a=1.
            params.put(name, uri.getQueryParameter(name));
        }
        long timeout = SignUtils.getTimeout();
        // TimeOut goes into the map, so it is hashed as a field as well as appended after the key.
        params.put("TimeOut", String.valueOf(timeout));
        try {
            String sign = SignUtils.generateSign(params, timeout);
            // The link's own text is only extended, never rebuilt, so existing parameters keep
            // their encoding; a link without "?" gets one before TimeOut.
            return url + (url.indexOf('?') == -1 ? "?" : "&") + "TimeOut=" + timeout + "&Sign=" + sign;
        } catch (JSONException e) {
            Log.e(TAG, "generateSignUrl: " + e.getMessage());
            return url;
        }
    }
}
