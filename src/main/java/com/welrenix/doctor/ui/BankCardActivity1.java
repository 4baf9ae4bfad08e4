/*
 * Second step of binding a bank card: takes the card number and an optional bank name from the
 * previous screen's extras, collects bank name, branch address, branch name and ID number, and
 * sends them to the server. The done button runs showConfirmDialog, which calls checkValid and,
 * when a summary comes back, asks for confirmation. Confirming calls sendCardInfo, and the reply
 * arrives in onSuccess or onFailure. mDialog holds the dialog shown last, so onPause can dismiss
 * it.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.BankCard;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.doctor.view.SingleListView;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.StringUtils;

public class BankCardActivity1 extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<ResultParam> {

	private Dialog mDialog;
	private String mCardNum;
	private String mUserId; // 开户人身份证号
	private EditText mIDCardNoView;
	private EditText mBankNameView;
	private EditText mBranchNameView;
	private EditText mBranchAddrView;
	private View mDoneBtn;
	private DoctorRequestHandler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card1);
		
		mIDCardNoView = (EditText) findViewById(R.id.et_id_no);
		mBankNameView = (EditText) findViewById(R.id.et_bank_name);
		mBranchNameView = (EditText) findViewById(R.id.et_bank_branch); // 分行名称
		mBranchAddrView = (EditText) findViewById(R.id.et_branch_addr); // 分行地址
		mDoneBtn = findViewById(R.id.btn_done);

		findViewById(R.id.btn_done).setOnClickListener(this);

		// "data" carries the space-free card number that BankCardActivity validated. "PARA_TYPE"
		// is present only when a bank name was derived from that number.
		mCardNum = getIntent().getStringExtra("data");

		String temp = getIntent().getStringExtra("PARA_TYPE");
		if (!TextUtils.isEmpty(temp)) {
			mBankNameView.setText(temp);
		}

		// 打开银行选择
		mBankNameView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Touch down opens the bank chooser and consumes the event, so the field itself
				// does not receive that touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					showChooseDialog();
					return true;
				}

				return false;
			}
		});

		// sendCardInfo uses this handler to post the card.
		mHandler = DoctorRequestHandler.newInstance(this);
	}

	@Override
	public void onResume() {
        super.onResume();
    }
	
	/**
	 * 检查信息填写是否有效
	 * 
	 * @return 返回基本信息的文本(用于弹出对话框显示)，如果有问题返回null
	 */
	public String checkValid() {
		// Fields are checked in a fixed order: bank name, card number, branch address, branch
		// name, ID number. The first failure shows its error, focuses that field where there is
		// one, and returns null. On success the result is never empty, which showConfirmDialog
		// relies on.
		String result = null;

		StringBuilder builder = new StringBuilder();

		String temp;

		/* 开户银行名称 */
		temp = mBankNameView.getText().toString().trim();
		if (TextUtils.isEmpty(temp)) {
			DialogUtils.showErrorMsg(this,
					R.string.error_bank_name_required);
			return null;
		}

		/* 银行卡号 */
		temp = mCardNum;
		if (TextUtils.isEmpty(temp)) {
			DialogUtils.showErrorMsg(this, R.string.error_card_no_required);
			return null;
		}

		/* 开户支行 */
		temp = mBranchAddrView.getText().toString().trim();
		if (TextUtils.isEmpty(temp)) {
			mBranchAddrView.requestFocus();
			DialogUtils.showErrorMsg(this,
					R.string.error_branch_address_required);
			return null;
		}

		/* 开户支行名称 */
		temp = mBranchNameView.getText().toString().trim();
		if (TextUtils.isEmpty(temp)) {
			mBranchNameView.requestFocus();
			DialogUtils.showErrorMsg(this,
					R.string.error_branch_name_required);
			return null;
		}

		/* 开户人身份证号 */
		temp = mIDCardNoView.getText().toString().trim();
		// mUserId is stored before the ID check, so it holds the latest typed value even when
		// validation fails. sendCardInfo and onSuccess read it later.
		mUserId = temp;
		if (!StringUtils.isValidIDNo(temp)) {
			mIDCardNoView.requestFocus();
			DialogUtils.showErrorMsg(this, R.string.error_id_no_required);
			return null;
		}

		/* 构建提示信息 */
		builder.append(getString(R.string.tip_id_number)).append(" : ");
		builder.append(mUserId);

		builder.append("\n\n" + getString(R.string.tip_bank_card)).append(
				" : ");
		builder.append(mBankNameView.getText().toString().trim());
		builder.append(", ").append(mCardNum);

		builder.append("\n\n" + getString(R.string.tip_branch)).append(" : ");
		builder.append(mBranchAddrView.getText().toString().trim());
		builder.append(", ").append(
				mBranchNameView.getText().toString().trim());
		builder.append("\n\n");

		result = builder.toString();

		return result;
	}

	/**
	 * 绑定银行卡结果
	 */
	@Override
	public void onSuccess(ResponseResult<ResultParam> result) {
		showLoadingDialog(false);
		// A reply that arrives with a non-zero ErrorCode still counts as a failure and goes to
		// ResultHandler. The loading dialog is closed first in both cases.
		if (result.ErrorCode != 0) {
			ResultHandler.handleCodeError(BankCardActivity1.this, result);
		} else {
			// The saved card is rebuilt from the fields and mUserId in the same way sendCardInfo
			// built the request.
			BankCard bankCard = new BankCard(); // 卡信息
			bankCard.DoctorId = LocalConfig.getUserId();
			bankCard.IdentificationId = mUserId;
			bankCard.BankName = mBankNameView.getText().toString().trim();
			bankCard.OpeningBankName = mBranchNameView.getText().toString()
					.trim();
			bankCard.BankAddress = mBranchAddrView.getText().toString().trim();
			bankCard.BankNumber = mCardNum;
			
			LocalConfig.setBankCard(bankCard);
			LocalConfig.putInt("doc_IsBindBank", 1); //绑定银行卡
			// RESULT_OK makes BankCardActivity, which started this screen with request code 0,
			// finish as well. Then the card overview screen opens.
			setResult(RESULT_OK);
			finish();
			IntentUtils.toOtherActivity(this, MyBankCardActivity.class);
		}
	}

	/**
	 * 绑定银行卡失败
	 */
	@Override
	public void onFailure(ResponseResult<ResultParam> errorResult) {
		// Transport failures also close the loading dialog that sendCardInfo opened.
		showLoadingDialog(false);
		ResultHandler.handleErrorMsg(errorResult);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_done:
			InputMethodUtils.hide(this, mBranchNameView);
			showConfirmDialog();
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	private void showConfirmDialog() {
		String info = checkValid();
		// checkValid has already shown its error when it returns null.
		if (TextUtils.isEmpty(info)) {
			return;
		}

		TextView view = new TextView(this);
		view.setTextColor(getResources().getColor(R.color.primary_text));
		int padding = (int) getResources().getDimension(R.dimen.common_activity_padding);
		view.setPadding(padding, padding, padding, padding);
		view.setText(info);
		// The red confirmation tip is appended as HTML after the plain summary text.
		view.append(Html.fromHtml("<font color=#f96565>"
				+ getString(R.string.tip_confirm_branch) + "</font>"));
		
		mDialog = new CustomDialog.Builder(this)
				.setTitle(R.string.title_info_confirm)
				.setContentView(view)
				.setPositiveButton(R.string.btn_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The request is sent before the dialog closes, and the loading
								// dialog shown by sendCardInfo covers it.
								sendCardInfo();
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						null).create();
		mDialog.show();
	}

	private void showChooseDialog() {
		final String[] array = getResources().getStringArray(R.array.bank_name);
		final SingleListView view = new SingleListView(this, array);

		// Preselects the list entry equal to the current field text, or, when the field is empty,
		// the bank name of the locally stored card. Only an exact match is selected.
		String temp = mBankNameView.getText().toString().trim();
		if (TextUtils.isEmpty(temp)) {
			temp = LocalConfig.getBankCard().BankName;
		}

		if (!TextUtils.isEmpty(temp)) {
			int len = array.length;

			for (int i = 0; i < len; i++) {
				if (array[i].equals(temp)) {
					view.setSelectedItem(i);
					break;
				}
			}
		}

		final CustomDialog.Builder dialog = new CustomDialog.Builder(this);
		dialog.setTitle(R.string.tip_choose_bank);

		dialog.setContentView(view);

		dialog.setPositiveButton(R.string.btn_confirm,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						d.dismiss();

						int i = view.getSelectedPosition();
						// A negative position means nothing was picked, so an error is shown and
						// the field keeps its old text.
						if (i < 0) {
							DialogUtils.showErrorMsg(
									BankCardActivity1.this,
									R.string.tip_choose_bank);
						} else {
							mBankNameView.setText(array[i]);
						}
					}
				});
		dialog.setNegativeButton(R.string.btn_cancel, null);

		mDialog = dialog.create();
		mDialog.show();
	}

	private void sendCardInfo() {
		BankCard bankCard = new BankCard(); // 卡信息
		bankCard.DoctorId = LocalConfig.getUserId();
		bankCard.IdentificationId = mUserId;
		bankCard.BankName = mBankNameView.getText().toString().trim();
		bankCard.OpeningBankName = mBranchNameView.getText().toString().trim();
		bankCard.BankNumber = mCardNum;
		bankCard.BankAddress = mBranchAddrView.getText().toString().trim();
		// This activity is the response listener, so the reply comes back to onSuccess or
		// onFailure.
		mHandler.setDoctorBankInfo(bankCard, this); // 发送银行卡信息
		showLoadingDialog(true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodUtils.hide(this, mBranchNameView);
		// Whichever dialog is open, confirm or chooser, is dismissed when the activity pauses.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
