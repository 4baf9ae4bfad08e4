/*
 * Drives a phone-number plus SMS-code form that subclasses share. The phone field enables the
 * resend button once it holds at least 11 characters. A resend click first asks the server whether
 * the number is registered and lets the subclass judge the reply through onPhoneRequestReceived.
 * Only when that returns true does it start the 60-second countdown and request a code of the type
 * given by getSmsCodeType. The register button validates both fields locally, then asks the server
 * to check the code through an endpoint chosen by the same type and passes the outcome to
 * onSmsCodeVerifyRequestReceived. The countdown, the isValideteResgisterRequestEnd flag and
 * isPhoneViewOk are state shared between the text watchers, the click handler and the network
 * callbacks.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.IsPhoneRegResult;
import com.welrenix.doctor.entity.NullResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultCommon;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.StringUtils;

/**
 * 带验证码的抽象页面
 *
 */
public abstract class BaseSmsCodeFragment extends BaseFragment implements View.OnFocusChangeListener, View.OnClickListener, TextWatcher{
    private EditText mPhoneView;
    private EditText mCodeView;
    private Button mResendBtn;
    /**
     * Created in onActivityCreated, then cancelled and set to null in onDestroyView. The null
     * check in the registration callback depends on that, so a late reply cannot start a countdown
     * or code request after the view is gone.
     */
    public TimeCount mTimer;
    private View mRootView;
    private String mPhone;
    /**
     * Tick interval in milliseconds; with the 60000 ms total, the resend label counts down once
     * per second.
     */
    private final int TIME_INTERVAL = 1000;
    private Button mRegiserBtn;

    /**
     * Each constant carries the integer that getSmsCode sends as the code type, and the constant
     * itself selects which verification endpoint verifySmsCode calls.
     */
    protected enum SmsCode{
        SC_DOCTOR_REG(3),
        SC_DOCTOR_FIND_PSWD_LOGIN(4);

        int value;
        SmsCode(int value)
        {
            this.value = value;
        }
    }

