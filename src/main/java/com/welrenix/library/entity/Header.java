/*
 * Builds the Header part of a request from action, client type and token, adding the fixed OS
 * value. getHeaders is the single source of keys and values, and toString serializes that same map
 * by hand into a JSON object. JSONObject.quote wraps every key and value, so quotes or backslashes
 * in a value cannot break the output.
 */
package com.welrenix.library.entity;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求头：动作名、客户端类型、系统和登录凭证。toString 给出放进 {"Header":...} 的JSON对象，
 * getHeaders 给出同样的键值（分块上传时作为文本字段发送）。
 */
public class Header {
    public static final String KEY_ACTION = "Action";
    public static final String KEY_CLIENTTYPE = "ClientType";
    public static final String KEY_CLIENTOS = "ClientOS";
    public static final String KEY_TOKEN = "Token";

    public static final String CLIENT_OS = "android";

    public String mAction;
    public String mClientType;
    public String mToken;

    public Header(String action, String clientType, String token) {
        mAction = action;
        mClientType = clientType;
        mToken = token;
    }

    /**
     * 键的顺序固定为 Action、ClientType、ClientOS、Token；null 值记为空串。
     */
    public Map<String, String> getHeaders() {
        // LinkedHashMap keeps insertion order, which is what keeps the key order fixed both here
        // and in toString.
        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put(KEY_ACTION, mAction == null ? "" : mAction);
        map.put(KEY_CLIENTTYPE, mClientType == null ? "" : mClientType);
        map.put(KEY_CLIENTOS, CLIENT_OS);
        map.put(KEY_TOKEN, mToken == null ? "" : mToken);
        return map;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        boolean first = true;
        for (Map.Entry<String, String> entry : getHeaders().entrySet()) {
            if (!first) {
                sb.append(",");
            }
            first = false;
            // Example: action Login, client type 1 and token abc give
            // {"Action":"Login","ClientType":"1","ClientOS":"android","Token":"abc"}; only the
            // first entry goes without a leading comma.
            sb.append(JSONObject.quote(entry.getKey())).append(":").append(JSONObject.quote(entry.getValue()));
        }
        sb.append("}");
        return sb.toString();
    }
}
