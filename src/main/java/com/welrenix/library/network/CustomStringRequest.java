/*
 * Adapts a Volley string request so its body is the JSON text of the RequestParam's message, sent
 * once and never cached. getBody pulls that text through getParams, which logs it along with the
 * URL. The response is logged before it reaches the listener given at construction.
 */
package com.welrenix.library.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.orhanobut.logger.Logger;
import com.welrenix.library.entity.RequestParam;
import com.welrenix.library.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class CustomStringRequest extends StringRequest{
    private RequestParam mReqParam;
    private Response.Listener<String> mListener;

    public CustomStringRequest(RequestParam param, Response.Listener<String> listener, Response.ErrorListener errorListener){
        super(param.mMethod, param.mRequestUrl, listener, errorListener);
        mReqParam = param;
        mListener = listener;
        setShouldCache(false);
        // Uses a 10-second timeout, zero retries and a backoff multiplier of 1, so a slow server
        // produces a single failure instead of the request being sent again.
        setRetryPolicy(new DefaultRetryPolicy(10000, 0, 1f));
    }

    @Override
    public String getCacheKey() {
        // Keyed by the text of the message body, so two requests with identical bodies share a
        // key.
        return mReqParam.mHttpMsg.mBody.toString();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Sends the raw JSON string as the body, not form-encoded. getBytes with no argument uses
        // the platform default charset.
        return getParams().get("param").getBytes();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> map = new HashMap<String, String>();
        String json = mReqParam.mHttpMsg.toString();
        LogUtils.LOGD("HTTP_Request", json);
        LogUtils.LOGD("HTTP_Request_Url", mReqParam.mRequestUrl);

        Logger.json("json request", json);

        map.put("param", json);

        return map;
    }

    @Override
    protected void deliverResponse(String response) {
        LogUtils.LOGD("HTTP_Response", response);
        mListener.onResponse(response);
    }

}
