/*
 * First step of recovering the login password. The base fragment handles entry of the phone number
 * and SMS code. This subclass sets the title, chooses the SMS code type and rejects phone numbers
 * that are not registered. It then hands a verified phone and code to FindPasswordActivity for
 * step 2.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.IsPhoneRegResult;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;

/**
 * 医生APP找回登录密码第一步：填写手机号，校验短信验证码
 */
public class FindLoginPswdStep1Fragment extends BaseSmsCodeFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(R.string.title_find_password);
    }

    @Override
    protected SmsCode getSmsCodeType() {
        return SmsCode.SC_DOCTOR_FIND_PSWD_LOGIN;
    }

    @Override
    public boolean onPhoneRequestReceived(ResponseResult<IsPhoneRegResult> result, String phone) {
        // An isPhoneReg of 0 marks an unregistered number: it shows a not-registered message and
        // returns false, while any other value returns true.
        boolean unregistered = result.mResultResponse.isPhoneReg == 0;
        if (unregistered) {
            result.ErrorMessage = getString(R.string.tip_registered_not);
            ResultHandler.handleErrorMsg(result);
        } 
        return !unregistered;
    }

    @Override
    public void onSmsCodeVerifyRequestReceived(String phone, String smsCode) {
        ((FindPasswordActivity) getActivity()).change2FindLoginPswdStep2Fragment(phone, smsCode);
    }
}
