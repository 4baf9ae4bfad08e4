/*
 * Unwraps the PushData extra from an in-process ACTION_PUSH_DATA broadcast and hands it to the
 * listener given at construction.
 */
package com.welrenix.library.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welrenix.library.common.CommonConstants;
import com.welrenix.library.entity.PushData;

/**
 * The in-app receiver a screen registers (BasePushReceiver.registerPushDataReceiver) to hear
 * about push data while it is in front. BasePushReceiver.sendPushDataBroadcast sends to it.
 */
public class PushDataReceiver extends BroadcastReceiver {
    /** Action of the in-app broadcast; the PushData travels as CommonConstants.PARA_PUSHDATA. */
    public static final String ACTION_PUSH_DATA = "com.welrenix.library.pushservice.PUSH_DATA";

    public interface OnPushDataListener {
        /** Called on the main thread. */
        void onPushDataReceived(PushData pushData);
    }

    /**
     * May be null; onReceive then drops every broadcast.
     */
    private final OnPushDataListener mListener;

    public PushDataReceiver(OnPushDataListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushData pushData = intent.getParcelableExtra(CommonConstants.PARA_PUSHDATA);
        // A broadcast without the PushData extra is ignored, so the listener never sees null.
        if (pushData != null && mListener != null) {
            mListener.onPushDataReceived(pushData);
        }
    }
}
