/*
 * Lets the logged-in doctor change their password. The next button hides the keyboard, validates
 * the three fields, and only then sends the user id, the old password and the new one through
 * DoctorRequestHandler. checkData stores the field texts that sendMessage sends, so it must run
 * first. A reply with ErrorCode 0 hides the input layout and shows the result layout, whose done
 * button closes the screen.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

public class ModifyPasswordActivity extends DoctorBaseActivity implements
		View.OnClickListener, HttpSyncHandler.OnResponseListener<ResultParam> {
	
	private View mInputView;
	private View mResultView;
	
	private EditText mOldPasswordView;
	private EditText mPasswordView;
	private EditText mRePasswordView;

	private String mOldPassword;
	private String mPassword;
	private String mRePassword;
	
	private Button mNextBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_password);
		setTitle(getString(R.string.title_modify_password));
		initView();
	}
	
	private void initView() {
        mInputView = findViewById(R.id.layout_input);
        mResultView = findViewById(R.id.layout_result);
		
		mOldPasswordView = (EditText) findViewById(R.id.et_oldpassword);
		mPasswordView = (EditText) findViewById(R.id.et_password);
		mRePasswordView = (EditText) findViewById(R.id.et_repassword);
		
		mNextBtn = (Button) findViewById(R.id.btn_next);
		mNextBtn.setOnClickListener(this);
		
		findViewById(R.id.btn_done).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done:
			finish();
			break;
		case R.id.btn_next:
			sendMessage();
			break;
		default:
			break;
		}
	}

	/**
	 * 客户端表单验证
	 */
	private View checkData() {
		mOldPasswordView.setError(null);
		mPasswordView.setError(null);
		mRePasswordView.setError(null);

		// 获取录入的内容
		mOldPassword = mOldPasswordView.getText().toString();
		mPassword = mPasswordView.getText().toString();
		mRePassword = mRePasswordView.getText().toString();

		View focusView = null;
		if (TextUtils.isEmpty(mOldPassword)) {
			mOldPasswordView.setError(getString(R.string.error_field_required));
			focusView = mOldPasswordView;
		} else if (mOldPasswordView.length() < 4) {
			mOldPasswordView.setError(getString(R.string.error_invalid_phoneno));
			focusView = mOldPasswordView;
		} else if (TextUtils.isEmpty(mPassword)) {
			mPasswordView.setError(getString(R.string.error_field_required));
			focusView = mPasswordView;
		} else if (mPassword.length() < 4) {
			mPasswordView.setError(getString(R.string.error_invalid_password));
			focusView = mPasswordView;
		} else if (mPassword.equals(mOldPassword)) {
			mPasswordView.setError(getString(R.string.error_duplicate_password));
			focusView = mPasswordView;
		} else if (TextUtils.isEmpty(mRePassword)) {
			mRePasswordView.setError(getString(R.string.error_field_required));
			focusView = mRePasswordView;
		} else if (!mPassword.equals(mRePassword)) {
			mRePasswordView.setError(getString(R.string.error_different_password));
			focusView = mRePasswordView;
		} else if (mRePassword.length() < 4) {
			mRePasswordView.setError(getString(R.string.error_invalid_password));
			focusView = mRePasswordView;
		}
		return focusView;
	}

	/**
	 * 提交修改密码请求
	 */
	private void sendMessage() {
		InputMethodUtils.hide(getApplicationContext(), mPasswordView);

		// 客户端表单验证
		View focusView = checkData();
		// On a validation error no request is sent; focus moves to the field that failed.
		if (focusView != null) {
			focusView.requestFocus();
			return;
		}
		DoctorRequestHandler requestHandler = DoctorRequestHandler.newInstance(this);
		requestHandler.modifyPasswordForDoctor(LocalConfig.getUserId(),mOldPassword,mPassword, this);
	}
	
	@Override
	public void onSuccess(ResponseResult<ResultParam> result) {
		// A server error code is reported and the form stays on screen, so the user can edit and
		// resubmit.
		if (result.ErrorCode != 0) {
			ResultHandler.handleCodeError(this, result);
			return;
		}
		mInputView.setVisibility(View.GONE);
		mResultView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onFailure(ResponseResult<ResultParam> errorResult) {
		ResultHandler.handleErrorMsg(errorResult);
	}
}
