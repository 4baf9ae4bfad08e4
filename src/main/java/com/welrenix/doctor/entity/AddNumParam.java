/*
 * Holds the fields of an add-number booking request and renders them as JSON text through
 * toString.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class AddNumParam {
    public int DoctorId;
    public int UserId;
    public int SubUserId;
    public String BookDate;
    public int BookTime;
    public String BookAddress;
    public String BookDescription;
    //0-否 1-是,是否是新线下号
    public int IsNewOfflineTime;
    public int QuestionId;
    public int AddRegId;

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("DoctorId", DoctorId);
            jsonObject.put("BookDate", BookDate);
            jsonObject.put("BookTime", BookTime);
            jsonObject.put("BookAddress", BookAddress);
            jsonObject.put("BookDescription", BookDescription);
            jsonObject.put("IsNewOfflineTime", IsNewOfflineTime);
            // A positive QuestionId sends QuestionId, UserId and SubUserId and leaves out
            // AddRegId; zero or a negative value sends only AddRegId. Null strings such as
            // BookDate are dropped, because org.json's put removes a key that is given a null
            // value.
            if(QuestionId > 0) {
                jsonObject.put("QuestionId", QuestionId);
                jsonObject.put("UserId", UserId);
                jsonObject.put("SubUserId", SubUserId);
            }else{
                jsonObject.put("AddRegId", AddRegId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If a JSONException is thrown, the keys added before it are still returned.
        return jsonObject.toString();
    }
}
