/*
 * Builds the JSON body for updating a question's status. QuestionId and DoctorId are always
 * included, while Status, IsClosed and IsReported are added only when they are zero or more, so -1
 * keeps them out.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更新问题状态的提交参数结构体
 */
public class UpdateStatusParam {
    public int QuestionId;
    public int DoctorId;
    /**
     * -1：不提交
     */
    public int Status = -1;

    public int IsClosed = -1;

    public int IsReported = -1;

    public UpdateStatusParam() {
    }

    @Override
    public String toString() {
        // If building the JSON fails, the default Object.toString text is returned instead.
        String result = super.toString();
        try {
            result = generateParam().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    private JSONObject generateParam() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("QuestionId", QuestionId);
        jsonObject.put("DoctorId", DoctorId);
        if (Status >= 0) {
            jsonObject.put("Status", Status);
        }
        if (IsClosed >= 0) {
            jsonObject.put("IsClosed", IsClosed);
        }
        if (IsReported >= 0) {
            jsonObject.put("IsReported", IsReported);
        }
        return jsonObject;
    }
}
