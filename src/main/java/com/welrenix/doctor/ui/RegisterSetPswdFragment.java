/*
 * Second registration step: the user types a password, which is validated and sent as a register
 * request together with the phone and SMS code from the fragment arguments. On success the phone
 * and password go to the delegate set by the host, which closes registration. Server errors and
 * request failures are shown through ResultHandler. The confirm button stays disabled while the
 * trimmed input is empty, and typed text survives recreation through the saved-state bundle.
 */
package com.welrenix.doctor.ui;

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
import com.welrenix.doctor.entity.RegisterParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

public class RegisterSetPswdFragment extends BaseFragment implements SingleFragmentActivity.IOnBackPressedCallBack{
	/**
	 * Argument keys. The host must fill both before the fragment is shown, because checkData reads
	 * them when it builds the request.
	 */
	public static final String KEY_PHONE = "key_phone";
	public static final String KEY_CODE = "key_code";
	
	private View mRootView;
	private EditText mEtPswd;
	private Button mBtnConfirm;
	private RegisterParam mParam;
	
	
	private TextWatcher	tw = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Whitespace-only input counts as empty, so "   " keeps confirm disabled.
			String str = s.toString().trim();
			if (!TextUtils.isEmpty(str)) {
				mBtnConfirm.setEnabled(true);
				mBtnConfirm.setClickable(true);
			}else {
				mBtnConfirm.setEnabled(false);
				mBtnConfirm.setClickable(false);
			}
		}
	};
	
	private View.OnClickListener cl = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			//隐藏输入法
			InputMethodUtils.hide(getActivity().getApplicationContext(),mEtPswd);
			attemptRegister();
		}
	};
	
	public static RegisterSetPswdFragment newInstance(String param1, String param2) {
		RegisterSetPswdFragment fragment = new RegisterSetPswdFragment();
		
		return fragment;
	}

	/**
	 * The framework recreates fragments through this public no-argument constructor.
	 */
	public RegisterSetPswdFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_register_set_pswd, container, false);
		
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getActivity().setTitle(R.string.titile_set_passwrod);
		mRootView = getView();
		mEtPswd = (EditText) mRootView.findViewById(R.id.et_password);
		mEtPswd.addTextChangedListener(tw);
		
		mBtnConfirm = (Button) mRootView.findViewById(R.id.btn_confirm);
		// Starts disabled because the text watcher only reacts to later edits. A password restored
		// below re-enables the button through that watcher.
		mBtnConfirm.setEnabled(false);
		mBtnConfirm.setClickable(false);
		mBtnConfirm.setOnClickListener(cl);
		
		if (savedInstanceState != null) {
			String pswd = savedInstanceState.getString("pswd");
			mEtPswd.setText( TextUtils.isEmpty(pswd)?"" : pswd);
		}
	}
	
	@Override
	public void onResume(){
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("pswd", mEtPswd.getText().toString());
	}

	/**
	 * Returns the view to focus on error, or null when the input is valid; only the valid path
	 * fills mParam. Length is checked after trimming, so " abcd " passes as "abcd" (4 characters)
	 * and the trimmed value is what gets sent. "abc" or a 21-character input shows the 4–20 range
	 * error instead.
	 */
	private View checkData(){
		View focusView = null;
		mEtPswd.setError(null);
		String pswd = mEtPswd.getText().toString().trim();
		
		if (TextUtils.isEmpty(pswd)) {
			mEtPswd.setError(getString(R.string.error_field_required));
			focusView = mEtPswd;
		} else if (pswd.length() < 4 || pswd.length() > 20) {
			mEtPswd.setError(getString(R.string.error_invalid_password_new, 4, 20));
			focusView = mEtPswd;
		} else {
			Bundle arguments = getArguments();
			mParam = new RegisterParam();
			mParam.UserName = arguments.getString(KEY_PHONE);
			mParam.SmsCode = arguments.getString(KEY_CODE);
			mParam.Password = pswd;
		}
		return focusView;
	}
	
	private void attemptRegister(){
		View focusView = checkData();
		
		if (focusView != null) {
			//有错误的情况
			focusView.requestFocus();
		} else {
			// The loading dialog is dismissed in both response callbacks.
			showLoadingDialog();
			sendRegisterRequest();
		}
	}
	
	
	private void sendRegisterRequest(){
		DoctorRequestHandler.newInstance(getActivity())
			.doctorRegister(mParam.UserName, mParam.SmsCode, mParam.Password, new HttpSyncHandler.OnResponseListener<ResultParam>() {

				@Override
				public void onSuccess(ResponseResult<ResultParam> result) {
					dismissDialog();
					// A non-zero ErrorCode means the server refused the registration. Only code 0
					// reaches the delegate, and no callback happens when no delegate was set.
					if (result.ErrorCode != 0) {
						ResultHandler.handleCodeError(getActivity(), result);
					} else {
						if (delegate != null) {
							delegate.onFinishClick(mParam.UserName, mParam.Password);
						}
					}
					
				}

				@Override
				public void onFailure(ResponseResult<ResultParam> errorResult) {
					dismissDialog();
					ResultHandler.handleErrorMsg(errorResult);
				}
			});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		InputMethodUtils.hide(getActivity().getApplicationContext(), mEtPswd);
	}
	
	private IOnFinishCallBack delegate = null;
	public interface IOnFinishCallBack{
		public void onFinishClick(String name,String pswd);
	}
	public void setDelegate(IOnFinishCallBack delegate){
		this.delegate = delegate;
	}

	@Override
	public void onBackPressed(String acTitle) {
		if (!TextUtils.isEmpty(acTitle)) {
			getActivity().setTitle(acTitle);
		}
		getActivity().onBackPressed();
	}
}
