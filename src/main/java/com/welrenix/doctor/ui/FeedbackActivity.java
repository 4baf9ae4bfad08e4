/*
 * Feedback screen with two states held in mStatus: while typing (0) it shows the input box and a
 * submit button, and once submitted (1) it shows the result text and a done button. The button is
 * enabled only while the trimmed input is non-empty, and it is disabled while a submission is in
 * flight. A successful reply moves the screen to state 1, after which pressing the button closes
 * the screen.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

/**
 * Description: 意见反馈
 */
public class FeedbackActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<String>, TextWatcher {
	private EditText mInputView;
	private View mResultView;
	private Button mDoneBtn;
	
	/**
	 * switchView and onClick read this state; only onSuccess sets it to 1.
	 */
	private int mStatus = 0;		//0 typing, 1 submitted

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		mInputView = (EditText) findViewById(R.id.et_content);
		mInputView.addTextChangedListener(this);
		mResultView = findViewById(R.id.tv_result);
		mDoneBtn = (Button) findViewById(R.id.btn_done);
		mDoneBtn.setOnClickListener(this);
		// Starts disabled because the input is empty; afterTextChanged enables it once text is
		// entered.
		mDoneBtn.setEnabled(false);
		switchView();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.btn_done) {
			if(mStatus == 0) {
				// Hides the keyboard before sending, so the loading dialog and result view are not
				// covered.
				InputMethodUtils.hide(getApplicationContext(), mInputView);
                String content = mInputView.getText().toString().trim();
                if (!TextUtils.isEmpty(content)) {
					sendFeedback(content);
				}
			}
			else {
				InputMethodUtils.hide(getApplicationContext(), mInputView);

				finish();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Hides the keyboard whenever the screen loses the foreground, not only when the button is
		// pressed.
		InputMethodUtils.hide(getApplicationContext(), mInputView);
	}

	private void sendFeedback(String content) {
		if (!TextUtils.isEmpty(content)) {
			DoctorRequestHandler.newInstance(this).submitFeedback(content,
					LocalConfig.getUserId(), 0, this);
			showLoadingDialog(true);
			// Disabling the button blocks a second submit until onSuccess or onFailure runs.
			mDoneBtn.setEnabled(false);
		}
	}

	private void switchView() {		//0 typing, 1 submitted
		mInputView.setVisibility(mStatus == 0? View.VISIBLE : View.GONE);
		mResultView.setVisibility(mStatus == 0? View.GONE : View.VISIBLE);
		int txtRes = mStatus == 0? R.string.btn_submit : R.string.btn_done;
		mDoneBtn.setText(txtRes);
	}

	@Override
	public void onSuccess(ResponseResult<String> result) {
		showLoadingDialog(false);
		if (result.ErrorCode != 0) {
			ResultHandler.handleCodeError(this, result);
		} else {
			mDoneBtn.setEnabled(true);
			mStatus = 1;
			switchView();
		}
	}

	@Override
	public void onFailure(ResponseResult<String> errorResult) {
		showLoadingDialog(false);
		ResultHandler.handleErrorMsg(errorResult);
		// Re-enabled after a failed request, so the same text can be sent again.
		mDoneBtn.setEnabled(true);
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		// Whitespace-only text counts as empty, which matches the trim applied in onClick before
		// sending.
		if (TextUtils.isEmpty(editable.toString().trim())) {
			mDoneBtn.setEnabled(false);
		} else {
			mDoneBtn.setEnabled(true);
		}
	}
}
