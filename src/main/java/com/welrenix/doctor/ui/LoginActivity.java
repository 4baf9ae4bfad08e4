/*
 * Signs a doctor in with a phone number and password. Saved credentials prefill the fields on
 * create and after a state restore. checkData validates the input; attemptLogin then either
 * focuses the bad field or lets sendMessage post the login. onSuccess stores the token, doctor and
 * credentials, registers push, and opens either profile filling or the main screen. The register
 * and other screens return credentials through onActivityResult, which can prefill the fields and
 * log in automatically. A FinishActivity, delivered by EventBus or as an activity result, closes
 * this screen.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.LocalPublicConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.pushservice.PushUtils;
import com.welrenix.library.util.DeviceUtils;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.StringUtils;

import de.greenrobot.event.EventBus;

public class LoginActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Doctor> {

    private EditText mUserNameView;
    private EditText mPasswordView;
    private String mUserName;
    private String mPassword;
    private ImageButton mBtnClearPhone;
    private ImageButton mBtnClearPswd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Paired with the unregister in onDestroy; onEventMainThread receives posted
        // FinishActivity events only while registered.
        EventBus.getDefault().register(this);
        LocalConfig.putBool("isInit", false);
        mUserNameView = (EditText) findViewById(R.id.et_username);
        mPasswordView = (EditText) findViewById(R.id.et_password);
        mUserNameView.addTextChangedListener(new MyTextWatcher(R.id.et_username));
        mPasswordView.addTextChangedListener(new MyTextWatcher(R.id.et_password));
        
        mBtnClearPhone = (ImageButton) findViewById(R.id.ib_clear_phone);
        mBtnClearPswd = (ImageButton) findViewById(R.id.ib_clear_pswd);
        // The watchers are attached before the prefill below, so prefilled text makes its clear
        // button visible.
        mBtnClearPhone.setVisibility(View.GONE);
        mBtnClearPhone.setOnClickListener(this);
        mBtnClearPswd.setVisibility(View.GONE);
        mBtnClearPswd.setOnClickListener(this);

        // Empty stored values leave the fields untouched.
        String phone = LocalConfig.getString("user_name", "");
        String pswd = LocalConfig.getString("password", "");
        setUserNameAndPswdViewStatus(phone, pswd);
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Every start clears local config except the stored user name and password.
        LocalConfig.removeAllExceptUserNameAndPswd();
        LocalConfig.getString("user_name", "");
        LocalConfig.getString("password", "");
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Both values are trimmed before saving. The password goes under "content", the same key
        // that onRestoreInstanceState and the returned intents read.
        outState.putString("user_name", mUserNameView.getText().toString().trim());
        outState.putString("content", mPasswordView.getText().toString().trim());
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String phone = savedInstanceState.getString("user_name");
        String pswd = savedInstanceState.getString("content");
        setUserNameAndPswdViewStatus(phone, pswd);
    }

    private void setUserNameAndPswdViewStatus(String userName, String pswd) {
        if (!TextUtils.isEmpty(userName)) {
            mUserNameView.setText(userName);
            // Places the cursor at the end of the restored text.
            Selection.setSelection(mUserNameView.getText(), userName.length());
        }
        if (!TextUtils.isEmpty(pswd)) {
            mPasswordView.setText(pswd);
            Selection.setSelection(mPasswordView.getText(), pswd.length());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume. The login action id or IME done on the password field
        // triggers attemptLogin and consumes the event.
        mPasswordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                if (id == R.id.login || id == EditorInfo.IME_ACTION_DONE) {
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_register_account).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);

        TextView mVersionView = (TextView) findViewById(R.id.tv_version);
        try {
            // A NameNotFoundException leaves the version label as laid out.
            mVersionView.setText("v" + DeviceUtils.getVersionName(this));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查信息（电话号码和密码）是否合格，并且如果不合格，获取不合格的那个View
     * @return
     */
    private View checkData() {
        // Reset errors.
        mUserNameView.setError(null);
        mPasswordView.setError(null);
        View focusView = null;

        // Caches both fields for sendMessage. Only the first failing check is reported: an empty
        // or non-mobile number wins over an empty password, and null means both checks passed.
        mUserName = mUserNameView.getText().toString();
        mPassword = mPasswordView.getText().toString();

        if (TextUtils.isEmpty(mUserName) || !StringUtils.isMobileNo(mUserName)) {
            showToast(R.string.tip_phone_null_error);
            focusView = mUserNameView;
        } else if (TextUtils.isEmpty(mPassword)) {
            showToast(R.string.error_field_pswd_null);
            focusView = mPasswordView;
        }
        
        return focusView;
    }

    public void attemptLogin() {
        // The keyboard is hidden before validation, whatever the outcome.
        InputMethodUtils.hide(getApplicationContext(), mUserNameView);
        View focusView = checkData();
        if (focusView != null) {
            focusView.requestFocus();

        } else {
            sendMessage();
        }
    }

    /**
     * Uses mUserName and mPassword as set by checkData or onActivityResult; the loading dialog is
     * closed in onSuccess or onFailure.
     */
    public void sendMessage() {
        showLoadingDialog();
        DoctorRequestHandler.newInstance(this).doctorLogin(mUserName, mPassword, this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ib_clear_phone:
                mUserNameView.setText("");
                break;
            case R.id.ib_clear_pswd:
                mPasswordView.setText("");
                break;
            case R.id.btn_login:
                attemptLogin();
                break;
            case R.id.tv_register_account:
                // Request code 0 makes the returned user name and password prefill the fields in
                // onActivityResult.
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_forget_pwd: {
                // 忘记密码，转到找回密码页面
                IntentUtils.toOtherActivity(this, FindPasswordActivity.class, 0);
                break;
            }
        }
    }
    
    /**
     * EventBus calls this on the main thread for posted events, and onActivityResult calls it
     * directly; either way the screen just finishes.
     */
    public void onEventMainThread(FinishActivity fa) {
        Logger.i("LoginActivity->received->finish()");
        finish(); 
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSuccess(ResponseResult<Doctor> result) {
        // Only ErrorCode 0 counts as success; any other code shows the invalid username or
        // password toast.
        if(result.ErrorCode == 0) {
            LocalConfig.setUserToken(result.mResultResponse.Token);
            LocalConfig.saveDoctor(result.mResultResponse);
            // The credentials that passed validation are stored, so the next visit prefills them.
            LocalConfig.saveUserNameAndPswd(mUserName, mPassword);
            LocalPublicConfig.putString("me", "demo_user");

            PushUtils.registerPush(this);
            // If the profile needs filling, it is opened with request code 3, and this screen
            // stays open until that result brings a FinishActivity; otherwise the app goes to
            // MainActivity and finishes.
            if(SkinApplication.isNeedToFillProfileInfo()) {
                Intent intent = IntentUtils.getIntent(this, FillProfileAndAuthActivity.class);
                intent.putExtra("class_fragment", FillProfileMgrFragment.class.getName());
                startActivityForResult(intent, 3);
            } else {
                IntentUtils.toOtherActivity(this, MainActivity.class);
                finish();
            }
            
            dismissDialog();
        } else {
            dismissDialog();
            showToast(R.string.error_invalid_username_pswd);
        }
    }

    @Override
    public void onFailure(ResponseResult<Doctor> errorResult) {
        dismissDialog();
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request code 3 closes the screen only if the "extra"
        // parcelable is a FinishActivity, and it never reaches the credential handling below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                Parcelable parcelable = data == null ? null : data.getParcelableExtra("extra");
                if (parcelable != null && parcelable instanceof FinishActivity) {
                    onEventMainThread((FinishActivity) parcelable);
                }
                return;
            } 
            
            // For other codes, the fields are prefilled only for request code 0. An automatic
            // login needs para_need_to_login true and both values non-empty.
            if (data != null) {
                String userName = data.getStringExtra("user_name");
                String pswd = data.getStringExtra("content");
                
                if (requestCode == 0) {
                    setUserNameAndPswdViewStatus(userName, pswd);
                } 
                if (data.getBooleanExtra("para_need_to_login", false) 
                        && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pswd)){
                    mUserName = userName;
                    mPassword = pswd;
                    sendMessage();
                }
            }
        }
    }
    
    /**
     * One watcher per field, told apart by view id, shows that field's clear button while it has
     * text and hides it when empty.
     */
    private class MyTextWatcher implements TextWatcher{
        private int editTextId = -1;
        
        public MyTextWatcher(int editTextId) {
            this.editTextId = editTextId;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            switch (editTextId) {
                case R.id.et_username:
                    mBtnClearPhone.setVisibility(TextUtils.isEmpty(mUserNameView.getText().toString()) ? View.GONE : View.VISIBLE);
                    break;
                case R.id.et_password:
                    mBtnClearPswd.setVisibility(TextUtils.isEmpty(mPasswordView.getText().toString()) ? View.GONE : View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        Logger.e("LoginActivity->onDestroy() --> EventBus.unregister()");
        // Must balance the register in onCreate so that EventBus keeps no reference to the
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Carries no data and only signals that the login screen should finish. writeToParcel writes
     * nothing and the Parcel constructor reads nothing, so a round trip yields an empty instance.
     */
    static final class FinishActivity implements Parcelable {
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int i) {
        }
        
        public FinishActivity() {
            
        }
        
        protected FinishActivity(Parcel in) {
        }

        /**
         * Parcelable requires CREATOR to rebuild instances, for example when getParcelableExtra
         * reads the result extra.
         */
        public static final Creator<FinishActivity> CREATOR = new Creator<FinishActivity>() {
            public FinishActivity createFromParcel(Parcel source) {
                return new FinishActivity(source);
            }

            public FinishActivity[] newArray(int size) {
                return new FinishActivity[size];
            }
        };
    }
}
