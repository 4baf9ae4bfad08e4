/*
 * Paged question query whose toString builds the JSON body; optional filters default to -1 and are
 * left out of the JSON while unset.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetQuestionParam {
    public String Status;
    public int Start = 0;
    public int Length = 20;
    public int DoctorId;
    public int IsClosed = -1;
    public int DepartmentId = -1;
    public int HavePrescribed = -1;
	public int IsClinicDoc = -1;

    @Override
    public String toString() {
        String result;
        try {
            result = generateParam().toString();
        } catch (JSONException e) {
            e.printStackTrace();
            result = super.toString();
        }
        return result;
    }

    private JSONObject generateParam() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("Start", Start);
        jsonObject.put("Length", Length);
        // A null Status leaves the key out, because JSONObject.put removes a key given null.
        jsonObject.put("Status", Status);
        jsonObject.put("DoctorId", DoctorId);
        // IsClosed, HavePrescribed and DepartmentId are sent when 0 or more, so 0 is a real filter
        // value and -1 means omit.
        if (IsClosed >= 0) {
            jsonObject.put("IsClosed", IsClosed);
        }
        if (HavePrescribed >= 0) {
            jsonObject.put("HavePrescribed", HavePrescribed);
        }
        if (DepartmentId >= 0) {
            jsonObject.put("DepartmentId", DepartmentId);
        }
        // IsClinicDoc is sent only when above 0: both 0 and the default -1 leave it out.
        if(IsClinicDoc>0){
			jsonObject.put("IsClinicDoc", IsClinicDoc);
		}
        return jsonObject;
    }
}
