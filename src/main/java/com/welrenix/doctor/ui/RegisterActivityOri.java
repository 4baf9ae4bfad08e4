/*
 * Drives a phone-number sign-up screen. The phone field's text watcher enables the resend button
 * once 11 or more characters are typed. The resend button requests an SMS code and starts a
 * 60-second countdown that relabels and locks the button. The register button validates the form,
 * builds a RegisterParam and sends it. Three panels share the screen and showProgress keeps one of
 * them visible: the form, a progress view while the request runs, and a result view on success,
 * whose done button hands the phone and password back to the caller.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.InfoList;
import com.welrenix.doctor.entity.RegisterParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.StringUtils;

import java.util.ArrayList;

/**
 * 用户注册
 */
public class RegisterActivityOri extends DoctorBaseActivity implements
        View.OnFocusChangeListener, View.OnClickListener, HttpSyncHandler.OnResponseListener<ResultParam>, TextWatcher{

    // UI references.
    private EditText mPhoneView;
    private EditText mUserNameView;
    private EditText mPasswordView;
    private EditText mCodeView;
    private Button mResendBtn;
    private TextView mAgreementView;
    private View mLoginFormView;
    private View mLoginStatusView;
    private View mLoginResultView;
    
    /**
     * Tick period for TimeCount; with the 60 000 ms total set in onCreate, the button label
     * updates about once per second.
     */
    private final int TIME_INTERVAL = 1000;//回调时间间隔(ms)

    /**
     * Filled by checkData only when every field passes, and read by attemptRegister right after
     * that call, so the value sent is the one built by the same validation pass.
     */
    private RegisterParam mParam;
    
    /**
     * Both are set during checkData and later handed back by toLoginActivity as result extras.
     */
    private String mPhone;//手机号
    private String mPassword;//密码
    private TimeCount mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Set up the register form.
        mPhoneView = (EditText) findViewById(R.id.et_phone_no);
        mUserNameView = (EditText) findViewById(R.id.et_name);
        mPasswordView = (EditText) findViewById(R.id.et_password);
        mCodeView = (EditText) findViewById(R.id.et_sms_code);
        mAgreementView = (TextView) findViewById(R.id.tv_agreement);
        String text = getString(R.string.tip_register_pact);
        SpannableStringBuilder spanString = new SpannableStringBuilder(text);
        // Everything from the first marker character to the end of the string is styled as the
        // agreement link. indexOf gives -1 when the marker is missing, so the guard skips the
        // spans rather than pass a negative start to setSpan.
        int specialIndex = text.indexOf("\u300a");
        if (specialIndex >=0) {
            spanString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_btn_bg)), specialIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new UnderlineSpan(), specialIndex, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        mAgreementView.setText(spanString);
        mResendBtn = (Button) findViewById(R.id.btn_resend);
        mLoginFormView = findViewById(R.id.login_form);
        mLoginStatusView = findViewById(R.id.login_status);
        mLoginResultView = findViewById(R.id.layout_result);

        mPhoneView.addTextChangedListener(this);
        // Stays disabled until afterTextChanged sees at least 11 characters in the phone field.
        mResendBtn.setEnabled(false);
        
        mResendBtn.setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.btn_done).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
        
        // Created once here; attemptSmsCode starts it on each valid code request.
        mTimer = new TimeCount(60 * 1000, TIME_INTERVAL);
    }
    /**检查数据*/
    private View checkData(){
        // Returns the view of the first field that fails, or null when all pass. The checks are
        // nested, so only the first failure is marked, in this order: name, phone empty, phone
        // format, code empty, code under 4 characters, password empty, password under 4
        // characters. For example, a filled name with phone "123" stops at the format check and
        // leaves the code and password unchecked.
        View focusView = null;
        boolean cancel = false;
        // Old errors are cleared first so that only the current failure shows.
        mPhoneView.setError(null);
        mCodeView.setError(null);
        mUserNameView.setError(null);
        mPasswordView.setError(null);
        // Store values at the time of the register attempt.
        
        String userName = mUserNameView.getText().toString().trim();
        String smsCode;
        if(TextUtils.isEmpty(userName)){
            mUserNameView.setError(getString(R.string.error_field_required));
            focusView = mUserNameView;
            cancel = true;
        } else{
            mPhone = mPhoneView.getText().toString().trim();
            // Unlike the other fields, the code is not trimmed, so surrounding spaces count toward
            // its length check.
            smsCode = mCodeView.getText().toString();
            if (TextUtils.isEmpty(mPhone)) {
                mPhoneView.setError(getString(R.string.error_field_required));
                focusView = mPhoneView;
                cancel = true;
            } else if(!StringUtils.isMobileNo(mPhone)){
                mPhoneView.setError(getString(R.string.error_invalid_phoneno));
                focusView = mPhoneView;
                cancel = true;
            } else if(TextUtils.isEmpty(smsCode)){
                mCodeView.setError(getString(R.string.error_field_required));
                focusView = mCodeView;
                cancel = true;
            } else if(smsCode.length() < 4){
                mCodeView.setError(getString(R.string.error_invalid_sms_code));
                focusView = mCodeView;
                cancel = true;
            } else {
                mPassword = mPasswordView.getText().toString().trim();
                if(TextUtils.isEmpty(mPassword)){
                    mPasswordView.setError(getString(R.string.error_field_required));
                    focusView = mPasswordView;
                    cancel = true;
                } else if(mPassword.length() < 4){
                    mPasswordView.setError(getString(R.string.error_invalid_password));
                    focusView = mPasswordView;
                    cancel = true;
                } else{
                    mParam = new RegisterParam();
                    // The phone number is sent as the account's UserName and the typed name as its
                    // NickName.
                    mParam.UserName = mPhone;
                    mParam.NickName = userName;
                    mParam.SmsCode = smsCode;
                    mParam.Password = mPassword;
                }
            }
        }
        return cancel ? focusView : null;
    }
    
    /**
     * Attempts to register the account specified by the register form.
     * If there are form errors (invalid phone number, missing fields, etc.), the
     * errors are presented and no actual register attempt is made.
     */
    public void attemptRegister() {
        View focusView = checkData();
        if (focusView != null) {
            // There was an error; don't attempt register and focus the first
            // form field with an error.
            focusView.requestFocus();
        } else {
            // Show a progress spinner and send the registration request.
            mLoginStatusView.requestFocus();
            // The form is hidden while the request is pending, since a GONE view takes no taps;
            // onSuccess and onFailure switch the panels back.
            showProgress(mLoginStatusView);
            sendMessage(mParam);
        }
    }

    /**
     * Hides all three panels, then shows the target, so exactly one panel is visible afterwards
     * when the target is one of them.
     */
    private void showProgress(final View targetView) {
        mLoginStatusView.setVisibility(View.GONE);
        mLoginFormView.setVisibility(View.GONE);
        mLoginResultView.setVisibility(View.GONE);
        targetView.setVisibility(View.VISIBLE);
    }

    public void sendMessage(RegisterParam param) {
        // This activity is the listener, so the reply arrives in the onSuccess or onFailure below.
        DoctorRequestHandler.newInstance(this).doctorRegister(param, this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_done:
                toLoginActivity();
                break;
            case R.id.btn_resend:
                attemptSmsCode();
                break;
            case R.id.btn_register:
                InputMethodUtils.hide(getApplicationContext(), mPhoneView);
                attemptRegister();
                break;
            case R.id.tv_agreement:
                // Per the type list documented on toWebpageActivity, 3 selects the registration
                // agreement page.
                toWebpageActivity(3);
                break;
            default:
                break;
        }
    }
     /**
      * Returns the registered phone under "user_name" and the password under "content" with
      * RESULT_OK, then closes this screen.
      */
     private void toLoginActivity(){
         Intent intent = new Intent();
         intent.putExtra("user_name", mPhone);
         intent.putExtra("content", mPassword);
         setResult(Activity.RESULT_OK, intent);
         finish();
     }
    
    /**发送验证短信*/
    private void attemptSmsCode() {

        // Reset errors.
        mPhoneView.setError(null);

        // Store values at the time of the sms code attempt.
        String phone = mPhoneView.getText().toString().trim();

        if (TextUtils.isEmpty(phone)) {
            mPhoneView.setError(getString(R.string.error_field_required));
            mPhoneView.requestFocus();
        } else if (!StringUtils.isMobileNo(phone)) {
            mPhoneView.setError(getString(R.string.error_invalid_phoneno));
            mPhoneView.requestFocus();
        } else{
            // The countdown starts before the request is sent and runs whatever the reply is,
            // locking the button for 60 seconds.
            mTimer.start();
            getSmsCode(phone);
        }
    }
    private void getSmsCode(String phone){
        // A successful send needs no UI change; only a non-zero ErrorCode or an onFailure reply is
        // reported.
        DoctorRequestHandler.newInstance(this).getSmsCode(phone, 3, new HttpSyncHandler.OnResponseListener<ResultParam>(){
            @Override
            public void onSuccess(ResponseResult<ResultParam> result) {
                if(result.ErrorCode != 0){
                    ResultHandler.handleCodeError(RegisterActivityOri.this, result);
                }
            }
            @Override
            public void onFailure(ResponseResult<ResultParam> errorResult) {
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }
    
    /**
     *  1，设置再次发送验证码按钮是否可点击
     *  2，设置再次发送验证码按钮显示的文本
     * */
    private void setResendBtnText(boolean clickable, long millisInFuture){
        // When clickable is true, this restores the send label and enables the button. Otherwise
        // it locks the button and shows the whole seconds left, e.g. 45 900 ms remaining gives 45.
        if (clickable) {
            mResendBtn.setText(R.string.btn_send_sms);
            mResendBtn.setClickable(true);
            mResendBtn.setEnabled(true);
        } else {
            mResendBtn.setEnabled(false);
            mResendBtn.setClickable(false);
            mResendBtn.setText(getString(R.string.btn_timer, millisInFuture/1000));
        }
    }

    @Override
    public void onSuccess(ResponseResult<ResultParam> result) {
        // The form is restored first and stays visible on a non-zero ErrorCode; only ErrorCode 0
        // swaps it for the result panel.
        showProgress(mLoginFormView);
        if(result.ErrorCode != 0){
            ResultHandler.handleCodeError(this, result);
        } else{
            showProgress(mLoginResultView);
        }
    }

    @Override
    public void onFailure(ResponseResult<ResultParam> errorResult) {
        showProgress(mLoginFormView);
        ResultHandler.handleErrorMsg(errorResult);
    }


    /**
     * 获取网页内容
     * @param titleId 网页类型
     * 1, 使用帮助
     * 2，问题反馈
     * 3，注册协议
     * 4，关于我们
     */
    private void toWebpageActivity(int titleId){
        // The reply goes to mListener, a field rather than an anonymous object, so onStop can
        // cancel it by reference.
        DoctorRequestHandler.newInstance(this).getContentList(0, LocalConfig.getDoctor().DoctorId, 
                1, titleId, LocalConfig.getDoctorLevel(), mListener);
    }
    private HttpSyncHandler.OnResponseListener<ArrayList<InfoList>> mListener = new HttpSyncHandler.OnResponseListener<ArrayList<InfoList>>(){
        @Override
        public void onSuccess(ResponseResult<ArrayList<InfoList>> result) {
            if(result.ErrorCode != 0){
                ResultHandler.handleCodeError(RegisterActivityOri.this, result);
            } else{
                // An empty list shows a no-content error; otherwise only the first item's title
                // and content are opened in the web page screen.
                if(result.mResultResponse.size() <= 0){
                    DialogUtils.showErrorMsg(RegisterActivityOri.this, R.string.error_no_content);
                } else{
                    InfoList webPage = result.mResultResponse.get(0);
                    MyWebPageActivity.intent2Here(RegisterActivityOri.this, webPage.Title, "", webPage.Content);
                }
            }
        }
        @Override
        public void onFailure(ResponseResult<ArrayList<InfoList>> errorResult) {
            ResultHandler.handleErrorMsg(errorResult);
        }
        
    };
    
    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the agreement-page request by its listener when the screen stops.
        DoctorRequestHandler.newInstance(this).cancelRequest(mListener);
    }

    @Override
    public void onFocusChange(View view, boolean isFocus) {
        if (isFocus) {
            switch (view.getId()) {
                default:
                    break;
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        String phone = editable.toString().trim();
        // The button is enabled on 11 or more trimmed characters, so a 10-digit entry keeps it
        // disabled; while the countdown runs, each onTick disables it again.
        if(!TextUtils.isEmpty(phone) && phone.length() >= 11){
            mResendBtn.setEnabled(true);
        } else{
            mResendBtn.setEnabled(false);
        }
    }
    
    /**
     * Counts down from the duration given in onCreate. Each tick disables the resend button and
     * shows the seconds left; on finish the button is re-enabled with the send label.
     */
    class TimeCount extends CountDownTimer {     
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔  
        }     
        @Override     
        public void onFinish() {//计时完毕时触发
            setResendBtnText(true, 0);     
        }     
        @Override     
        public void onTick(long millisUntilFinished){//计时过程显示  
            setResendBtnText(false, millisUntilFinished);
        }    
     }

}
