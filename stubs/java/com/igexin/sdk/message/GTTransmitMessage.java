/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTTransmitMessage (the SDK is not served on
 * Maven Central). A pass-through message as GTIntentService.onReceiveMessageData gets it; the getters
 * com.pelmelia.GeTuiIntentService reads.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {

    private String mAppid;
    private String mTaskId;
    private String mMessageId;
    private byte[] mPayload;

    public GTTransmitMessage(String appid, String taskId, String messageId, byte[] payload) {
        mAppid = appid;
        mTaskId = taskId;
        mMessageId = messageId;
        mPayload = payload;
    }

    public String getAppid() {
        return mAppid;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    /**
     * The raw bytes sent by the server; null when the message had none.
     */
    public byte[] getPayload() {
        return mPayload;
    }
}
