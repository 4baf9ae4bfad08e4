/*
 * Hook for callers whose reply payload must be parsed by hand from the whole reply string.
 */
package com.welrenix.library.entity;

import org.json.JSONException;

/**
 * 自定义应答解析：把整个应答JSON解析成 ResponseResult。
 */
public interface ResultJsonParser<T> {
    ResponseResult<T> parse(String json) throws JSONException;
}
