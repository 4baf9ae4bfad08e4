/*
 * Holds a doctor's bank-account details and turns them into a JSON string through toString.
 */
package com.welrenix.doctor.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCard {
	//医生ID
	public int DoctorId;
	//开户人身份证
	public String IdentificationId;
	//银行
	public String BankName;
	//开户支行名称
	public String OpeningBankName;
	//银行卡号
	public String BankNumber;
	//银行地址
	public String BankAddress;
	@Override
	public String toString() {
		// Starts from Object's default string, so if building the JSON throws, the class name and
		// hash code are returned instead.
		String str = super.toString();
		try {
			str = generateParam().toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return str;
	}
	
	private JSONObject generateParam() throws JSONException{
		JSONObject jsonObject = new JSONObject();
		// Null fields are left out of the output, because put with a null value removes the key.
		jsonObject.put("DoctorId", DoctorId);
		jsonObject.put("IdentificationId", IdentificationId);
		jsonObject.put("BankName", BankName);
		jsonObject.put("OpeningBankName", OpeningBankName);
		jsonObject.put("BankNumber", BankNumber);
		jsonObject.put("BankAddress", BankAddress);
		return jsonObject;
	}
}
