/*
 * Gives static key-value access to the "public_config" preferences file through the application
 * instance, so it works anywhere without a Context. Each call looks the file up again. Writes use
 * apply, so the value is visible in memory at once and reaches disk later.
 */
package com.welrenix.doctor.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.welrenix.doctor.SkinApplication;

/**
 * The same kind of store as LocalConfig, but a preferences file of its own that login, logout and
 * LocalConfig.removeAll* never clear. It keeps what belongs to the device rather than to a login,
 * such as which guide pages have been shown.
 */
public class LocalPublicConfig {
    private static final String SHARED_PREFERENCES_NAME = "public_config";

    /**
     * The application context is used, so the preferences hold no activity.
     */
    private static SharedPreferences getPreferences() {
        return SkinApplication.getInstance().getApplicationContext()
                .getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void putBool(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    public static boolean getBool(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public static void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * Returns defValue for a key that was never written.
     */
    public static String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }
}
