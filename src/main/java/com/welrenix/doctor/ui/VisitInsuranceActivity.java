/*
 * Lets the logged-in doctor enrol in the insurance by confirming their name and entering an ID
 * number. The name comes from LocalConfig. The ID is filled from the cached bank card, or fetched
 * from the server when the doctor has a bound bank. The TextWatcher keeps the done button enabled
 * only while the trimmed text passes StringUtils.isValidIDNo. Submitting sends name and ID to
 * addDoctorInsure, and success marks the doctor insured and returns RESULT_OK to the caller.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.BankCard;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.StringUtils;

/**
 * 医职保
 *
 */
public class VisitInsuranceActivity extends DoctorBaseActivity implements View.OnClickListener, TextWatcher
        , HttpSyncHandler.OnResponseListener<ResultParam> {

    @InjectView(R.id.tv_user_name)
    TextView mTvUserName;
    @InjectView(R.id.et_id_number)
    EditText mEtIdNumber;
    @InjectView(R.id.btn_done)
    Button mBtnDone;

    /**
     * Handles the bank-info fetch: the ID field is filled only when the response has a non-empty
     * IdentificationId, and the card is cached so later visits skip the request.
     */
    private HttpSyncHandler.OnResponseListener<BankCard> mListener = new HttpSyncHandler.OnResponseListener<BankCard>() {
        @Override
        public void onSuccess(ResponseResult<BankCard> result) {
            dismissProgressDialog();
            if (result.ErrorCode != 0) {
                ResultHandler.handleCodeError(VisitInsuranceActivity.this, result);
            } else if (result.mResultResponse != null && !TextUtils.isEmpty(result.mResultResponse.IdentificationId)) {
                LocalConfig.setBankCard(result.mResultResponse);
                mEtIdNumber.setText(result.mResultResponse.IdentificationId);
            }
        }

        @Override
        public void onFailure(ResponseResult<BankCard> errorResult) {
            dismissProgressDialog();
            ResultHandler.handleErrorMsg(errorResult);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_insurance);
        // Must run after setContentView, because the injector looks the views up in the inflated
        // layout.
        ButterKnife.inject(this);
        mTvUserName.setText(LocalConfig.getDoctor().NickName);
        mBtnDone.setOnClickListener(this);
        // Registered before any setText, so prefilling the ID also runs afterTextChanged and
        // enables the button when the ID is valid.
        mEtIdNumber.addTextChangedListener(this);
        if(!TextUtils.isEmpty(LocalConfig.getBankCard().IdentificationId)) {
            mEtIdNumber.setText(LocalConfig.getBankCard().IdentificationId);
        } else if(LocalConfig.getDoctor().IsBindBank == 1) {
            showProgressDialog();
            getDoctorRequestHandler().getDoctorBankInfo(LocalConfig.getUserId(), mListener);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                InputMethodUtils.hide(this, mEtIdNumber);
                String idNo = mEtIdNumber.getText().toString().trim();
                // Validated again on click, since the button state may have been set before the
                // last edit.
                if(!StringUtils.isValidIDNo(idNo)) {
                    showToast(R.string.error_id_no_required);
                    return;
                }
                addDoctorInsure(idNo);
                break;

        }
    }

    private void addDoctorInsure(String idNo) {
        showProgressDialog();
        // The name sent is the label's text, taken from the doctor's nickname.
        getDoctorRequestHandler().addDoctorInsure(mTvUserName.getText().toString(), idNo, this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodUtils.hide(this, mEtIdNumber);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels only the bank-info request; the enrolment request uses this activity as its
        // listener.
        getDoctorRequestHandler().cancelRequest(mListener);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Reads the field itself rather than s; the result is the same, the current trimmed text.
        boolean isEnable = StringUtils.isValidIDNo(mEtIdNumber.getText().toString().trim());
        mBtnDone.setEnabled(isEnable);
    }

    @Override
    public void onSuccess(ResponseResult<ResultParam> result) {
        dismissProgressDialog();
        if(result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else {
            // Stores the insured flag locally, then closes the screen with RESULT_OK.
            LocalConfig.putInt("doc_IsInsure", 1);
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onFailure(ResponseResult<ResultParam> errorResult) {
        dismissProgressDialog();
        ResultHandler.handleErrorMsg(errorResult);
    }
}
