/*
 * Takes callbacks from the push SDK's GTIntentService base and turns the ones JavaScript needs
 * into events through GeTuiPushModule.sendEvent. Transmitted messages, new client IDs, and
 * notification arrivals and clicks each build a flat map of string fields and emit it under one of
 * the module's event-type constants. Process IDs and online state are only logged, and command
 * results are ignored. Every emit reads the module's shared context, so a GeTuiPushModule must
 * have been constructed before any of these callbacks forwards an event.
 */
package com.pelmelia

import android.content.Context
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.igexin.sdk.GTIntentService
import com.igexin.sdk.message.GTCmdMessage
import com.igexin.sdk.message.GTNotificationMessage
import com.igexin.sdk.message.GTTransmitMessage

/**
 * 继承 GTIntentService 接收来自个推的消息，并转发为 JS 事件
 */
class GeTuiIntentService : GTIntentService() {

    companion object {
        /**
         * Log tag shared by all callbacks in this service.
         */
        private const val TAG = "GeTuiIntentService"
    }


    override fun onReceiveServicePid(context: Context, pid: Int) {
        Log.d(TAG, "onReceiveServicePid -> $pid")
    }

    override fun onReceiveMessageData(context: Context, msg: GTTransmitMessage) {
        val payload = msg.payload
        // A message without a payload is logged and dropped, so JavaScript gets no event for it.
        if (payload == null) {
            Log.e(TAG, "receiver payload = null")
            return
        }
        // The payload bytes are decoded as UTF-8 and passed on as a plain string, not parsed.
        val data = String(payload, Charsets.UTF_8)
        Log.d(TAG, "receiver payload = $data")
        val os = Arguments.createMap()
        os.putString("appId", msg.appid)
        os.putString("taskId", msg.taskId)
        os.putString("messageId", msg.messageId)
        os.putString("payload", data)
        GeTuiPushModule.sendEvent(GeTuiPushModule.TRANSMISSION_RECEIVE, os)
    }

    override fun onReceiveClientId(context: Context, clientId: String) {
        Log.e(TAG, "onReceiveClientId -> clientId = $clientId")
        val os = Arguments.createMap()
        os.putString("clientId", clientId)
        // Emitted every time the SDK reports a client ID, not just the first time.
        GeTuiPushModule.sendEvent(GeTuiPushModule.CLIENT_ID, os)
    }

    override fun onReceiveOnlineState(context: Context, online: Boolean) {
        Log.d(TAG, "onReceiveOnlineState -> " + (if (online) "online" else "offline"))
    }

    override fun onNotificationMessageArrived(context: Context, msg: GTNotificationMessage) {
        Log.d(
            TAG,
            """
               onNotificationMessageArrived ->
               title = ${msg.title}
               content = ${msg.content}
               """.trimIndent()
        )
        // Same fields as the click handler; the two differ only in the event type they emit.
        val os = Arguments.createMap()
        os.putString("appId", msg.appid)
        os.putString("taskId", msg.taskId)
        os.putString("messageId", msg.messageId)
        os.putString("clientId", msg.clientId)
        os.putString("title", msg.title)
        os.putString("content", msg.content)
        GeTuiPushModule.sendEvent(GeTuiPushModule.NOTIFICATION_ARRIVED, os)
    }

    override fun onNotificationMessageClicked(context: Context, msg: GTNotificationMessage) {
        Log.d(
            TAG,
            """
               onNotificationMessageClicked ->
               title = ${msg.title}
               content = ${msg.content}
               """.trimIndent()
        )
        val os = Arguments.createMap()
        os.putString("appId", msg.appid)
        os.putString("taskId", msg.taskId)
        os.putString("messageId", msg.messageId)
        os.putString("clientId", msg.clientId)
        os.putString("title", msg.title)
        os.putString("content", msg.content)
        GeTuiPushModule.sendEvent(GeTuiPushModule.NOTIFICATION_CLICKED, os)
    }

    /**
     * Command results produce neither a log line nor an event.
     */
    override fun onReceiveCommandResult(context: Context, gtCmdMessage: GTCmdMessage) {}
}
