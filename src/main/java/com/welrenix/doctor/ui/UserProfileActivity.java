/*
 * Lets the doctor edit their brief introduction and save it to the server. onCreate fills the
 * input with the stored brief and keeps it as the baseline. The save item sends an update only
 * when the trimmed input differs from that baseline. The reply comes back to onSuccess or
 * onFailure here; on success the returned doctor is stored locally and RESULT_OK goes to the
 * caller.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.UpdateDoctorInfoParam;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

/**
 * 编辑简介 (UserInfoActivity 以 startActivityForResult 打开, RESULT_OK 后它重读 Doctor.Brief)
 */
public class UserProfileActivity extends BaseUserInfoChildActivity implements HttpSyncHandler.OnResponseListener<Doctor> {
    EditText mEtInput;
    String mBrief;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        setTitle(R.string.title_user_profile);
        mEtInput = (EditText) findViewById(R.id.et_input);
        // Baseline for "unchanged".
        mBrief = TextUtils.isEmpty(getDoctor().Brief) ? "" : getDoctor().Brief;
        mEtInput.setText(mBrief);
        // Puts the cursor after the last character, so typing continues the existing text.
        mEtInput.setSelection(mBrief.length());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        if (item.getItemId() == R.id.action_save) {
            String content = mEtInput.getText().toString().trim();
            // Input is trimmed first, so only spaces counts as empty; with stored brief "abc",
            // input "  abc " trims to "abc", equals the baseline and closes with no request and no
            // result.
            if (TextUtils.isEmpty(content)) {
                showToast("请输入简介");
            } else if (content.equals(mBrief)) {
                finish();
            } else {
                showLoadingDialog();
                UpdateDoctorInfoParam param = new UpdateDoctorInfoParam();
                param.DoctorId = getDoctor().DoctorId;
                param.DepartmentId = LocalConfig.getDepId();
                param.Brief = content;
                getDoctorRequestHandler().setDoctorSubjoinInfo(param, this);
            }
            // The save item counts as handled in all three cases, the toast included.
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSuccess(ResponseResult<Doctor> result) {
        // A positive ErrorCode or a missing doctor goes to onFailure, which closes the loading
        // dialog and shows the message.
        if (result.ErrorCode > 0 || result.mResultResponse == null) {
            onFailure(result);
            return;
        }
        LocalConfig.saveDoctor(result.mResultResponse);
        dismissDialog();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(ResponseResult<Doctor> errorResult) {
        dismissDialog();
        if (errorResult != null) {
            showToast(errorResult.ErrorMessage);
        }
    }
}
