/*
 * Turns four public fields into a JSON string through toString and generateParam. It returns the
 * default Object string if a JSONException is thrown. A null RejectReason is left out, because
 * JSONObject.put with null drops the key.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class RejectParam {
    public int DoctorId;
    public int QuestionId;
    public int UserId;
    public String RejectReason;

    @Override
    public String toString() {
        String result;
        try {
            JSONObject jsonObject = generateParam();
            result = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = super.toString();
        }
        return result;
    }
    private JSONObject generateParam() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("DoctorId", DoctorId);
        jsonObject.put("UserId", UserId);
        jsonObject.put("QuestionId", QuestionId);
        jsonObject.put("RejectReason", RejectReason);
        return jsonObject;
    }
}
