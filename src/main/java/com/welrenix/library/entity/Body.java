/*
 * Holds prebuilt JSON text; nothing is parsed or escaped here, so the string must already be valid
 * JSON.
 */
package com.welrenix.library.entity;

/**
 * 请求体：动作参数的JSON文本，原样放入 {"Header":...,"Body":...}
 */
public class Body {
    private String mJson;

    public Body(String json) {
        mJson = json;
    }

    @Override
    public String toString() {
        return mJson;
    }
}
