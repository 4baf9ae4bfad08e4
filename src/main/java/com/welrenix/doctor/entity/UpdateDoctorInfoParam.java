/*
 * Builds a partial doctor-profile update as a JSON string. DoctorId and DepartmentId are always
 * sent, while each optional field is put only when it looks set. Specialty and DelSpecialty are
 * each turned into an array of objects that hold SpecialtyId and SpecialtyName.
 */
package com.welrenix.doctor.entity;

import com.welrenix.library.entity.SpecialtyResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateDoctorInfoParam {
    public int DoctorId;
    public int DepartmentId;
    /**
     * -1 means unset; generateParam sends only values above 0.
     */
    public int SecondDepartmentId = -1;
    public String TempHead;
    public String Brief;
    public int WorkingTime;
    public String DoctorDescriptionVoice;
    public int DoctorDesVoiceLength;
    public String ProfessionTitle;
    public ArrayList<SpecialtyResult> Specialty;
    public ArrayList<SpecialtyResult> DelSpecialty;

    /**
     * Falls back to Object.toString if building the JSON throws.
     */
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
        jsonObject.put("DepartmentId", DepartmentId);
        if (TempHead != null) {
            jsonObject.put("TempHead", TempHead);
        }
        if (Brief != null) {
            jsonObject.put("Brief", Brief);
        }
        // A WorkingTime of 0 or less is treated as unset and left out.
        if (WorkingTime > 0) {
            jsonObject.put("WorkingTime", WorkingTime);
        }
        if (ProfessionTitle != null) {
            jsonObject.put("ProfessionTitle", ProfessionTitle);
        }
        if (SecondDepartmentId > 0) {
            jsonObject.put("SecondDepartmentId", SecondDepartmentId);
        }

        // The length is sent only together with the voice string, so a length set without a voice
        // is dropped.
        if (DoctorDescriptionVoice != null) {
            jsonObject.put("DoctorDescriptionVoice", DoctorDescriptionVoice);
            jsonObject.put("DoctorDesVoiceLength", DoctorDesVoiceLength);
        }

        // A null list leaves the key out, while an empty list still sends an empty array; for
        // example, two entries produce a two-element array.
        if (Specialty != null) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0, len = Specialty.size(); i < len; i++) {
                JSONObject item = new JSONObject();
                item.put("SpecialtyId", Specialty.get(i).SpecialtyId);
                item.put("SpecialtyName", Specialty.get(i).SpecialtyName);
                jsonArray.put(item);
            }
            jsonObject.put("Specialty", jsonArray);
        }

        // Uses the same conversion as Specialty and sends the result under its own key.
        if(DelSpecialty != null){
            JSONArray jsonArray = new JSONArray();
            for (int i = 0, len = DelSpecialty.size(); i < len; i++) {
                JSONObject item = new JSONObject();
                item.put("SpecialtyId", DelSpecialty.get(i).SpecialtyId);
                item.put("SpecialtyName", DelSpecialty.get(i).SpecialtyName);
                jsonArray.put(item);
            }
            jsonObject.put("DelSpecialty", jsonArray);
        }

        return jsonObject;
    }
}
