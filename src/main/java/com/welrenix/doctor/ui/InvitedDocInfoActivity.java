/*
 * Collects a doctor's name and phone for a clinic request passed in the launching intent, then
 * submits the doctor to that request. The done button is enabled only while the agreement box is
 * checked and the phone passes StringUtils.isMobileNo; the text watcher and the checkbox listener
 * both recompute this. On done, a doctor with IsInsure 0 first goes to VisitInsuranceActivity and
 * is submitted only when it returns RESULT_OK; any other doctor is submitted at once. The server
 * callbacks dismiss the dialog, then either open InvitedResultActivity or show the error.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.ClinicRequestInfo;
import com.welrenix.doctor.entity.InsureParam;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.ClickNoUnderlineSpan;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.StringUtils;

public class InvitedDocInfoActivity extends DoctorBaseActivity implements View.OnClickListener, TextWatcher, HttpSyncHandler.OnResponseListener<Boolean>, CompoundButton.OnCheckedChangeListener {
    private static final String PARA_CLINICREQUESTINFO = "PARA_CLINICREQUESTINFO";

    @InjectView(R.id.et_user_name)
    EditText mEtUserName;
    @InjectView(R.id.et_phone_number)
    EditText mEtPhoneNumber;

    @InjectView(R.id.cb_agreement)
    CheckBox mCbAgreement;
    @InjectView(R.id.tv_agreement)
    TextView mTvAgreement;
    @InjectView(R.id.btn_done)
    Button mBtnDone;
    private ClinicRequestInfo mClinicRequestInfo;

    /**
     * The ClinicRequestInfo travels as a Parcelable extra; insure later reads its OrganiztionId
     * and OrgDemandId.
     */
    public static void intent2Here(Context context, ClinicRequestInfo clinicRequestInfo) {
        Intent intent = new Intent(context, InvitedDocInfoActivity.class);
        intent.putExtra(PARA_CLINICREQUESTINFO, clinicRequestInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invited_doc_info);
        ButterKnife.inject(this);

        // Null when the activity was started without this extra.
        mClinicRequestInfo = getIntent().getParcelableExtra(PARA_CLINICREQUESTINFO);
        mEtUserName.setText(getDoctor().NickName);
        // The watcher is added before the phone is prefilled, so that setText runs
        // afterTextChanged and sets the button's initial enabled state.
        mEtPhoneNumber.addTextChangedListener(this);
        mBtnDone.setOnClickListener(this);
        mEtPhoneNumber.setText(getDoctor().UserName);

        String xmstr = getString(R.string.tip_visit_agreement);
        SpannableString sp = new SpannableString(xmstr);
        // The span runs from index 3 to the end of the text, so the first three characters stay
        // plain and the rest opens the agreement page.
        sp.setSpan(new ClickNoUnderlineSpan(){
            @Override
            public void onClick(View v) {
                MyWebPageActivity.intent2Here(InvitedDocInfoActivity.this, "示例平台出诊医生协议", "http://wxapi.docs.example/web/doctor/deal/index.html");
            }
        }, 3, xmstr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the clickable span would not receive taps.
        mTvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        mTvAgreement.setText(sp);
        mCbAgreement.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_done:
                InputMethodUtils.hide(this, mEtPhoneNumber);
                String phoneNumber = mEtPhoneNumber.getText().toString().trim();
                // Validates the phone again at click time instead of relying only on the button's
                // enabled state.
                if (!StringUtils.isMobileNo(phoneNumber)) {
                    showToast(R.string.error_invalid_phoneno1);
                    return;
                }
                toOtherPage(phoneNumber);
                break;
        }
    }


    // 跳转到其他页面
    InsureParam mInsureParam;
    private static final int REQUEST_CODE_INSURANCE = 1;
    /**
     * When IsInsure is 0, the phone goes to VisitInsuranceActivity under "data". onActivityResult
     * calls insure only for REQUEST_CODE_INSURANCE with RESULT_OK, so a cancelled visit submits
     * nothing.
     */
    private void toOtherPage(String phoneNumber) {
        if (getDoctor().IsInsure == 0) {
            Intent intent = new Intent();
            intent.setClass(this, VisitInsuranceActivity.class);
            intent.putExtra("data", phoneNumber);
            startActivityForResult(intent, REQUEST_CODE_INSURANCE);
        }else {
            insure();

        }
    }


    private void insure(){
        showLoadingDialog();
        // Built once and then reused, so a second submit sends the parameters captured on the
        // first call.
        if (mInsureParam == null) {
            mInsureParam = new InsureParam();
            mInsureParam.DoctorId = getDoctor().DoctorId;
            mInsureParam.OrganiztionId = mClinicRequestInfo.OrganiztionId;
            mInsureParam.UserName = getDoctor().UserName;
            mInsureParam.OrgDemandId = mClinicRequestInfo.OrgDemandId;
        }
        getDoctorRequestHandler().addDoctorOrganizationDemandDoc(mInsureParam, this);
    }

    @Override
    public void onSuccess(ResponseResult<Boolean> result) {
        // Positive error codes are handled by onFailure; zero or negative codes count as success.
        // For example, code 0 shows the server message and opens InvitedResultActivity.
        if (result.ErrorCode >0 ) {
            onFailure(result);
        } else {
            dismissDialog();
            showToast(result.ErrorMessage);
            toOtherActivity(InvitedResultActivity.class);
        }
    }

    @Override
    public void onFailure(ResponseResult<Boolean> errorResult) {
        dismissDialog();
        if (errorResult != null) {
            showToast(errorResult.ErrorMessage);
            // For code 50100 the page finishes and ClinicRequestListActivity opens after the
            // message is shown.
            if (errorResult.ErrorCode == 50100) {
                showToast(errorResult.ErrorMessage);
                finish();
                toOtherActivity(ClinicRequestListActivity.class);
            }
        } else
            showToast(R.string.error_handle);
    }



    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page is paused.
        InputMethodUtils.hide(this, mEtUserName);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_INSURANCE && resultCode == RESULT_OK) {
            insure();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, with the box checked and a phone that fails isMobileNo, enable is false and
        // the button stays disabled.
        boolean enable = mCbAgreement.isChecked() && StringUtils.isMobileNo(mEtPhoneNumber.getText().toString().trim());
        mBtnDone.setEnabled(enable);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Uses the same rule as afterTextChanged, so unchecking the box disables the button even
        // when the phone is valid.
        boolean enable = mCbAgreement.isChecked() && StringUtils.isMobileNo(mEtPhoneNumber.getText().toString().trim());
        mBtnDone.setEnabled(enable);
    }

}
