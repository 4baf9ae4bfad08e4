/*
 * Collects a bank card number for binding, shows it in groups of four digits while the user types,
 * and passes it to BankCardActivity1. onCreate wires the views and the CardTextWatcher. The done
 * button runs checkValid, which strips spaces and stores mCardNum, and then toCardInfoActivity
 * derives a bank name and starts the next screen for a result. When that screen returns RESULT_OK,
 * this one finishes too, and back presses show a quit dialog instead of leaving directly.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.utils.BankUtils;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.StringUtils;

public class BankCardActivity extends DoctorBaseActivity implements
		View.OnClickListener, TextWatcher {

	private Dialog mDialog;

	private String mCardNum;

	@InjectView(R.id.et_user_name)
	EditText mEtUserName;
	@InjectView(R.id.iv_info)
	ImageView mIvInfo;
	@InjectView(R.id.et_card_number)
	EditText mEtCardNumber;
	@InjectView(R.id.btn_done)
	Button mBtnDone;
	@InjectView(R.id.layout_input_info)
	LinearLayout mLayoutInputInfo;
	@InjectView(R.id.layout_show_info)
	RelativeLayout mLayoutShowInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_card);
		// This must run before any injected field is used, because it fills mEtUserName, mBtnDone
		// and the other annotated views.
		ButterKnife.inject(this);

		mBtnDone.setOnClickListener(this);
		mIvInfo.setOnClickListener(this);

		// 设置银行卡卡号自动间隔4位数
		mEtCardNumber.addTextChangedListener(new CardTextWatcher());

		setTitle(R.string.title_add_bank_card);
		// Only the input layout is used here. The done button stays disabled until CardTextWatcher
		// sees a formatted text of length 9 or more.
		mLayoutShowInfo.setVisibility(View.GONE);
		mLayoutInputInfo.setVisibility(View.VISIBLE);
		mEtUserName.setText(LocalConfig.getDoctor().NickName);

		mBtnDone.setEnabled(false);
	}

	/**
	 * 检查卡号填写是否有效
	 * 
	 * @return 返回完整的卡号，如果有问题返回null
	 */
	public String checkValid() {
		// Side effect: mCardNum is overwritten with the space-free text even when validation
		// fails, and toCardInfoActivity reads it afterwards. Example: "1234 5678 9012" becomes
		// "123456789012" before the isBankCard check.
		String result = null;
		mCardNum = mEtCardNumber.getText().toString().trim()
				.replace(" ", "");

		if (TextUtils.isEmpty(mCardNum) || !StringUtils.isBankCard(mCardNum)) {
			DialogUtils
					.showErrorMsg(this, R.string.error_card_no_required);
		} else {
			result = mCardNum;
		}

		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.iv_info:
			showInfoDialog();
			break;

		case R.id.btn_done:
			InputMethodUtils.hide(this, mEtCardNumber);
			String res = checkValid();
			if (!TextUtils.isEmpty(res)) {
				toCardInfoActivity();
			}
			break;
		}
	}

	private void toCardInfoActivity() {
		// getBankNameFromNo shows a progress dialog, which is dismissed below just before the next
		// activity starts.
		String bankName = getBankNameFromNo();

		Intent i = new Intent(this, BankCardActivity1.class);
		i.putExtra("data", mCardNum);

		if (!TextUtils.isEmpty(bankName)) {
			i.putExtra("PARA_TYPE", bankName);
		}

		dismissProgressDialog();
		// onActivityResult checks request code 0 to close this screen after a successful bind.
		startActivityForResult(i, 0);
	}

	private String getBankNameFromNo() {
		showProgressDialog();
		String temp = BankUtils.getNameOfBank(mCardNum);
		String bankName = "";

		// Keeps only the text before the first '.', so "Name.rest" gives "Name". A result with no
		// dot, or with the dot at index 0, leaves the name empty, and then no PARA_TYPE extra is
		// sent.
		if (!TextUtils.isEmpty(temp) && temp.contains(".")) {
			int i = temp.indexOf(".");
			if (i > 0) {
				bankName = temp.substring(0, i);
			}
		}

		return bankName;
	}

	private void showInfoDialog() {
		mDialog = new CustomDialog.Builder(this)
				.setMessage(getString(R.string.tip_bind_own_card))
				.setPositiveButton(R.string.btn_confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).create();
		mDialog.show();
	}

	@Override
	protected void onPause() {
		super.onPause();
		InputMethodUtils.hide(this, mEtUserName);
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private void showQuitDialog() {
		DialogUtils.showQuitDialog(this, getString(R.string.text_quit_bind));
	}

	@Override
	protected boolean onPrePressBackBtn() {
		// Returning true reports the press as handled, so this activity does not close here and
		// the quit dialog is shown instead.
		showQuitDialog();
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		// The hardware back key shows the same quit dialog, and other keys get the default
		// handling.
		case KeyEvent.KEYCODE_BACK:
			showQuitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// BankCardActivity1 sets RESULT_OK after the server accepts the card, so both screens
		// close together.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			finish();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	int beforeLength = 0;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforeLength = s.length();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		String buffer = s.toString();
		int lenth = buffer.length();

		if (lenth > beforeLength && lenth % 5 == 4){
			mEtCardNumber.setText(buffer + ' ');
			mEtCardNumber.setSelection(lenth + 1);
		}else if (lenth < beforeLength && buffer.endsWith(" ")){
			mEtCardNumber.setText(buffer.substring(0, lenth - 1));
			mEtCardNumber.setSelection(lenth - 1);
		}
	}

	/**
	 * Reformats the card field after a length change. It collects the new text, strips every
	 * space, puts one space after each group of four digits and moves the cursor past any spaces
	 * it added. Its own setText call fires the watcher again.
	 */
	class CardTextWatcher implements TextWatcher {

		int beforeTextLength = 0;
		int onTextLength = 0;
		boolean isChanged = false;
		int location = 0;
		private char[] tempChar;
		private StringBuffer buffer = new StringBuffer();
		int konggeNumberB = 0;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			onTextLength = s.length();
			buffer.append(s.toString());
			// isChanged becomes true only for a real length change on text longer than 3
			// characters, and only when it was false. The nested call caused by setText in
			// afterTextChanged arrives while isChanged is still true, so it flips back to false
			// and no second reformat runs.
			if (onTextLength != beforeTextLength && onTextLength > 3
					&& !isChanged) {
				isChanged = true;
			}else{
				isChanged = false;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			beforeTextLength = s.length();
			if (buffer.length() > 0) {
				buffer.delete(0, buffer.length());
			}
			konggeNumberB = 0;
			for (int i = 0; i < s.length(); i++) {
				if (s.charAt(i) == ' ') {
					konggeNumberB++;
				}
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (isChanged) {
				location = mEtCardNumber.getSelectionEnd();
				int index = 0;
				while (index < buffer.length()) {
					if (buffer.charAt(index) == ' ') {
						buffer.deleteCharAt(index);
					} else {
						index++;
					}
				}

				index = 0;
				int konggeNumberC = 0;
				// Indices are checked on the growing buffer, so 4, 9, 14 and 19 fall after each
				// block of four digits. Example: "12345678901" becomes "1234 5678 901". Sixteen
				// digits give "1234 5678 1234 5678" with no trailing space, because index 19 is
				// not below the length 19.
				while (index < buffer.length()) {
					if (index == 4 || index == 9 || index == 14
							|| index == 19) { // 这个位置需要有空格
						buffer.insert(index, ' ');
						konggeNumberC++;
					}
					index++;
				}

				// The cursor moves right only by the spaces gained. Example: typing a fifth digit
				// after "1234" gives "1234 5", with no spaces before and one after, so the cursor
				// shifts from 5 to 6.
				if (konggeNumberC > konggeNumberB) {
					location += (konggeNumberC - konggeNumberB);
				}

				tempChar = new char[buffer.length()];
				buffer.getChars(0, buffer.length(), tempChar, 0);
				String str = buffer.toString();
				if (location > str.length()) {
					location = str.length();
				} else if (location < 0) {
					location = 0;
				}

				mEtCardNumber.setText(str);
				Editable etable = mEtCardNumber.getText();
				Selection.setSelection(etable, location);
				isChanged = false;
				// A text length of 9 or more means at least "1234 5678" is present. The full card
				// check still happens in checkValid.
				if (str.length() < 9) {
					mBtnDone.setEnabled(false);
				}else{
					mBtnDone.setEnabled(true);
				}
			}
		}
	}
}
