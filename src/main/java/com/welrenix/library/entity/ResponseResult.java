/*
 * Two-step envelope for a server reply: Gson sets the error fields, and the typed payload is
 * assigned afterwards.
 */
package com.welrenix.library.entity;

/**
 * 服务器应答：{"ErrorCode":0,"ErrorMessage":"...","ResultResponse":...}。
 * Gson 只填 ErrorCode 和 ErrorMessage；mResultResponse 由 HttpSyncHandler 或各个 ResultJsonParser
 * 按需要的类型从 "ResultResponse" 解析后赋值。
 */
public class ResponseResult<T> {
    /** 0 成功，1 登录失效，3 帐号被禁用，其他为业务错误；-1 为网络错误 */
    public int ErrorCode;
    public String ErrorMessage;
    public T mResultResponse;

    public ResponseResult() {
    }
}
