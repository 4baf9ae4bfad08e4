/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.GTIntentService (the SDK is not served on Maven
 * Central). The app subclasses it (com.pelmelia.GeTuiIntentService) and declares the subclass as a service;
 * PushManager then starts it with each event, and the start is turned into the matching callback on the
 * main thread. The callbacks are the ones the subclass overrides.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public abstract class GTIntentService extends Service {

    /** Events only the service gets (the broadcast carries GET_CLIENTID and GET_MSG_DATA only). */
    static final int EVENT_SERVICE_PID = 20001;
    static final int EVENT_ONLINE_STATE = 20002;
    static final String EXTRA_ONLINE = "online";

    public GTIntentService() {
    }

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage msg);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage msg);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage msg);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            dispatch(intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void dispatch(Intent intent) {
        int event = intent.getIntExtra(PushConsts.CMD_ACTION, 0);
        switch (event) {
            case PushConsts.GET_CLIENTID:
                onReceiveClientId(this, intent.getStringExtra(PushConsts.KEY_CLIENT_ID));
                break;
            case PushConsts.GET_MSG_DATA:
                onReceiveMessageData(this, new GTTransmitMessage(
                        intent.getStringExtra(PushConsts.KEY_APPID),
                        intent.getStringExtra(PushConsts.KEY_TASK_ID),
                        intent.getStringExtra(PushConsts.KEY_MESSAGE_ID),
                        intent.getByteArrayExtra(PushConsts.KEY_PAYLOAD)));
                break;
            case EVENT_SERVICE_PID:
                onReceiveServicePid(this, Process.myPid());
                break;
            case EVENT_ONLINE_STATE:
                onReceiveOnlineState(this, intent.getBooleanExtra(EXTRA_ONLINE, false));
                break;
            // Notification and command events never reach onNotificationMessageArrived,
            // onNotificationMessageClicked or onReceiveCommandResult here, whereas the GeTui SDK
            // does call them.
            default:
                break;
        }
    }
}
