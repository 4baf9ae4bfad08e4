/*
 * Builds JSON request messages for the server and sends the phone-duty allocation actions through
 * HttpSyncHandler. Subclasses supply only the client type and the token, which getHeader reads on
 * every call. generateNetAction wraps the header and body in an HttpMessage and always returns a
 * POST to NetConfig.APP_SERVER_ADDRESS. Each action method builds a fresh HttpSyncHandler from the
 * listener and the result class, then calls sendRequest.
 */
package com.welrenix.library.network;

import android.content.Context;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.welrenix.doctor.entity.AppointmentPhoneDutyResult;
import com.welrenix.doctor.entity.NullResult;
import com.welrenix.library.entity.Body;
import com.welrenix.library.entity.Header;
import com.welrenix.library.entity.HttpMessage;
import com.welrenix.library.entity.RequestParam;

/**
 * 各端请求处理的基类：按动作名和参数JSON生成发往 NetConfig.APP_SERVER_ADDRESS 的 POST 请求，
 * 报文头带上子类给出的客户端类型和登录凭证。
 */
public abstract class BaseRequestHandler {
    protected Context mContext;
    protected Gson mGson;

    public BaseRequestHandler(Context context) {
        mContext = context;
        mGson = new Gson();
    }

    /**
     * 客户端类型："doctor" 或 "user"
     */
    public abstract String getClientType();

    /**
     * 当前登录凭证，未登录时为空串或 null
     */
    public abstract String getToken();

    /**
     * 不带动作名的报文头（分块上传时逐项作为文本字段发送，空值不发）。
     */
    protected Header getHeader() {
        // A new Header on each call, so setting mAction in generateNetAction never leaks into
        // another request.
        return new Header(null, getClientType(), getToken());
    }

    protected RequestParam generateNetAction(String action) {
        // Actions with no parameters still send an empty JSON object as Body.
        return generateNetAction(action, "{}");
    }

    /**
     * 报文为 {"Header":{"Action":action,...},"Body":bodyJson}；开启加密时 Body 为密文字符串。
     * 每次调用都重新读取 token。
     */
    protected RequestParam generateNetAction(String action, String bodyJson) {
        Header header = getHeader();
        header.mAction = action;
        // The encryption flag is read when the message is created, so a change to
        // HttpSyncHandler.isEncryptEnable affects only later requests.
        HttpMessage httpMessage = new HttpMessage(HttpSyncHandler.isEncryptEnable);
        httpMessage.mHeader = header;
        httpMessage.mBody = new Body(bodyJson);
        return new RequestParam(NetConfig.APP_SERVER_ADDRESS, Request.Method.POST, httpMessage);
    }

    /**
     * 取消以 tag（通常是应答监听器）发出的请求，其应答不再回调。
     */
    public void cancelRequest(Object tag) {
        HttpSyncHandler.cancelRequest(tag);
    }

    /**
     * 获取某天的电话值班时段及名额
     * @param dayDate 当天0点，单位秒
     */
    public void getAllocation(long dayDate, HttpSyncHandler.OnResponseListener<AppointmentPhoneDutyResult> onResponseListener) {
        // %d prints the long without quotes, so the server receives a JSON number, e.g.
        // {"DayDate":3600}.
        RequestParam requestParam = generateNetAction("getAllocation", String.format("{\"DayDate\":%d}", dayDate));
        HttpSyncHandler<AppointmentPhoneDutyResult> handler = new HttpSyncHandler<AppointmentPhoneDutyResult>(mContext,
                onResponseListener, AppointmentPhoneDutyResult.class);
        handler.sendRequest(requestParam);
    }

    /**
     * 预约电话值班时段
     * @param dayDate 当天0点，单位秒
     * @param time 开始小时
     * @param timeEnd 结束小时
     */
    public void postAllocation(long dayDate, int time, int timeEnd, HttpSyncHandler.OnResponseListener<NullResult> onResponseListener) {
        sendAllocation("postAllocation", dayDate, time, timeEnd, onResponseListener);
    }

    /**
     * 取消预约的电话值班时段
     */
    public void deleteAllocation(long dayDate, int time, int timeEnd, HttpSyncHandler.OnResponseListener<NullResult> onResponseListener) {
        sendAllocation("deleteAllocation", dayDate, time, timeEnd, onResponseListener);
    }

    private void sendAllocation(String action, long dayDate, int time, int timeEnd, HttpSyncHandler.OnResponseListener<NullResult> onResponseListener) {
        // Post and delete share this body and differ only in the action name; e.g. time 9 and
        // timeEnd 11 give "Time":9,"TimeEnd":11, and the day goes under the key DayDateEmp, not
        // DayDate.
        RequestParam requestParam = generateNetAction(action,
                String.format("{\"DayDateEmp\":%d,\"Time\":%d,\"TimeEnd\":%d}", dayDate, time, timeEnd));
        HttpSyncHandler<NullResult> handler = new HttpSyncHandler<NullResult>(mContext, onResponseListener, NullResult.class);
        handler.sendRequest(requestParam);
    }
}
