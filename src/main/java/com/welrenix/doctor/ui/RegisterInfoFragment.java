/*
 * First registration step. It supplies the SMS-code type to the shared SMS-code base and stops the
 * flow when the server says the phone is already registered. Once the code is verified, it hands
 * phone and code to RegisterActivity for the password step. Request start and request result are
 * logged as analytics events tagged with the device id read in onActivityCreated.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.entity.IsPhoneRegResult;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.util.DeviceUtils;

import java.util.HashMap;

public class RegisterInfoFragment extends BaseSmsCodeFragment{
	private String uuid;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		uuid = DeviceUtils.getDeviceId(getActivity().getApplicationContext());
	}

	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	protected SmsCode getSmsCodeType() {
		return SmsCode.SC_DOCTOR_REG;
	}
	
	@Override
	public boolean onPhoneRequestReceived(ResponseResult<IsPhoneRegResult> result,final String phone) {
		boolean canContinue = true;
		if (1 == result.mResultResponse.isPhoneReg) {
			canContinue = false;
			DialogUtils.showCustomDialog(getActivity(), R.string.tip_registered, R.string.btn_login, R.string.btn_cancel, new DialogUtils.OnConfirmListener() {
				@Override
				public void onConfirmClick(int state, int which) {
					if (which == 1) {
						Intent intent = new Intent();
						intent.putExtra("user_name", phone);
						intent.putExtra("content", "");
						getActivity().setResult(Activity.RESULT_OK, intent);
						getActivity().finish();
					}
				}
			}, 0);
		}
		
		return canContinue;
	}

	@Override
	public void onSmsCodeVerifyRequestReceived(String phoneNumber, String smsCode) {
		// Clears stored config before keeping the new phone number. The cast below requires this
		// fragment to be hosted by RegisterActivity.
		LocalConfig.removeAll();
		LocalConfig.putString("user_name", phoneNumber);
		((RegisterActivity)getActivity()).change2SetPswdFragment(phoneNumber, smsCode);
	}
	
	@Override
	protected void onSmsCodeRequestStart() {
		sendUmentEvent("dr_re001");
	}
	
	@Override
	protected void onSmsCodeRequestReceived(boolean isSuccess) {
		sendUmentEvent("dr_re003");
	}
	
	private void sendUmentEvent(String event){
		HashMap<String, String> eventParam = new HashMap<String, String>();
		eventParam.put("device_id", uuid);
		UmengEventHandler.submitEvent(getActivity().getApplicationContext(), event, eventParam);
	}
}
