/*
 * Shows the doctor's QR code, lets the doctor add a user by phone number, shares the doctor's
 * link, and can open a card-application page. The QR code is fetched again on every resume, and
 * its URL gates the share action. The length of the phone field enables the add button, and a
 * valid number is submitted with mListener as the callback. The optional card button fetches a
 * login URL and hands it to IntentUtils; onStop closes open dialogs and cancels requests tied to
 * mListener.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.Constants;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.GetDimensionalResult;
import com.welrenix.doctor.entity.ShareInfo;
import com.welrenix.doctor.entity.WebUrlResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.StringUtils;

public class AddUserActivity extends DoctorBaseActivity implements HttpSyncHandler.OnResponseListener<GetDimensionalResult>, TextWatcher, View.OnClickListener {
	/** 参数：是否显示申请卡按钮 {@value}*/
	public static final String PARAM_SHOW_CARD_BTN = "param_show_card_btn";
	private ImageView mImageView;
	private DoctorRequestHandler mHandler;
	private Dialog mLoadingDialog;
	private Button mAddUserBtn;
	private EditText mInputView;
	private String mApplyUrl;
	private Dialog mShareDialog;
	private boolean isShowCardBtn = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user);
		mImageView = (ImageView) findViewById(R.id.iv_code);
		mInputView = (EditText) findViewById(R.id.et_phone_number);
		mInputView.addTextChangedListener(this);
		mAddUserBtn = (Button) findViewById(R.id.btn_add);
		mAddUserBtn.setOnClickListener(this);
		mHandler = DoctorRequestHandler.newInstance(this);
		Button btn = (Button) findViewById(R.id.btn_apply_card);
		// The card button stays hidden unless the starting intent sets this extra to true.
		isShowCardBtn = getIntent().getBooleanExtra(PARAM_SHOW_CARD_BTN, false);
		btn.setVisibility(isShowCardBtn?View.VISIBLE:View.GONE);
		btn.setOnClickListener(this);
	}
	
	private void sendOfflineMobile(final String num) {
		// The result goes to mListener rather than to the activity's own callbacks, which handle
		// the QR code response.
		mHandler.submitOfflineMobile(LocalConfig.getUserId(), num, mListener);
	}

    private String mQRCodeUrl;

	@Override
	public void onResume() {
		super.onResume();
		// Refetches on every resume, so returning from another screen reloads the QR code and the
		// card URL.
		getQRCodeImage();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.adduser, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		int id = item.getItemId();
		if (id == R.id.action_share) {
			InputMethodUtils.hide(this, mInputView);
    		String nickName = LocalConfig.getDoctor().NickName;
    		// Sharing needs a loaded QR code URL; without one, an error is shown and the item
    		// counts as handled.
    		if (TextUtils.isEmpty(mQRCodeUrl)) {
				showErrorMsg();
				return result;
			}
    		
			ShareInfo shareInfo = new ShareInfo();
			shareInfo.Title = getString(R.string.tip_self_name, nickName);
			shareInfo.Content = getString(R.string.tip_doctor_qrcode);
			shareInfo.IconId = R.drawable.ic_launcher_share;
			// The shared link is the fixed share URL with the doctor's user id appended.
			shareInfo.RegUrl = Constants.SHARE_DOCTOR_URL + LocalConfig.getUserId();
			new ShareActivity()
					.config(ShareActivity.ShareCfg.WEIXIN,
							ShareActivity.ShareCfg.QQ,
							ShareActivity.ShareCfg.SINA_WEIBO,
							ShareActivity.ShareCfg.CIRCLE)
					.exec(this, this, shareInfo);
		}
		result = super.onOptionsItemSelected(item);
		return result;
	}
	
	private final String SHARE_LOGO = "http://api.clinic-app.example/images/logo/icon.png";
    
	private void getQRCodeImage() {
		showLoadingDialog();
		mHandler.getDoctorDimensional(LocalConfig.getUserId(), this);
	}

	@Override
	public void onSuccess(ResponseResult<GetDimensionalResult> result) {
		// 获取二维码链接
		dismissDialog();
		// Any non-zero ErrorCode goes to the shared error handler. On success, the QR URL is kept
		// for the share check, and the image loads with a failure placeholder.
		if (result.ErrorCode != 0) {
			ResultHandler.handleCodeError(this, result);
		} else {
            mQRCodeUrl = result.mResultResponse.DimensionalInfo;
            AsyncImageLoader.load(result.mResultResponse.DimensionalInfo, mImageView, R.drawable.ic_load_failed);
            mApplyUrl = result.mResultResponse.CardUrl;
		}
	}

	@Override
	public void onFailure(ResponseResult<GetDimensionalResult> errorResult) {
		dismissDialog();
		ResultHandler.handleErrorMsg(errorResult);
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodUtils.hide(this, mInputView);
	}

	@Override
	protected void onStop() {
		super.onStop();
		InputMethodUtils.hide(this, mInputView);
		if (mShareDialog != null && mShareDialog.isShowing()) {
			mShareDialog.dismiss();
		}
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// Cancels requests registered with mListener, the add-user callback.
		DoctorRequestHandler.newInstance(this).cancelRequest(mListener);
	}

	private void showErrorMsg() {
		DialogUtils.showErrorMsg(this, R.string.error_no_url);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		String content = s.toString().trim();
		// The add button is enabled once the trimmed text has at least 11 characters, so 10 digits
		// keep it disabled; the number's format is checked separately on click.
		if (TextUtils.isEmpty(content) || content.length() < 11) {
			mAddUserBtn.setEnabled(false);
		} else {
			mAddUserBtn.setEnabled(true);
		}
	}

	/**
	 * Handles the add-user response. Clearing the input on success also disables the add button
	 * again through afterTextChanged.
	 */
	private HttpSyncHandler.OnResponseListener<ResultParam> mListener = new HttpSyncHandler.OnResponseListener<ResultParam>() {

		@Override
		public void onSuccess(ResponseResult<ResultParam> result) {
			dismissDialog();
			if (result.ErrorCode != 0) {
				ResultHandler.handleCodeError(AddUserActivity.this,
						result);
			} else {
				DialogUtils.showErrorMsg(AddUserActivity.this,
						R.string.progress_add_user_success);
				mInputView.setText("");
			}
		}

		@Override
		public void onFailure(ResponseResult<ResultParam> errorResult) {
			dismissDialog();
			ResultHandler.handleErrorMsg(errorResult);
		}
	};

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_add) {
			InputMethodUtils.hide(this, mInputView);
			String phoneNo = mInputView.getText().toString().trim();
			// Only numbers accepted by StringUtils.isMobileNo are sent; any other input shows an
			// error dialog.
			if (StringUtils.isMobileNo(phoneNo)) {
				sendOfflineMobile(phoneNo);
			} else {
				DialogUtils.showErrorMsg(AddUserActivity.this, R.string.error_invalid_phoneno1);
			}
		} else if (v.getId() == R.id.btn_apply_card) {
			toDuiBa();
		}
	}
	
	/**
	 * Shows the loading dialog and fetches a login URL. The URL is opened only when the response
	 * is non-null, has ErrorCode 0 and a non-empty DuiBaUrl; otherwise the error handler runs.
	 */
	private void toDuiBa() {
		showLoadingDialog();
		DoctorRequestHandler.newInstance(this).getDuiBaLoginUrl(new HttpSyncHandler.OnResponseListener<WebUrlResult>() {

			@Override
			public void onFailure(ResponseResult<WebUrlResult> errorResult) {
				dismissDialog();
				ResultHandler.handleErrorMsg(errorResult);
			}

			@Override
			public void onSuccess(ResponseResult<WebUrlResult> result) {
				dismissDialog();
				WebUrlResult urlResult = result == null ? null : result.mResultResponse;
				if (urlResult == null || result.ErrorCode != 0 || TextUtils.isEmpty(urlResult.DuiBaUrl)) {
					ResultHandler.handleCodeError(AddUserActivity.this, result);
				} else {
					IntentUtils.toDuiBa(AddUserActivity.this, urlResult);
				}
			}
		});
	}


}
