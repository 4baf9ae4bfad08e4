/*
 * Long-press handler for a TextView that offers to copy its trimmed text or save it as a reply
 * template. Saving asks for a name of up to 20 characters and rejects it if the local
 * TemplateRecord already has that name or that content. It then submits the template to the server
 * with this object as the response listener. On success the returned template is inserted through
 * the same mLoader created at confirm time, so onSuccess depends on that step having run first.
 */
package com.welrenix.doctor.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.ClipboardManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.database.TemplateRecord;
import com.welrenix.doctor.entity.Template;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.UIUtils;

public class TextLongClickListener implements View.OnLongClickListener, HttpSyncHandler.OnResponseListener<Template> {
	private Context mContext;
	private TextView mContent;
	/**
	 * Created only in the confirm handler, just before the request; onSuccess uses it to store the
	 * saved template locally.
	 */
	private TemplateRecord mLoader;
	
	public TextLongClickListener(Context context, TextView content) {
		mContext = context;
		mContent = content;
	}
	
	@Override
	public boolean onLongClick(View view) {
		CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
		builder.setTitle(R.string.popup_title_picture).setItems(R.array.reply_text_action, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String content = mContent.getText().toString().trim();
				// Item 1 saves a template and any other item copies, so the order of
				// R.array.reply_text_action must match these indices.
				if (which == 1) {
					if (TextUtils.isEmpty(content)) {
						DialogUtils.showErrorMsg(getContext(), R.string.error_template_null_name);
					} else {
						showTemplateDialog(content);
					}
				} else {
					// This uses the android.text ClipboardManager, whose setText puts plain text
					// on the clipboard.
					ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
					cmb.setText(content);
					dialog.dismiss();
					UIUtils.showToast(getContext(), R.string.tip_copy_clip);
				}
			}
		});
		Dialog dialog = builder.create();
		dialog.show();
		// Returning false leaves the long click unconsumed, so the view's own long-click handling
		// can still run after the menu opens.
		return false;
	}
	
	private void showTemplateDialog(final String content) {
		final EditText input = new EditText(getContext());
		input.setBackgroundResource(R.drawable.bg_input);
		// getDimension returns a float that is truncated here, while the margin below uses
		// getDimensionPixelSize, which rounds.
		int padding = (int) mContext.getResources().getDimension(R.dimen.common_padding);
		input.setPadding(padding, padding, padding, padding);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the field fills the width and wraps its
		// height.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
		int padding1 = mContext.getResources().getDimensionPixelSize(R.dimen.common_activity_padding);
		params.setMargins(padding1, padding1, padding1, padding1);
		input.setLayoutParams(params);
		input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		input.requestFocus();
		CustomDialog.Builder builder = new CustomDialog.Builder(getContext());
		builder.setTitle(R.string.tip_input_template_name).setContentView(input).setNegativeButton(R.string.btn_cancel, null);
		builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog closes before validation, so after an empty or duplicate name the
				// user has to long-press again to retry.
				dialog.dismiss();
				String title = input.getText().toString().trim();
				if (TextUtils.isEmpty(title)) {
					DialogUtils.showErrorMsg(getContext(), R.string.error_template_null_name);
				} else {
					mLoader = new TemplateRecord(getContext());
					// A clash on either the name or the exact content blocks the save; only when
					// both are new does a request go out.
					if (!mLoader.isNameExist(title) && !mLoader.isTemplateExist(content)) {
						Template tmp = new Template(0, LocalConfig.getUserId(), 0, title, content);
						DoctorRequestHandler.newInstance(getContext()).submitTemplate(tmp, TextLongClickListener.this);
					} else {
						DialogUtils.showErrorMsg(getContext(), R.string.error_template_exist);
					}
				}
			}
		});
		Dialog dialog = builder.create();
		// The keyboard is requested only once the dialog is showing, when the input can actually
		// take focus.
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			
			@Override
			public void onShow(DialogInterface dialog) {
				InputMethodUtils.show(mContext, input);
			}
		});
		dialog.show();
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public void onSuccess(ResponseResult<Template> response) {
		// A non-zero ErrorCode is passed to ResultHandler, and nothing is written locally.
		if (response.ErrorCode != 0) {
			ResultHandler.handleCodeError(getContext(), response);
		} else {
			// The success text is shown through the same dialog helper used for errors; then the
			// server's copy is stored locally.
			DialogUtils.showErrorMsg(getContext(), R.string.progress_save_template_success);
			mLoader.insertTemplate(response.mResultResponse);
		}
	}

	@Override
	public void onFailure(ResponseResult<Template> response) {
		// On a transport failure the error goes only to ResultHandler, with no local insert and no
		// dialog here.
		ResultHandler.handleErrorMsg(response);
	}
}
