/*
 * Lets the doctor set patient filter options in an embedded GroupProfileFragment and opens the
 * matching patient list. The starting options come from the "data" extra or, failing that, from
 * the last options saved in LocalConfig. The done button saves the chosen options back there
 * before moving on. The activity also listens for the create-group request, whose success reply
 * completes mGroup and opens the list for the new group.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.GroupParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.Group;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

/**
 * 患者筛选页面
 */
public class FilterPatientActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Group> {
    private Button mDoneBtn;
    private DoctorRequestHandler mHandler;
    private boolean mIsCreateGroup = false;
    private Group mGroup;
    private GroupProfileFragment mProfileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_filter_patient);

        mDoneBtn = (Button) findViewById(R.id.btn_done);
        mDoneBtn.setOnClickListener(this);

        Group group = getIntent().getParcelableExtra("data");
        if(group == null){
            group = LocalConfig.getLastFilterOptions();
        }
        // Looks the fragment up by tag first, so a recreated activity reuses the existing one
        // instead of adding a second copy; setRetainInstance keeps that instance across
        // configuration changes.
        mProfileFragment = (GroupProfileFragment) getSupportFragmentManager().findFragmentByTag("profile");
        if (mProfileFragment == null) {
            mProfileFragment = GroupProfileFragment.newInstance(group, true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_profile, mProfileFragment, "profile")
                    .commitAllowingStateLoss();
            mProfileFragment.setRetainInstance(true);
        }

        mHandler = DoctorRequestHandler.newInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mDoneBtn.getId()) {
            filterPatient();
        }
    }
    private void filterPatient() {
        mGroup = mProfileFragment.getGroupProfile();
        // Saved before leaving, so the next visit without a "data" extra starts from these
        // options.
        LocalConfig.setLastFilterOptions(mGroup);
        Intent intent = new Intent(FilterPatientActivity.this, PatientListActivity.class);
        intent.putExtra("mTitle", getString(R.string.title_filter_result));
        intent.putExtra("data", mGroup);
        startActivity(intent);

        // Finishing here keeps the filter screen out of the back stack behind the result list.
        finish();
    }

    private void createNewGroup(String name) {
        mGroup = mProfileFragment.getGroupProfile();
        mGroup.GroupTitle = name;
        GroupParam param = new GroupParam();
        param.DoctorId = LocalConfig.getUserId();
        param.GroupTitle = name;
        param.Gender = mGroup.Gender;
        param.Source = mGroup.Source;
        // Type 1 is also what onSuccess sets on mGroup, so the local copy matches the request.
        param.Type = 1;
        param.AskTime = 0;
        param.Age = mGroup.Age;
        param.DiagnosisIdList = mGroup.DiagnosisIdList;

        showLoadingDialog(true);
        // The progress shown here is hidden again in both onSuccess and onFailure.
        mHandler.createNewGroup(param, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(ResponseResult<Group> result) {
        showLoadingDialog(false);
        // mGroup must already hold the profile read in createNewGroup, because the reply only
        // supplies GroupId and CountUser to merge into it.
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else {
            mGroup.GroupId = result.mResultResponse.GroupId;
            mGroup.Type = 1;
            mGroup.CountUser = result.mResultResponse.CountUser;
            mGroup.DoctorId = LocalConfig.getUserId();

            Intent intent = new Intent(FilterPatientActivity.this, PatientListActivity.class);
            intent.putExtra("mTitle", getString(R.string.title_patient_list));
            intent.putExtra("data", mGroup);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onFailure(ResponseResult<Group> errorResult) {
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
    }
}
