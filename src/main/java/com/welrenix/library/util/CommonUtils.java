/*
 * Two small helpers: one reads a channel name from the app's manifest meta-data, the other checks
 * whether a string is made only of digits.
 */
package com.welrenix.library.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

public class CommonUtils {
    /** Manifest meta-data naming the channel the app was published through. */
    private static final String META_CHANNEL = "UMENG_CHANNEL";

    /**
     * The channel from the manifest meta-data UMENG_CHANNEL, or "" when there is none.
     */
    public static String getChannelId(Context context) {
        // metaData.get returns the raw value, and String.valueOf also turns a channel written as a
        // number, such as 1001, into "1001". A missing key or a missing meta-data bundle gives "".
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_CHANNEL) != null) {
                return String.valueOf(info.metaData.get(META_CHANNEL));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True for a non-empty string of ASCII digits only, e.g. "35"; false for "", null, "3个月".
     */
    public static boolean isNumeric(String str) {
        // No sign, decimal point or space is accepted, so "-1" and "1.5" are false. Length is not
        // limited, so a string too long for an int still returns true.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
