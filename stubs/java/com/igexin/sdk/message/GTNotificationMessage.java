/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.message.GTNotificationMessage (the SDK is not served on
 * Maven Central). A notification message as GTIntentService.onNotificationMessageArrived/Clicked get it;
 * the getters com.pelmelia.GeTuiIntentService reads.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage {

    private String mAppid;
    private String mTaskId;
    private String mMessageId;
    private String mClientId;
    private String mTitle;
    private String mContent;

    public GTNotificationMessage(String appid, String taskId, String messageId, String clientId,
                                 String title, String content) {
        mAppid = appid;
        mTaskId = taskId;
        mMessageId = messageId;
        mClientId = clientId;
        mTitle = title;
        mContent = content;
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

    public String getClientId() {
        return mClientId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }
}
