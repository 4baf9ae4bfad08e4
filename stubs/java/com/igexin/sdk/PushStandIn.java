/*
 * Not a GeTui SDK class: the entry through which a run or a test sends a pass-through message in the push
 * server's place. The message reaches the app exactly as PushManager delivers the SDK's messages: the
 * broadcast "com.igexin.sdk.action.<appid>" with CMD_ACTION = GET_MSG_DATA and the "payload" bytes, and
 * onReceiveMessageData of the app's GTIntentService subclasses.
 */
package com.igexin.sdk;

import java.nio.charset.Charset;

public final class PushStandIn {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private PushStandIn() {
    }

    /**
     * The payload as UTF-8 bytes (the app's push data is JSON text). Returns the message id, or null when
     * nothing was delivered: PushManager.initialize has not run in this process, or push is turned off.
     */
    public static String deliverPayload(String payload) {
        return deliverPayload(payload == null ? null : payload.getBytes(UTF_8));
    }

    public static String deliverPayload(byte[] payload) {
        return PushManager.getInstance().deliverPayload(payload);
    }
}
