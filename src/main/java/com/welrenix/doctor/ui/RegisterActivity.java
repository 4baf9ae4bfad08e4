/*
 * Hosts the doctor registration flow in one container. It starts on the phone and SMS-code step,
 * and that step asks it to push the password step on top. It returns the chosen credentials to its
 * caller through the activity result. The password step's finish callback is wired here: the
 * caller receives user_name, content and para_need_to_login, and the pair is saved in LocalConfig
 * before the activity closes. Back presses are routed to whichever step fragment is currently
 * tracked.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.RegisterParam;
import com.welrenix.library.util.InputMethodUtils;

public class RegisterActivity extends DoctorBaseActivity{
	private RegisterInfoFragment rif = null;
	private RegisterSetPswdFragment rspf = null;
	FillProfileFragment rpf = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		
		// Runs only on first creation; after recreation the fragment manager restores the shown
		// fragment itself and rif stays null.
		if( savedInstanceState == null ) {//if activity is first created
			rif = new RegisterInfoFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.layout_data, rif).commit();
		}
	}
	
	public void change2SetPswdFragment(String phone,String rCode) {
		if (rif != null && rif.mTimer != null) {
		}
		rspf = new RegisterSetPswdFragment();
		rspf.setDelegate(new RegisterSetPswdFragment.IOnFinishCallBack() {
			@Override
			public void onFinishClick(String userName, String password) {
				RegisterParam rp = new RegisterParam();
				rp.UserName = userName;
				rp.Password = password;
				Intent intent = new Intent();
				intent.putExtra("user_name", userName);
				intent.putExtra("content", password);
				intent.putExtra("para_need_to_login", true);
				setResult(Activity.RESULT_OK, intent);
				LocalConfig.saveUserNameAndPswd(userName, password);
				finish();
			}
		});
		Bundle bundle = new Bundle();
		bundle.putString(RegisterSetPswdFragment.KEY_PHONE, phone);
		bundle.putString(RegisterSetPswdFragment.KEY_CODE, rCode);
		rspf.setArguments(bundle);
		// Added over the first step and put on the back stack, so popping it brings the SMS-code
		// step back with its state kept.
		getSupportFragmentManager().beginTransaction().add(R.id.layout_data,rspf).addToBackStack("RegisterSetPswdFragment").commit();
	}
	
	private void change2FillProfileFragment(RegisterParam param) {
		rpf = new FillProfileFragment();
		Bundle args = new Bundle();
		args.putParcelable("key_to_login_param", param);
		rpf.setArguments(args);
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_data,rpf).commit();
	}
	
	@Override
	protected boolean onPrePressBackBtn() {
		InputMethodUtils.hide(getApplicationContext(), new EditText(this));
		// Hides the keyboard, then lets the tracked step handle back. Only the password-step
		// branch returns true, which tells the base class the press was consumed. Clearing rspf
		// sends later presses down the false path.
		if (rpf != null && rpf instanceof SingleFragmentActivity.IOnBackPressedCallBack) {
			((SingleFragmentActivity.IOnBackPressedCallBack)rpf).onBackPressed(null);
		} else if (rspf != null && rspf instanceof SingleFragmentActivity.IOnBackPressedCallBack) {
			((SingleFragmentActivity.IOnBackPressedCallBack)rspf).onBackPressed(getString(R.string.title_register));
			rspf = null;
			return true;
		}
		return false;
	}
	
}
