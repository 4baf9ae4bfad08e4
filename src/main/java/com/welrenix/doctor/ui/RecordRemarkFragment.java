/*
 * Edits a patient's remark: the starting text comes from the arguments, the user edits it under a
 * 200-character limit with a live count of characters left, and the save action sends it to the
 * server. A hash of the starting text is kept, so saving unchanged text just closes the activity,
 * and pressing back with changed text asks whether to save first. A successful save posts an event
 * for the patient list to refresh and finishes the activity. onPrePressBack, from the back-press
 * callback interface, returns true when it has shown that save dialog.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

import de.greenrobot.event.EventBus;

public class RecordRemarkFragment extends BaseFragment implements SingleFragmentActivity.IOnBackPressedCallBackV2 {
    public static final String PARAM_REMARK = "param_remark";
    public static final String PARAM_PATIENT = "param_patient";

    /**
     * Hash of the remark passed in, compared with the current text to tell whether it was edited;
     * equal hashes count as unchanged.
     */
    private int hashCodePre;

    @InjectView(R.id.et_input) EditText mEtInput;
    @InjectView(R.id.tvInputCount) TextView mTvInputCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_record_remark, container, false);
        ButterKnife.inject(this, view);
        // Enables the options menu that holds the save action.
        setMenuVisibility(true);
        setHasOptionsMenu(true);
        init();
        return view;
    }

    private void init() {
        Bundle args = getArguments();
        // Missing arguments or a missing remark key give an empty remark.
        String remark = args == null ? "" : args.getString(PARAM_REMARK, "");
        hashCodePre = remark.hashCode();
        // The counter starts at 200 and the filter caps input at 200, so the count stays between 0
        // and 200: 150 characters show 50.
        mTvInputCount.setText(String.valueOf(200));
        mEtInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(200) });
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                mTvInputCount.setText(String.valueOf(200 - s.toString().length()));
            }
        });
        // Setting the text fires afterTextChanged, so the counter already reflects the existing
        // remark.
        if (!TextUtils.isEmpty(remark)) {
            mEtInput.setText(remark);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the keyboard on the input once the activity exists.
        InputMethodUtils.showForFragment(this, mEtInput);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_edit_save, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_save == item.getItemId()) {
            commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void commit() {
        InputMethodUtils.hide(getActivity(), mEtInput);
        // Blank or whitespace-only input is rejected with a toast and nothing is sent.
        if (TextUtils.isEmpty(mEtInput.getText().toString().trim())) {
            showToast("请填写备注");
            return;
        }
        String remark = mEtInput.getText().toString().trim();
        // The trimmed text is compared with the hash of the original remark; a match closes the
        // screen without a request.
        if (hashCodePre == remark.hashCode()) {
            getActivity().finish();
            return;
        }

        // commit needs a PatientInfo under PARAM_PATIENT in the arguments for the user and
        // sub-user ids.
        PatientInfo patientInfo = getArguments().getParcelable(PARAM_PATIENT);
        //修改备注
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).modifyUserRemark(patientInfo.UserId, patientInfo.SubUserId, remark, new HttpSyncHandler.OnResponseListener<ResultParam>() {
            @Override
            public void onSuccess(ResponseResult<ResultParam> result) {
                dismissDialog();
                // handleCodeError sees every response; only ErrorCode 0 triggers the refresh event
                // and closes the screen.
                ResultHandler.handleCodeError(getActivity(), result);
                if(result != null && result.ErrorCode == 0) {
                    EventBus.getDefault().post(new SearchPatientListFragment.OnFlushPatientsListEvent());
                    // The fragment may be detached by the time the response arrives, so the
                    // activity is checked first.
                    if (getActivity() != null) {
                        getActivity().finish();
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
    public boolean onPrePressBack(String acTitle) {
        // Compares the untrimmed text with the original hash and shows the save dialog on any
        // difference.
        if (hashCodePre != mEtInput.getText().toString().hashCode()) {
            initBackDialog();
            return true;
        }
        return false;
    }

    private void initBackDialog() {
        DialogUtils.showCustomDialog(getActivity(), R.string.con_dialog_save, R.string.btn_dialog_save, R.string.btn_dialog_save_none, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(int dialogId, int buttonIndex) {
                // Button index 1 saves through commit; any other button closes without saving.
                if (1 == buttonIndex) {
                    commit();
                } else {
                    getActivity().finish();
                }
            }
        }, 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views once the view is gone.
        ButterKnife.reset(this);
    }
}