    /**
     * Watches the code field and enables the register button only when the trimmed code is
     * non-empty and isPhoneViewOk is true at the moment the code text changes.
     */
    private TextWatcher tw = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(TextUtils.isEmpty(s.toString().trim()) || !isPhoneViewOk ){
                mRegiserBtn.setEnabled(false);
                mRegiserBtn.setClickable(false);
            }else{
                mRegiserBtn.setEnabled(true);
                mRegiserBtn.setClickable(true);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain every view id looked up in onActivityCreated.
        return inflater.inflate(R.layout.fragment_register_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRootView = getView();
        mPhoneView = (EditText) mRootView.findViewById(R.id.et_phone_no);
        mCodeView = (EditText) mRootView.findViewById(R.id.et_sms_code);

        // The code field uses the tw watcher, while the phone field's watcher is this fragment
        // itself (afterTextChanged at the bottom).
        mCodeView.addTextChangedListener(tw);
        mResendBtn = (Button) mRootView.findViewById(R.id.btn_resend);
        mTvSSCode = (Button) mRootView.findViewById(R.id.tv_ss_code);
        mTvSSCode.setVisibility(View.GONE);
        mPhoneView.addTextChangedListener(this);
        // Both buttons start disabled; the text watchers turn them on once the fields qualify.
        mResendBtn.setEnabled(false);
        mResendBtn.setOnClickListener(this);
        mRegiserBtn = (Button) mRootView.findViewById(R.id.btn_register);
        mRegiserBtn.setEnabled(false);
        mRegiserBtn.setClickable(false);
        mRegiserBtn.setOnClickListener(this);
        // Countdown of 60000 ms ticking every TIME_INTERVAL; it is only started by attemptSmsCode.
        mTimer = new TimeCount(60000, TIME_INTERVAL);

        // Restores the fields from the keys written by onSaveInstanceState, which stores the SMS
        // code under "password", so both methods must keep the same keys.
        if (savedInstanceState != null){
            String phone = savedInstanceState.getString("user_name");
            String pswd = savedInstanceState.getString("password");
            mPhoneView.setText(TextUtils.isEmpty(phone) ? "" : phone);
            mCodeView.setText(TextUtils.isEmpty(pswd) ? "" : pswd);
        }
    }

    /**
     * Checks, in this order, phone empty, phone format, code empty and code shorter than 4. It
     * sets an error on the first failing field and returns that field for focus, or returns null
     * when all checks pass. As a side effect it stores the trimmed phone in mPhone, which the
     * verification callbacks pass on. Example: a valid phone with code "123" returns mCodeView
     * carrying the invalid-code error.
     */
    private View checkData() {
        mPhoneView.setError(null);
        mCodeView.setError(null);

        View focusView = null;
        mPhone = mPhoneView.getText().toString().trim();
        // The code is not trimmed here, so its length counts spaces, while verifySmsCode sends the
        // trimmed code.
        String mCode = mCodeView.getText().toString();

        if (TextUtils.isEmpty(mPhone)) {
            mPhoneView.setError(getString(R.string.error_field_required));
            focusView = mPhoneView;
        }else if (!StringUtils.isMobileNo(mPhone)){
            mPhoneView.setError(getString(R.string.error_invalid_phoneno));
            focusView = mPhoneView;
        }else if (TextUtils.isEmpty(mCode)){
            mCodeView.setError(getString(R.string.error_field_required));
            focusView = mCodeView;
        }else if (mCode.length() < 4) {
            mCodeView.setError(getString(R.string.error_invalid_sms_code));
            focusView = mCodeView;
        }
        return focusView;
    }


    /**
     * 审核是否已注册当前手机号
     * @param phone
     */
    boolean isValideteResgisterRequestEnd = true;
    /**
     * Sets the in-flight flag before the request and resets it in both callbacks, so onClick
     * ignores further resend clicks until a reply arrives. A non-zero ErrorCode is only reported.
     */
    private void validateIsRegistered(final String phone){
        isValideteResgisterRequestEnd = false;
        DoctorRequestHandler.newInstance(getActivity())
                .checkDoctorPhoneRegistered(phone,
                        new HttpSyncHandler.OnResponseListener<IsPhoneRegResult>() {
                            @Override
                            public void onSuccess(ResponseResult<IsPhoneRegResult> result) {
                                isValideteResgisterRequestEnd = true;
                                if (result.ErrorCode != 0){
                                    ResultHandler.handleCodeError(getActivity(), result);
                                }else{
                                    // The subclass decides, through its boolean return, whether a
                                    // code should be sent for this registration status.
                                    if (mTimer != null && onPhoneRequestReceived(result, phone)){
                                        attemptSmsCode();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(ResponseResult<IsPhoneRegResult> errorResult) {
                                isValideteResgisterRequestEnd = true;
                                ResultHandler.handleErrorMsg(errorResult);
                            }
                        });
    }

    /**
     * Receives a registration-status reply whose ErrorCode is 0; returning true goes on to send
     * the SMS code.
     */
    public abstract boolean onPhoneRequestReceived(ResponseResult<IsPhoneRegResult> result, String phone);

    /**
     * Hook run just before the code request is sent; by default it does nothing.
     */
    protected void onSmsCodeRequestStart(){}

    /**
     * 验证码请求接收完成
     * @param success 请求是否成功
     */
    protected void onSmsCodeRequestReceived(boolean success){}

    /**
     * 验证数据后，再次验证验证码
     */
    private void checkDataAndVerifySmsCode(){
        View focusView = checkData();
        if (focusView != null) {
            focusView.requestFocus();
        }else{
            verifySmsCode();
        }
    }

    /**
     * 请求服务器验证验证码是否正确
     */
    private void verifySmsCode() {
        // The dialog is dismissed in both callbacks of whichever request is sent.
        showLoadingDialog();
        final String phone = mPhoneView.getText().toString().trim();
        final String smsCode = mCodeView.getText().toString().trim();
        SmsCode sc = getSmsCodeType();
        // SC_DOCTOR_FIND_PSWD_LOGIN calls checkSmsCode with a leading 1 and the code before the
        // phone, while SC_DOCTOR_REG calls the registration-step endpoint with the phone first.
        // Both report success with mPhone from checkData and the trimmed code.
        if(SmsCode.SC_DOCTOR_FIND_PSWD_LOGIN == sc)
        {
            DoctorRequestHandler.newInstance(getActivity())
                    .checkSmsCode(1, smsCode, phone,
                            new HttpSyncHandler.OnResponseListener<IsPhoneRegResult>() {
                                @Override
                                public void onSuccess(ResponseResult<IsPhoneRegResult> result) {
                                    dismissDialog();
                                    if (result.ErrorCode != 0){
                                        ResultHandler.handleCodeError(getActivity(), result);
                                    }else{
                                        onSmsCodeVerifyRequestReceived(mPhone, smsCode);
                                    }
                                }

                                @Override
                                public void onFailure(ResponseResult<IsPhoneRegResult> errorResult) {
                                    dismissDialog();
                                    ResultHandler.handleErrorMsg(errorResult);
                                }
                            });
        }
        else if(SmsCode.SC_DOCTOR_REG == sc)
        {
            DoctorRequestHandler.newInstance(getActivity())
                    .checkSmsCodeOfDoctorRegisterStep(phone, smsCode
                            ,new HttpSyncHandler.OnResponseListener<ResultCommon>() {
                                @Override
                                public void onSuccess(ResponseResult<ResultCommon> result) {
                                    dismissDialog();
                                    if (result.ErrorCode != 0){
                                        ResultHandler.handleCodeError(getActivity(), result);
                                    }else{
                                        onSmsCodeVerifyRequestReceived(mPhone, smsCode);
                                    }
                                }

                                @Override
                                public void onFailure(ResponseResult<ResultCommon> errorResult) {
                                    dismissDialog();
                                    ResultHandler.handleErrorMsg(errorResult);
                                }
                            });
        }
    }

    /**
     * 验证码验证请求接收
     * @param phone 手机号码
     * @param code 验证码
     */
    public abstract void onSmsCodeVerifyRequestReceived(String phone, String code);

    /**
     * Must return one of the two constants, because getSmsCode reads its value field directly and
     * verifySmsCode branches on it.
     */
    protected abstract SmsCode getSmsCodeType();

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_resend:
                InputMethodUtils.hide(getActivity().getApplicationContext(), mPhoneView);
                String phone = mPhoneView.getText().toString().trim();
                if(isValideteResgisterRequestEnd == false)
                {
                    Logger.w("-------------------");
                }
                // A registration check goes out only when the phone passes verifyField, the click
                // is not a rapid repeat and no earlier check is still pending.
                if (verifyField(phone) && !isFastDoubleClick() && isValideteResgisterRequestEnd == true) {
                    validateIsRegistered(phone);
                }
                break;
            case R.id.btn_register:
                InputMethodUtils.hide(getActivity().getApplicationContext(), mPhoneView);
                checkDataAndVerifySmsCode();
                break;
        }
    }

    /**
     * 验证字段的合法性
     * @param phone 手机号码
     * @return 字段合法性
     */
    private boolean verifyField(String phone) {
        // cancel ends up true only when the phone is non-empty and a valid mobile number;
        // otherwise the phone field gets the matching error and takes focus.
        boolean cancel = false;
        mPhoneView.setError(null);
        if (TextUtils.isEmpty(phone)) {
            mPhoneView.setError(getString(R.string.error_field_required));
            mPhoneView.requestFocus();
        }else if (!StringUtils.isMobileNo(phone)){
            mPhoneView.setError(getString(R.string.error_invalid_phoneno));
            mPhoneView.requestFocus();
        }else{
            cancel = true;
        }
        return cancel;
    }

    /**
     * 请求验证码
     */
    private void attemptSmsCode() {
        String mUserName = mPhoneView.getText().toString().trim();
        // Starts the countdown and locks the phone field before the request returns, so the number
        // cannot change while a code is outstanding; TimeCount.onFinish unlocks it.
        mTimer.start();
        mPhoneView.setEnabled(false);
        getSmsCode(mUserName);
    }

    /**
     * 获取验证码
     * @param code
     */
    private void getSmsCode(String code){
        // The code parameter holds the phone number passed by attemptSmsCode. The subclass hook is
        // told false both for a non-zero ErrorCode and for a transport failure.
        onSmsCodeRequestStart();
        DoctorRequestHandler.newInstance(getActivity())
                .getSmsCode(code, getSmsCodeType().value,
                        new HttpSyncHandler.OnResponseListener<ResultParam>() {
                            @Override
                            public void onSuccess(ResponseResult<ResultParam> result) {
                                if (result.ErrorCode != 0){
                                    onSmsCodeRequestReceived(false);
                                    ResultHandler.handleCodeError(getActivity(), result);
                                }else{
                                    onSmsCodeRequestReceived(true);
                                }
                            }

                            @Override
                            public void onFailure(ResponseResult<ResultParam> errorResult) {
                                onSmsCodeRequestReceived(false);
                                ResultHandler.handleErrorMsg(errorResult);
                            }
                        });
    }

    /**
     * 刷新按钮文案
     * @param enabled
     * @param time
     */
    private void setResendBtnText(boolean enabled, long time) {
        // When disabled, the label shows whole seconds left; for example, 42500 ms gives 42 by
        // long division.
        if (enabled){
            mResendBtn.setText(R.string.btn_send_sms);
            mResendBtn.setClickable(true);
            mResendBtn.setEnabled(true);
        }else{
            mResendBtn.setEnabled(false);
            mResendBtn.setClickable(false);
            mResendBtn.setText(getString(R.string.btn_timer, time/1000));
        }
    }
    /**
     * Requests a voice code for the current phone text and skips only rapid repeat clicks; it is
     * attached when the countdown finishes.
     */
    private View.OnClickListener ssOcl = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //语音验证码逻辑
            String phone = mPhoneView.getText().toString().trim();
            if(!isFastDoubleClick())
            {
                DoctorRequestHandler.newInstance(getActivity().getApplicationContext())
                        .getSpeechSoundCode(phone, new HttpSyncHandler.OnResponseListener<NullResult>() {
                            @Override
                            public void onSuccess(ResponseResult<NullResult> result) {
                                Logger.i("onSucess() -> " + result.ErrorCode + " , " + result.ErrorMessage);
                                ResultHandler.handleErrorMsg(result);
                            }

                            @Override
                            public void onFailure(ResponseResult<NullResult> errorResult) {
                                Logger.i("onFailure()");
                                ResultHandler.handleErrorMsg(errorResult);
                            }
                        });
            }
        }
    };
    private Button mTvSSCode;
    /* 定义一个倒计时的内部类 */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }
        @Override
        public void onFinish() {// 计时完毕时触发
            // Re-enables resend and the phone field and reveals the voice-code button, which
            // nothing later hides again.
            setResendBtnText(true, 0);
            mPhoneView.setEnabled(true);
            mTvSSCode.setVisibility(View.VISIBLE);
            mTvSSCode.setOnClickListener(ssOcl);
        }
        @Override
        public void onTick(long millisUntilFinished){// 计时过程显示
           setResendBtnText(false, millisUntilFinished);
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling keeps onTick and onFinish from touching views after they are destroyed.
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the raw, untrimmed text, which onActivityCreated restores.
        outState.putString("user_name", mPhoneView.getText().toString());
        outState.putString("password", mCodeView.getText().toString());
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodUtils.hide(getActivity().getApplicationContext(), mPhoneView);
    }

    @Override
    public void onFocusChange(View view, boolean b) {
        if (b) {
            switch (view.getId()) {
            }
        }
    }

    /**
     * Set by the phone watcher below and read by tw when the code changes.
     */
    boolean isPhoneViewOk = false;   // 电话号码文本框是否可用
    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phoneNums = editable.toString().trim();
        // Only the length is checked here: 11 or more trimmed characters enable resend, so a
        // 10-character entry keeps it disabled. The full format check runs on click in
        // verifyField.
        if (!TextUtils.isEmpty(phoneNums) && phoneNums.length() >= 11 ){
            isPhoneViewOk = true;
            mResendBtn.setEnabled(true);
        }else{
            mResendBtn.setEnabled(false);
            isPhoneViewOk = false;
        }
    }
}
