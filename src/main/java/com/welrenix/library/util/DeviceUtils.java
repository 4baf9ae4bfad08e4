/*
 * Reads the device's ANDROID_ID, and this app's own version code and name from the PackageManager;
 * the two version getters share getPackageInfo.
 */
package com.welrenix.library.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

/**
 * 设备和安装包信息
 */
public class DeviceUtils {

    /**
     * 设备标识（ANDROID_ID），取不到时为空串。
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * Unlike getDeviceId, the version getters pass NameNotFoundException on to the caller.
     */
    public static int getVersionCode(Context context) throws PackageManager.NameNotFoundException {
        return getPackageInfo(context).versionCode;
    }

    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return getPackageInfo(context).versionName;
    }

    private static PackageInfo getPackageInfo(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 is enough, because only versionCode and versionName are read.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    }
}
