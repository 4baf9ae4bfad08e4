/*
 * Paged request for clinic demands; toString builds the JSON body with Start, Length (default 20),
 * doctor, city and coordinates.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetClinicRequestInfoParam {
	public int Start;
	public int Length = 20;
	public int DoctorId;
	public double Longitude;
	public double Latitude;

	public String City;

	@Override
	public String toString() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("DoctorId", DoctorId);
			// Longitude and Latitude are sent as strings through string concatenation rather than
			// as JSON numbers.
			jsonObject.put("Longitude", Longitude + "");
			jsonObject.put("Latitude", Latitude + "");
			jsonObject.put("City", City);
			jsonObject.put("Start", Start);
			jsonObject.put("Length", Length);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
}
