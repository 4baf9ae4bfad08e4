/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.PushManager (the SDK is not served on Maven Central).
 * The members the app calls (PushUtils.registerPush and com.pelmelia.GeTuiPushModule).
 *
 * initialize(context) gives this install a client id (made once, kept in SharedPreferences) and delivers
 * it as the SDK does:
 *  - a broadcast to the app's own package, action "com.igexin.sdk.action.<appid>", int extra
 *    PushConsts.CMD_ACTION = GET_CLIENTID and String extra "clientid". The appid is the manifest
 *    meta-data PUSH_APPID, or "local" when there is none;
 *  - to every service of the app that extends GTIntentService: started with the service pid, the client
 *    id and the online state (online = push turned on).
 * Pass-through messages reach the app the same way (GET_MSG_DATA, "payload" bytes); PushStandIn.deliverPayload
 * sends one in the push server's place.
 */
package com.igexin.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {

    static final String DEFAULT_APPID = "local";
    private static final String META_APPID = "PUSH_APPID";
    private static final String VERSION = "stand-in-1.0";

    private static final String PREFS_NAME = "com.igexin.sdk.stand_in";
    private static final String PREF_CLIENT_ID = "clientid";
    private static final String PREF_PUSH_ON = "push_on";
    private static final String PREF_BADGE = "hw_badge_num";

    private static PushManager sInstance;

    /** Set by initialize; messages are delivered only after it. */
    private Context mAppContext;

    private PushManager() {
    }

    public static synchronized PushManager getInstance() {
        if (sInstance == null) {
            sInstance = new PushManager();
        }
        return sInstance;
    }

    /**
     * May be called again (each start of the app, after login): the same client id is delivered again.
     */
    public void initialize(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String clientId = getClientid(mAppContext);
        if (clientId == null) {
            // Here the client id is a random UUID made on the device and delivered at once,
            // whereas the GeTui SDK gets its client id from its push server after connecting.
            clientId = UUID.randomUUID().toString().replace("-", "");
            prefs(mAppContext).edit().putString(PREF_CLIENT_ID, clientId).commit();
        }
        String appid = getAppid(mAppContext);

        Intent serviceEvent = new Intent();
        serviceEvent.putExtra(PushConsts.CMD_ACTION, GTIntentService.EVENT_SERVICE_PID);
        startServices(mAppContext, serviceEvent);

        Bundle extras = new Bundle();
        extras.putInt(PushConsts.CMD_ACTION, PushConsts.GET_CLIENTID);
        extras.putString(PushConsts.KEY_CLIENT_ID, clientId);
        extras.putString(PushConsts.KEY_APPID, appid);
        deliver(mAppContext, appid, extras);

        sendOnlineState(mAppContext);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean(PREF_PUSH_ON, true).commit();
        if (mAppContext != null) {
            sendOnlineState(mAppContext);
        }
    }

    /**
     * Pass-through messages are dropped while push is off. The client id stays the same.
     */
    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean(PREF_PUSH_ON, false).commit();
        if (mAppContext != null) {
            sendOnlineState(mAppContext);
        }
    }

    /**
     * On until turnOffPush is called; the state is kept across starts.
     */
    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean(PREF_PUSH_ON, true);
    }

    /**
     * Null until initialize has run once on this install.
     */
    public String getClientid(Context context) {
        return prefs(context).getString(PREF_CLIENT_ID, null);
    }

    public String getVersion(Context context) {
        return VERSION;
    }

    /**
     * Keeps the badge number; the stand-in has no launcher badge to draw it on.
     */
    public void setHwBadgeNum(Context context, int num) {
        prefs(context).edit().putInt(PREF_BADGE, num).commit();
    }

    /**
     * Delivers a pass-through message as the SDK does. Returns its message id, or null when nothing was
     * delivered (initialize not called yet in this process, or push turned off).
     */
    String deliverPayload(byte[] payload) {
        if (mAppContext == null || !isPushTurnedOn(mAppContext)) {
            return null;
        }
        String appid = getAppid(mAppContext);
        String messageId = UUID.randomUUID().toString().replace("-", "");
        Bundle extras = new Bundle();
        extras.putInt(PushConsts.CMD_ACTION, PushConsts.GET_MSG_DATA);
        extras.putByteArray(PushConsts.KEY_PAYLOAD, payload);
        extras.putString(PushConsts.KEY_APPID, appid);
        extras.putString(PushConsts.KEY_TASK_ID, "TA_" + messageId.substring(0, 12));
        extras.putString(PushConsts.KEY_MESSAGE_ID, messageId);
        extras.putString(PushConsts.KEY_CLIENT_ID, getClientid(mAppContext));
        deliver(mAppContext, appid, extras);
        return messageId;
    }

    private void sendOnlineState(Context context) {
        Intent serviceEvent = new Intent();
        serviceEvent.putExtra(PushConsts.CMD_ACTION, GTIntentService.EVENT_ONLINE_STATE);
        serviceEvent.putExtra(GTIntentService.EXTRA_ONLINE, isPushTurnedOn(context));
        startServices(context, serviceEvent);
    }

    /**
     * The broadcast to the app's receiver, then the same event to its GTIntentService subclasses.
     */
    private static void deliver(Context context, String appid, Bundle extras) {
        Intent broadcast = new Intent(PushConsts.ACTION_PREFIX + appid);
        broadcast.setPackage(context.getPackageName());
        broadcast.putExtras(extras);
        context.sendBroadcast(broadcast);

        Intent serviceEvent = new Intent();
        serviceEvent.putExtras(extras);
        startServices(context, serviceEvent);
    }

    private static void startServices(Context context, Intent event) {
        for (ComponentName service : findPushServices(context)) {
            Intent intent = new Intent(event);
            intent.setComponent(service);
            context.startService(intent);
        }
    }

    /**
     * The services declared in the app's manifest whose class extends GTIntentService.
     */
    private static List<ComponentName> findPushServices(Context context) {
        List<ComponentName> result = new ArrayList<ComponentName>();
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
        } catch (PackageManager.NameNotFoundException e) {
            return result;
        }
        if (info.services == null) {
            return result;
        }
        for (ServiceInfo service : info.services) {
            try {
                Class<?> cls = Class.forName(service.name, false, context.getClassLoader());
                if (GTIntentService.class.isAssignableFrom(cls)) {
                    result.add(new ComponentName(service.packageName, service.name));
                }
            } catch (ClassNotFoundException e) {
                // A declared service whose class is not in the app is not a push service.
            }
        }
        return result;
    }

    static String getAppid(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_APPID) != null) {
                return String.valueOf(info.metaData.get(META_APPID));
            }
        } catch (PackageManager.NameNotFoundException e) {
            // No package info: the default app id.
        }
        return DEFAULT_APPID;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
