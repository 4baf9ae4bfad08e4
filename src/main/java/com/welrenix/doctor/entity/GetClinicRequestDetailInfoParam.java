/*
 * Request parameters for one clinic demand, serialized by toString as JSON.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetClinicRequestDetailInfoParam {
	public int DoctorId;
	public int OrgDemandId;
	public int OrganiztionId;
	public double Longitude;
	public double Latitude;

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("DoctorId", DoctorId);
			// Coordinates are sent as strings, so 116.4 becomes "116.4"; a JSONException is only
			// printed, and the JSON built so far is still returned.
			jsonObject.put("Longitude", Longitude + "");
			jsonObject.put("Latitude", Latitude + "");
			jsonObject.put("OrganiztionId",OrganiztionId);
			jsonObject.put("OrgDemandId", OrgDemandId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
