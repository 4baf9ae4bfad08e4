/*
 * Bundles what HttpSyncHandler.sendRequest needs for one call; BaseRequestHandler fills it with
 * the server address, POST and the built message.
 */
package com.welrenix.library.entity;

/**
 * 一次JSON请求：地址、Volley方法（Request.Method）和报文。
 */
public class RequestParam {
    public String mRequestUrl;
    public int mMethod;
    public HttpMessage mHttpMsg;

    public RequestParam(String requestUrl, int method, HttpMessage httpMsg) {
        mRequestUrl = requestUrl;
        mMethod = method;
        mHttpMsg = httpMsg;
    }
}
