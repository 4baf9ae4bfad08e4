/*
 * Turns GeTui SDK broadcasts into calls on the subclass. A client id goes to registerClientID, and
 * a pass-through payload is parsed into PushData and given to handlePushData. For conversation
 * pushes, handlerConversation compares the reply's question with the static mQuestionId. It then
 * either broadcasts in-process to registered PushDataReceivers or posts a system notification.
 * mContext is set at the start of every onReceive and the conversation path reads it, so those
 * methods only work during a broadcast.
 */
package com.welrenix.library.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.PushConsts;
import com.welrenix.library.common.CommonConstants;
import com.welrenix.library.common.PushTypeEnum;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.util.NotificationUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * Receives the GeTui SDK's broadcasts (action "com.igexin.sdk.action.&lt;appid&gt;"):
 * <ul>
 * <li>GET_CLIENTID: the client id of this install, handed to registerClientID;</li>
 * <li>GET_MSG_DATA: a pass-through message. Its payload is UTF-8 JSON text
 * {"Type":"Medical", "Title":"…", "Description":"…", "Data":"…" (JSON text, or a JSON object),
 * "reply":{Reply} (Medical only; without it a Data object is read as the reply)}, which becomes a
 * PushData for handlePushData.</li>
 * </ul>
 * Screens in front hear about push data through PushDataReceiver (registerPushDataReceiver) and
 * sendPushDataBroadcast.
 */
public abstract class BasePushReceiver extends BroadcastReceiver {
    private static final String TAG = BasePushReceiver.class.getSimpleName();

    /**
     * The question whose conversation is on screen, 0 when none. The conversation screen sets it
     * while it is shown; a reply to that question is then delivered to it instead of a
     * notification.
     */
    public static int mQuestionId = 0;

    /** The context of the broadcast being handled. */
    protected Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first because handlerConversation and subclasses read the field rather than a
        // parameter.
        mContext = context;
        Bundle bundle = intent.getExtras();
        // An intent without extras carries no command and is ignored.
        if (bundle == null) {
            return;
        }
        // Any command other than the two handled here falls to default and is ignored.
        switch (bundle.getInt(PushConsts.CMD_ACTION)) {
            case PushConsts.GET_CLIENTID:
                String clientId = bundle.getString(PushConsts.KEY_CLIENT_ID);
                // An empty or null id is not passed on, so registerClientID always receives text.
                if (!TextUtils.isEmpty(clientId)) {
                    registerClientID(clientId);
                }
                break;
            case PushConsts.GET_MSG_DATA:
                byte[] payload = bundle.getByteArray(PushConsts.KEY_PAYLOAD);
                // A missing payload, or one that fails to parse, yields null and the message is
                // dropped without a callback.
                PushData pushData = payload == null ? null : parsePushData(payload);
                if (pushData != null) {
                    handlePushData(context, pushData);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Called with this install's client id each time the push client starts.
     */
    protected abstract void registerClientID(String clientId);

    /**
     * The intent a conversation notification opens.
     */
    protected abstract Intent getConversationIntent(PushData pushData);

    /**
     * By default only conversation pushes are handled (see handlerConversation); subclasses
     * handle the other types.
     */
    protected void handlePushData(Context context, PushData pushData) {
        // Both checks are needed: parsePushData fills reply only when it finds a reply object, so
        // a conversation push without one is ignored.
        if (pushData.getPushType() == PushTypeEnum.CONVERSATION && pushData.reply != null) {
            handlerConversation(pushData);
        }
    }

    /**
     * A reply to the question on screen goes to that screen; any other reply gets a notification
     * whose id is the question id, so later replies to the same question replace it.
     */
    protected void handlerConversation(PushData pushData) {
        Reply reply = pushData.reply;
        if (reply == null) {
            return;
        }
        // Example: with mQuestionId 12, a reply to question 12 is broadcast to the open screen,
        // while a reply to question 15 gets notification 15.
        if (mQuestionId == reply.QuestionId) {
            sendPushDataBroadcast(mContext, pushData);
        } else {
            NotificationUtils.showNofication(mContext.getApplicationContext(), reply.QuestionId, pushData.Title,
                    pushData.Description, getConversationIntent(pushData));
        }
    }

    /**
     * Tells the PushDataReceivers registered in this process (the screens in front).
     */
    public static void sendPushDataBroadcast(Context context, PushData pushData) {
        // PushDataReceiver reads the data back with getParcelableExtra under the same key.
        Intent intent = new Intent(PushDataReceiver.ACTION_PUSH_DATA);
        intent.putExtra(CommonConstants.PARA_PUSHDATA, pushData);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * Registers a receiver that calls listener for each sendPushDataBroadcast until
     * unRegisterPushDataReceiver.
     */
    public static PushDataReceiver registerPushDataReceiver(Context context, PushDataReceiver.OnPushDataListener listener) {
        // The caller must keep the returned receiver and pass it to unRegisterPushDataReceiver;
        // LocalBroadcastManager holds it until then.
        PushDataReceiver receiver = new PushDataReceiver(listener);
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver,
                new IntentFilter(PushDataReceiver.ACTION_PUSH_DATA));
        return receiver;
    }

    public static void unRegisterPushDataReceiver(Context context, PushDataReceiver receiver) {
        // A null receiver, for example one never registered, is ignored.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }

    /**
     * The payload as PushData; null when it is not a JSON object.
     */
    private PushData parsePushData(byte[] payload) {
        try {
            // Decoded as UTF-8. Text that is not a JSON object throws JSONException, and the
            // method then returns null.
            JSONObject json = new JSONObject(new String(payload, "UTF-8"));
            PushData pushData = new PushData();
            // A missing Type stays null, whereas a missing Title or Description becomes an empty
            // string.
            pushData.Type = json.optString("Type", null);
            pushData.Title = json.optString("Title", "");
            pushData.Description = json.optString("Description", "");
            Object data = json.opt("Data");
            // Data may arrive as text or as a nested object, and either way it is kept as text; a
            // missing or JSON-null Data becomes "". Example: {"Data":{"QuestionId":5}} stores the
            // text {"QuestionId":5}.
            pushData.Data = data == null || data == JSONObject.NULL ? "" : data.toString();
            // The reply is searched for in order: a "reply" object, a "Reply" object, Data as an
            // object, then Data text starting with "{". The first one found wins.
            if (pushData.getPushType() == PushTypeEnum.CONVERSATION) {
                JSONObject reply = json.optJSONObject("reply");
                if (reply == null) {
                    reply = json.optJSONObject("Reply");
                }
                if (reply == null && data instanceof JSONObject) {
                    reply = (JSONObject) data;
                }
                if (reply == null && pushData.Data.startsWith("{")) {
                    // If this text is not valid JSON, the JSONException drops the whole message,
                    // not just the reply.
                    reply = new JSONObject(pushData.Data);
                }
                if (reply != null) {
                    // Gson maps the reply JSON onto Reply by field name. A type mismatch throws
                    // JsonSyntaxException, which also drops the message.
                    pushData.reply = new Gson().fromJson(reply.toString(), Reply.class);
                }
            }
            return pushData;
        } catch (JSONException e) {
            Log.e(TAG, "parsePushData: " + e.getMessage());
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "parsePushData: " + e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "parsePushData: " + e.getMessage());
        }
        // Reached only after one of the logged exceptions.
        return null;
    }
}
