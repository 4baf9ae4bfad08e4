/*
 * Second step of password recovery: it collects a new password twice, checks it locally, then
 * sends it to the server together with the phone number and SMS code taken from the fragment
 * arguments. The confirm button follows only the first field through the TextWatcher callbacks,
 * and onClick runs checkData before any request is made. The request answers through onSuccess or
 * onFailure. Both close the loading dialog that resetPassword opened. On success the phone and
 * password go back to the host activity as its result and the activity finishes.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.welrenix.doctor.R;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

public class FindLoginPswdStep2Fragment extends BaseFragment implements View.OnClickListener, HttpSyncHandler.OnResponseListener<ResultParam>, TextWatcher, SingleFragmentActivity.IOnBackPressedCallBack {

    /**
     * Argument keys under which the host puts the phone number and SMS code; resetPassword and
     * onSuccess read them back from args.
     */
    public static final String KEY_PHONE = "key_phone";
    public static final String KEY_SMSCODE = "key_smscode";

    private String mPassword;
    private EditText mPasswordView;
    private String mRePassword;
    private EditText mRePasswordView;
    private View mRootView;

    private Bundle args;
    private Button mConfirmBtn;

    public FindLoginPswdStep2Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_find_loginpswd_step2, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().setTitle(R.string.titile_set_passwrod_1);
        initView();

        // Restores typed text saved by onSaveInstanceState under the same "pswd" and "re_pswd"
        // keys; a missing or empty value becomes "".
        if (savedInstanceState != null){
            String pswd = savedInstanceState.getString("pswd");
            String rePswd = savedInstanceState.getString("re_pswd");
            mPasswordView.setText(TextUtils.isEmpty(pswd) ? "" : pswd);
            mRePasswordView.setText(TextUtils.isEmpty(rePswd) ? "" : rePswd);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("pswd", mPasswordView.getText().toString());
        outState.putString("re_pswd", mRePasswordView.getText().toString());
    }

    /**
     * Must run before any other method touches the views or args; getView is usable here because
     * onActivityCreated comes after onCreateView. The button starts disabled until
     * afterTextChanged enables it.
     */
    private void initView() {
        mRootView = getView();
        args = getArguments();

        mPasswordView = (EditText) mRootView.findViewById(R.id.et_password);
        mRePasswordView = (EditText) mRootView.findViewById(R.id.et_repassword);
        // Only the first field is watched, so typing in the confirmation field never changes the
        // button state.
        mPasswordView.addTextChangedListener(this);
        mConfirmBtn = (Button) mRootView.findViewById(R.id.btn_done);
        mConfirmBtn.setOnClickListener(this);
        mConfirmBtn.setEnabled(false);
        mConfirmBtn.setClickable(false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btn_done:
                // The keyboard is hidden before validation so error markers and the loading dialog
                // are not covered.
                InputMethodUtils.hide(getActivity().getApplicationContext(), mPasswordView);
                resetPassword();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        InputMethodUtils.hide(getActivity().getApplicationContext(), mPasswordView);
    }

    /**
     * Returns the first field with an error, or null when all checks pass, and sets the error on
     * that one field only. Checks run in order: empty password, length outside 4 to 20, empty
     * confirmation, mismatch. For example "abc" fails the length check on the first field, while
     * "abcd" with "abce" fails on the confirmation field. Length is measured on untrimmed text
     * here.
     */
    private View checkData() {
        // Reset errors.
        mPasswordView.setError(null);
        mRePasswordView.setError(null);

        // Store the entered values.
        mPassword = mPasswordView.getText().toString();
        mRePassword = mRePasswordView.getText().toString();

        View focusView = null;

        // Check for a valid password, if the user entered one.
        if(TextUtils.isEmpty(mPassword)) {
            // There was an error; don't attempt check and focus the first
            // form field with an error.
            mPasswordView.setError(getString(R.string.error_field_required));
            focusView = mPasswordView;
        }
        else if(mPassword.length() < 4 || mPassword.length() > 20) {
            mPasswordView.setError(getString(R.string.error_invalid_password_new, 4, 20));
            focusView = mPasswordView;
        }
        else if(TextUtils.isEmpty(mRePassword)) {
            mRePasswordView.setError(getString(R.string.error_field_required));
            focusView = mRePasswordView;
        }
        else if(!mPassword.equals(mRePassword)) {
            mRePasswordView.setError(getString(R.string.error_incorrect_password_new));
            focusView = mRePasswordView;
        }

        return focusView;
    }

    /**
     * A non-null result from checkData only moves focus; otherwise mPassword, already filled by
     * checkData, is sent and the answer comes back through onSuccess or onFailure.
     */
    private void resetPassword() {
        View focusView = checkData();
        if(focusView != null) {
            focusView.requestFocus();
        }
        else {
            showLoadingDialog();
            DoctorRequestHandler.newInstance(getActivity()).resetPasswordForDoctor(args.getString(KEY_PHONE), args.getString(KEY_SMSCODE), mPassword, this);
        }
    }

    @Override
    public void onSuccess(ResponseResult<ResultParam> result) {
        dismissDialog();
        // ErrorCode 0 is treated as success; the result intent carries the phone as user_name, the
        // new password as content and a flag telling the caller to log in. Any other code goes to
        // ResultHandler and the screen stays open.
        if(result.ErrorCode == 0) {
            Activity activity = getActivity();
            Intent intent = new Intent();
            intent.putExtra("user_name", args.getString(KEY_PHONE));
            intent.putExtra("content", mPassword);
            intent.putExtra("para_need_to_login", true);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
        else {
            ResultHandler.handleCodeError(getActivity(), result);
        }
    }

    @Override
    public void onFailure(ResponseResult<ResultParam> errorResult) {
        dismissDialog();
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The trimmed text decides the button: "  ab  " trims to "ab", length 2, so it stays
        // disabled, while "abcd" enables it. The upper bound of 20 is left to checkData.
        String pswd = s.toString().trim();
        if(TextUtils.isEmpty(pswd) || pswd.length() < 4) {
            mConfirmBtn.setEnabled(false);
            mConfirmBtn.setClickable(false);
        } else {
            mConfirmBtn.setEnabled(true);
            mConfirmBtn.setClickable(true);
        }
    }

    @Override
    public void onBackPressed(String acTitle) {
        if (!TextUtils.isEmpty(acTitle)) {
            getActivity().setTitle(acTitle);
        }
        getActivity().onBackPressed();
    }
}
