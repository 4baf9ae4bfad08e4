/*
 * Dialog fragment for adding or editing a remark about a user. newInstance stores the user id, the
 * sub-user id and the old remark in the arguments. onCreateView reads them back, pre-fills the
 * text, chooses the add or modify title depending on whether the old remark is empty, and attaches
 * a remaining-characters counter limited to 100. On confirm the trimmed text is checked and sent
 * through modifyUserRemark, with this fragment as the response listener. Both response paths
 * dismiss the dialog, and a success with ErrorCode 0 posts an UpdateUserInfoEvent on the default
 * EventBus.
 */
package com.welrenix.doctor.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.UpdateUserInfoEvent;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.common.RemainTextWatcher;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

import de.greenrobot.event.EventBus;

public class RemarkEditDialog extends DialogFragment implements View.OnClickListener, HttpSyncHandler.OnResponseListener<ResultParam> {
    private EditText mContentView;
    private TextView mRemainView;

    /**
     * Trimmed text from the last confirm. It is kept as a field so that onSuccess can put it in
     * the update event.
     */
    private String mRemark;
    private int mSubUserId;
    private int mUserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_edit_remark, container, false);
        view.findViewById(R.id.layout_button).setVisibility(View.VISIBLE);
        view.findViewById(R.id.positiveButton).setOnClickListener(this);
        view.findViewById(R.id.negativeButton).setOnClickListener(this);
        mContentView = (EditText) view.findViewById(R.id.message);
        mRemainView = (TextView) view.findViewById(R.id.tv_remain);
        mContentView.addTextChangedListener(new RemainTextWatcher(getActivity(), mRemainView, 100));
        // If the ids are absent from the arguments, they default to -1.
        mSubUserId = getArguments().getInt("PARA_SUB_USER_ID", -1);
        mUserId = getArguments().getInt("PARA_USER_ID", -1);
        String msg = getArguments().getString("data");
        mContentView.setText(msg);
        int resId = R.string.title_modify_remark;
        // A null or empty old remark selects the "add" title; any other text selects "modify".
        if (TextUtils.isEmpty(msg)) {
            resId = R.string.title_add_remark;
        }
        TextView titleView = (TextView) view.findViewById(R.id.title);
        titleView.setText(resId);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature must run before the window's content is set. DialogFragment sets that
        // content only after onCreateDialog returns, which is why the call sits here.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // This hides the keyboard on every kind of dismissal, including back press and outside
        // taps, not only on button clicks.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                InputMethodUtils.hide(getActivity(), mContentView);
            }
        });
        return dialog;
    }

    public void setTitle(int resId) {
        setTitle(getString(resId));
    }

    public void setTitle(String title) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.negativeButton:
                InputMethodUtils.hide(getActivity(), mContentView);
                dismiss();
                break;
            case R.id.positiveButton:
                InputMethodUtils.hide(getActivity(), mContentView);
                // Because the text is trimmed, input made only of whitespace counts as empty and
                // triggers the error message instead of a request.
                mRemark = mContentView.getText().toString().trim();
                if (TextUtils.isEmpty(mRemark)) {
                    DialogUtils.showErrorMsg(getActivity(), R.string.error_content_required);
                } else {
                    editRemard(mRemark);
                }
                break;
            default:
                break;
        }
    }

    private void editRemard(String remark) {
        // Each newline becomes the two characters backslash and n, so "a" newline "b" is sent as
        // a\nb. The mRemark field posted on success keeps the real newlines.
        remark = remark.replace("\n", "\\n");
        DoctorRequestHandler.newInstance(getActivity()).modifyUserRemark(mUserId, mSubUserId, remark, this);
    }

    @Override
    public void onSuccess(ResponseResult<ResultParam> result) {
        // The response can arrive after the host has saved its state. Plain dismiss() would throw
        // at that point, and this variant does not.
        dismissAllowingStateLoss();
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(getActivity(), result);
        } else {
            //update users remark
            EventBus.getDefault().post(new UpdateUserInfoEvent(mSubUserId, 1, mRemark));
        }
    }

    @Override
    public void onFailure(ResponseResult<ResultParam> errorResult) {
        dismissAllowingStateLoss();
        ResultHandler.handleErrorMsg(errorResult);
    }

    /**
     * The fields are carried in the arguments Bundle so that onCreateView can read them when it
     * builds the view.
     */
    public static RemarkEditDialog newInstance(int userId, int subUserId, String oldOne) {
        RemarkEditDialog remarkDialog = new RemarkEditDialog();
        Bundle data = new Bundle();
        data.putInt("PARA_USER_ID", userId);
        data.putInt("PARA_SUB_USER_ID", subUserId);
        data.putString("data", oldOne);
        remarkDialog.setArguments(data);
        return remarkDialog;
    }

}
