/*
 * Stand-in for the MeChat feedback SDK's com.mechat.mechatlibrary.MCClient (the SDK is not served on Maven
 * Central). The feedback service itself is not rebuilt: init only checks the app key, keeps it and reports
 * the result to the callback on the main looper, so the app's start-up code runs as with the SDK.
 */
package com.mechat.mechatlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.mechat.mechatlibrary.callback.OnInitCallback;

public class MCClient {

    private static String sAppKey;

    /**
     * An empty app key fails; any other key succeeds. The callback may be null.
     */
    public static void init(Context context, final String appKey, final OnInitCallback callback) {
        final boolean ok = !TextUtils.isEmpty(appKey);
        if (ok) {
            sAppKey = appKey;
        }
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    callback.onSuccess("初始化成功");
                } else {
                    callback.onFailed("appKey为空");
                }
            }
        });
    }
}
