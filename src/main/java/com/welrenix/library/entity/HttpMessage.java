/*
 * Wraps a request header and body and turns them into the JSON text sent over HTTP, encrypting the
 * body when asked to. mHeader and mBody must be assigned before getHeaders, getParams or toString
 * is called.
 */
package com.welrenix.library.entity;

import com.orhanobut.logger.Logger;
import com.welrenix.library.util.JNCryptorHelper;

import java.util.HashMap;
import java.util.Map;

public class HttpMessage {
	public Header mHeader;
	public Body mBody;

	boolean mIsEncrypt;

	public HttpMessage(boolean isEncrypt) {
		mIsEncrypt = isEncrypt;
	}

    public Map<String, String> getHeaders() {
        return mHeader.getHeaders();
    }

    public Map<String, String> getParams() {
        Map<String, String> map = new HashMap<>();
        map.put("Header", mHeader.toString());
        return map;
    }
	
	@Override
	public String toString() {
		String jsonStr = mBody.toString();
		// Turns raw carriage returns and line feeds into backslash escapes, so the body text stays
		// on one line inside the JSON.
		jsonStr = jsonStr.replace("\r", "\\r").replace("\n", "\\n");
		String result = null;
		// Logs the plain, unencrypted form before any encryption happens.
		Logger.json("json request", "{\"Header\":" + mHeader.toString() +", \"Body\":" + jsonStr + "}");
		if (mIsEncrypt) {
			try {
                jsonStr = JNCryptorHelper.encryptData(jsonStr);
                // The encrypted body is placed inside quotes as a JSON string. If encryption
                // throws, result stays null and toString returns null.
                result =  "{\"Header\":" + mHeader.toString() +", \"Body\":\"" + jsonStr + "\"}";
            } catch (Exception e) {
                e.printStackTrace();
            }
		} else {
			result =  "{\"Header\":" + mHeader.toString() +", \"Body\":" + jsonStr + "}";
		}
		return result;
	}
}
