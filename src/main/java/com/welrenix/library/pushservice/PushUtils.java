/*
 * Wraps the single call that starts the GeTui push client, passing the application context rather
 * than the Activity.
 */
package com.welrenix.library.pushservice;

import android.app.Activity;

import com.igexin.sdk.PushManager;

/**
 * Starts the GeTui push client. The SDK then delivers this install's client id, and later the
 * pass-through messages, as broadcasts to the app's BasePushReceiver subclass.
 */
public class PushUtils {

    /**
     * Safe to call on every start and after each login: the SDK delivers the same client id
     * again, so the receiver can register it for the doctor now logged in.
     */
    public static void registerPush(Activity activity) {
        // Only the application context reaches the SDK; the Activity argument just supplies it.
        PushManager.getInstance().initialize(activity.getApplicationContext());
    }
}
