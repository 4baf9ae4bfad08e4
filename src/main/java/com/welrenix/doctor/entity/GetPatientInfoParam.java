/*
 * Paged patient query filters, turned into a JSON request string by toString through
 * generateParam.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPatientInfoParam {

	public int Start = 0;
	public int Length = 20;
	public int DoctorId;
	/**
	 * The -1 defaults for Source and SubGender are still sent, since generateParam adds every
	 * field.
	 */
	public int Source = -1;	//分组来源，1开方数据，2其他
	public String DiagnosisIdList;
	public String Age;
	public int AskTime;
	public int SubGender = -1;

	@Override
	public String toString() {
		String result;
		try {
			result = generateParam().toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSONException this falls back to Object.toString, a class name and hash,
			// instead of JSON.
			result = super.toString();
		}
		return result;
	}

	private JSONObject generateParam() throws JSONException {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("Start", Start);
		jsonObject.put("Length", Length);
		jsonObject.put("DoctorId", DoctorId);
		jsonObject.put("Source", Source);
		// A null DiagnosisIdList or Age drops its key, because JSONObject.put with a null value
		// removes the key.
		jsonObject.put("DiagnosisIdList", DiagnosisIdList);
		jsonObject.put("Age", Age);
		jsonObject.put("AskTime", AskTime);
		jsonObject.put("SubGender", SubGender);
		return jsonObject;
	}

}
