/*
 * Request parameters serialized by toString as JSON with DoctorId, UserName, OrganiztionId and
 * OrgDemandId.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class InsureParam {
    public int DoctorId;
    public int OrganiztionId;
    public int OrgDemandId;
    public String UserName;

    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        // A JSONException is only printed; the object is returned with whatever keys were added,
        // and a null UserName is left out.
        try {
            jsonObject.put("DoctorId",DoctorId);
            jsonObject.put("UserName",UserName);
            jsonObject.put("OrganiztionId",OrganiztionId);
            jsonObject.put("OrgDemandId",OrgDemandId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }
}
