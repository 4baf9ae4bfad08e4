/*
 * Sends the reply and prescription actions shared by both client apps, reusing
 * BaseRequestHandler's message building. One process-wide instance is kept per client type, and
 * the token is looked up from the application's Session each time a request is built. The callback
 * methods hand a listener to HttpSyncHandler.sendRequest, while getPrescription blocks and returns
 * the parsed result.
 */
package com.welrenix.library.network;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.welrenix.library.BaseApplication;
import com.welrenix.library.entity.PrescriptionData;
import com.welrenix.library.entity.PrescriptionParam;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.Session;
import com.welrenix.library.entity.SubmitReplyParam;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 医生端和患者端共用的会话动作：回复、回复列表和处方。客户端类型由调用方给出，
 * 登录凭证取自应用当前的 Session。
 */
public class CommonRequestHandler extends BaseRequestHandler {
    /**
     * Replaced under the class lock; holds only the application Context.
     */
    private static CommonRequestHandler singleton;

    private String mClientType;

    /**
     * 返回共用的实例（保存应用 Context）。客户端类型与已有实例不同时换成新实例。
     */
    public static CommonRequestHandler newInstance(Context context, String clientType) {
        // Converting before storing keeps the singleton from holding an Activity, which would
        // otherwise stay alive as long as the singleton.
        context = context.getApplicationContext();
        synchronized (CommonRequestHandler.class) {
            // Switching the client type replaces the instance; callers still holding the old one
            // keep sending the old type.
            if (singleton == null || !singleton.mClientType.equals(clientType)) {
                singleton = new CommonRequestHandler(context, clientType);
            }
        }
        return singleton;
    }

    private CommonRequestHandler(Context context, String clientType) {
        super(context);
        mClientType = clientType;
    }

    @Override
    public String getClientType() {
        return mClientType;
    }

    /**
     * 每次请求时从 BaseApplication.getSession() 读取，重新登录后无需重建实例。
     */
    @Override
    public String getToken() {
        Context app = mContext.getApplicationContext();
        if (app instanceof BaseApplication) {
            Session session = ((BaseApplication) app).getSession();
            if (session != null) {
                return session.mUserToken;
            }
        }
        // With no BaseApplication or no Session, requests go out with an empty token.
        return "";
    }

    /**
     * 提交一条回复（文字、图片或语音），应答为服务器保存后的 Reply（带 ReplyId 和 CreateTime）。
     */
    public void submitReply(SubmitReplyParam param, HttpSyncHandler.OnResponseListener<Reply> onResponseListener) {
        // The body is whatever SubmitReplyParam.toString returns, so that method must produce the
        // JSON the server expects.
        RequestParam requestParam = generateNetAction("submitReply", param.toString());
        HttpSyncHandler<Reply> handler = new HttpSyncHandler<Reply>(mContext, onResponseListener, Reply.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 取某问题中 ReplyId 大于 lastReplyId 的回复，按 ReplyId 升序；toRole 为 2 时取与医助的对话。
     */
    public void getReplyList(int questionId, int toRole, int lastReplyId,
                             HttpSyncHandler.OnResponseListener<ArrayList<Reply>> onResponseListener) {
        RequestParam requestParam = generateNetAction("getReplyList",
                String.format("{\"QuestionId\":%d,\"ToRole\":%d,\"LastReplyId\":%d}", questionId, toRole, lastReplyId));
        HttpSyncHandler<ArrayList<Reply>> handler = new HttpSyncHandler<ArrayList<Reply>>(mContext, onResponseListener,
                new TypeToken<ArrayList<Reply>>(){}.getType());
        handler.sendRequest(requestParam);
    }

    /**
     * 医生在问题中开处方。Body 为处方的全部字段（Gson）加上 DoctorId 和 QuestionId；VoiceInfo 须为语音文件的
     * Base64 内容（没有语音时为 null）。应答为处方回复（IsPrescription 为 1，PrescriptionInfo 带新的 PrescriptionId）。
     */
    public void submitPrescription(int doctorId, int questionId, PrescriptionData data,
                                   HttpSyncHandler.OnResponseListener<Reply> onResponseListener) {
        String body;
        try {
            // Round-tripping the Gson JSON through JSONObject lets the two IDs be added; put
            // overwrites any DoctorId or QuestionId keys already in data.
            JSONObject jsonObject = new JSONObject(mGson.toJson(data));
            jsonObject.put("DoctorId", doctorId);
            jsonObject.put("QuestionId", questionId);
            body = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // On a parse failure the request still goes out, but without DoctorId and QuestionId.
            body = mGson.toJson(data);
        }
        RequestParam requestParam = generateNetAction("submitPrescription", body);
        HttpSyncHandler<Reply> handler = new HttpSyncHandler<Reply>(mContext, onResponseListener, Reply.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 阻塞地取一张处方，须在后台线程调用。网络或解析失败时返回 null。
     */
    public ResponseResult<PrescriptionData> getPrescription(PrescriptionParam param) {
        RequestParam requestParam = generateNetAction("getPrescription", param.toString());
        // No listener is needed because the result comes back as the return value.
        HttpSyncHandler<PrescriptionData> handler = new HttpSyncHandler<PrescriptionData>(mContext, null, PrescriptionData.class);
        return handler.sendBlockRequest(requestParam);
    }
}
