/*
 * Stand-in for the GeTui push SDK's com.igexin.sdk.PushConsts (the SDK is not served on Maven Central).
 * The keys of the SDK's broadcast to the app (the classic receiver route): PushManager sends
 * Intent("com.igexin.sdk.action.<appid>") to the app's own package with the int extra CMD_ACTION:
 *   GET_CLIENTID  extras "clientid" (String), "appid"
 *   GET_MSG_DATA  extras "payload" (byte[]), "taskid", "messageid", "appid", "clientid"
 */
package com.igexin.sdk;

public class PushConsts {

    /** Int extra: what the broadcast carries (GET_MSG_DATA or GET_CLIENTID). */
    public static final String CMD_ACTION = "action";

    /** A pass-through message: the payload bytes are in "payload". */
    public static final int GET_MSG_DATA = 10001;

    /** The client id of this install is in "clientid". */
    public static final int GET_CLIENTID = 10002;

    public static final String KEY_CLIENT_ID = "clientid";
    public static final String KEY_PAYLOAD = "payload";
    public static final String KEY_APPID = "appid";
    public static final String KEY_TASK_ID = "taskid";
    public static final String KEY_MESSAGE_ID = "messageid";

    /** The broadcast action is this prefix followed by the app id. */
    public static final String ACTION_PREFIX = "com.igexin.sdk.action.";
}
