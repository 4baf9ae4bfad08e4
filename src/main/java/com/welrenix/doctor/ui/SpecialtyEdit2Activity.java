/*
 * Edits the current doctor's specialty text. Every edit rebuilds the options menu, so the complete
 * action is enabled only while the trimmed text is non-empty. On complete, blank or
 * over-500-character text shows a toast, unchanged text just closes the screen, and any other text
 * is sent as one new specialty with all existing ones listed for deletion. The response listener
 * saves the returned doctor locally and finishes with RESULT_OK, or shows the error message.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.UpdateDoctorInfoParam;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.SpecialtyResult;
import com.welrenix.library.network.HttpSyncHandler;

import java.util.ArrayList;

/**
 * 编辑擅长
 */
public class SpecialtyEdit2Activity extends BaseUserInfoChildActivity implements HttpSyncHandler.OnResponseListener<Doctor>{
    @InjectView(R.id.et_input)
    EditText mEtInput;
    /**
     * The starting text, kept so that an unchanged submission can close the screen without a
     * request.
     */
    String mSpecialtyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_specialty_edit2);
        ButterKnife.inject(this);
        mSpecialtyStr = getDoctor().getSpecialtyStr();
        mEtInput.setText(mSpecialtyStr);
        // Places the cursor at the end of the prefilled text.
        mEtInput.setSelection(mSpecialtyStr.length());
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Invalidating the menu makes onCreateOptionsMenu run again, so the complete
                // item's enabled state tracks the text.
                supportInvalidateOptionsMenu();
            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_specialty_edit2, menu);
        MenuItem item = menu.findItem(R.id.action_complete);
        // Whitespace-only text such as "   " trims to empty and disables the item.
        item.setEnabled(!mEtInput.getText().toString().trim().equals(""));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays false for the empty, too-long and unchanged cases; only a sent request sets it to
        // true.
        boolean result = false;
        if (item.getItemId() == R.id.action_complete) {
            String content = mEtInput.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                showToast("请输入擅长");
            } else if (content.length() > 500) {
                showToast("字数已超出");
            } else if (content.equals(mSpecialtyStr)) {
                // Finishing here sets no result, so the caller does not get RESULT_OK for
                // unchanged text.
                finish();
            }else {
                showLoadingDialog();
                UpdateDoctorInfoParam param = new UpdateDoctorInfoParam();
                param.DoctorId = getDoctor().DoctorId;
                // The whole text becomes a single specialty entry, and every current entry in
                // SpecialtyArr is marked for deletion, so the server list is replaced.
                ArrayList<SpecialtyResult> addList = new ArrayList<>();
                SpecialtyResult result1 = new SpecialtyResult();
                result1.SpecialtyName = content;
                result1.SpecialtyId = -1;
                addList.add(result1);
                param.Specialty = addList;
                param.DelSpecialty = getDoctor().SpecialtyArr;
                getDoctorRequestHandler().setDoctorSubjoinInfo(param, this);
                result = true;
            }
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSuccess(ResponseResult<Doctor> result) {
        // A positive ErrorCode or a missing doctor is handled as failure, which also dismisses the
        // loading dialog.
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
        // A null error result only closes the dialog and shows no message.
        if (errorResult != null) {
            showToast(errorResult.ErrorMessage);
        }
    }
}
