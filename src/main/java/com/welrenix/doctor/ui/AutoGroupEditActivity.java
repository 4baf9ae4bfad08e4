/*
 * Lets the user name a group and set its profile through GroupProfileFragment, then creates or
 * updates the group on the server. onCreate picks the mode from the parcelable "data" extra: null
 * means a new group, otherwise the name is prefilled. The done button validates the name, then
 * either skips an unchanged edit or builds a GroupParam and sends it through DoctorRequestHandler.
 * The activity receives the response itself and, on success, returns the group as the "data"
 * result extra.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.GroupParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.Group;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.InputMethodUtils;

public class AutoGroupEditActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Group> {
    /**
     * Group being edited, or null when creating. Before a request it is replaced by the profile
     * fragment's group, and that object is what onSuccess returns.
     */
    private Group mGroup;
    private EditText mNameView;
    private Button mDoneBtn;
    private DoctorRequestHandler mHandler;
    private GroupProfileFragment mProfileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autogroup_profile);
        mNameView = (EditText) findViewById(R.id.et_name);
        mDoneBtn = (Button) findViewById(R.id.btn_done);
        mDoneBtn.setOnClickListener(this);

        mGroup = getIntent().getParcelableExtra("data");
        if(mGroup == null) {
            setTitle(R.string.title_new_group);
            mDoneBtn.setText(R.string.btn_create_group);
            TextView tipView = (TextView) findViewById(R.id.tv_tip);
            tipView.setText(R.string.tip_auto_group1);
            tipView.setVisibility(View.VISIBLE);

            // isShowed marks the guide as shown on its first call, so the guide opens only the
            // first time a new group is started.
            if (!AutoGroupEditGuideActivity.isShowed()) {
                AutoGroupEditGuideActivity.intent2Here(this);
            }
        }
        else {
            setTitle(R.string.title_edit_group);
            mDoneBtn.setText(R.string.btn_save);
            updateProfile(mGroup);
        }
        // The retained fragment is looked up by tag first, so a recreated activity keeps the
        // existing profile instead of adding a second one.
        mProfileFragment = (GroupProfileFragment) getSupportFragmentManager().findFragmentByTag("profile");
        findViewById(R.id.layout_profile).setVisibility(View.VISIBLE);
        if (mProfileFragment == null) {
            mProfileFragment = GroupProfileFragment.newInstance(mGroup);
            getSupportFragmentManager().beginTransaction().replace(R.id.layout_profile, mProfileFragment, "profile").commitAllowingStateLoss();
            mProfileFragment.setRetainInstance(true);
        }

        mHandler = DoctorRequestHandler.newInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodUtils.hide(this, mNameView);
    }

    private void updateProfile(Group mGroup) {
        if(mGroup !=  null) {
            mNameView.setText(mGroup.GroupTitle);
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == mDoneBtn.getId()) {
            InputMethodUtils.hide(this, mNameView);
            String name = mNameView.getText().toString();
            if(TextUtils.isEmpty(name.trim())) {
                DialogUtils.showErrorMsg(this, R.string.error_name_required);
            }
            else {
                // A passed-in group whose GroupId is zero or negative is still treated as new.
                if(mGroup == null || mGroup.GroupId <= 0) {
                    createNewGroup(name);
                }
                else {
                    updateGroup(name);
                }
            }
        }
    }
    /**
     * Only reached when mGroup is non-null with a positive GroupId. If the name and every compared
     * profile field match the original, it shows the save-success message and finishes without a
     * request.
     */
    private void updateGroup(String name) {
        Group newGroup = mProfileFragment.getGroupProfile();
        if(name.equals(mGroup.GroupTitle)
                && newGroup.Source == mGroup.Source
                && newGroup.Gender == mGroup.Gender
                && newGroup.AskTime == mGroup.AskTime
                && newGroup.Age.equals(mGroup.Age)
                && newGroup.DiagnosisIdList.equals(mGroup.DiagnosisIdList)) {
            DialogUtils.showErrorMsg(this, R.string.progress_save_success);
            finish();
        }
        else {
            // The edited profile replaces mGroup, so the request and the returned result carry the
            // new values. GroupId is then read from this new object.
            mGroup = newGroup;
            mGroup.GroupTitle = name;
            showLoadingDialog(true);
            GroupParam param = updateProfile(name);
            param.GroupId = mGroup.GroupId;
            mHandler.editGroupProfile(param, this);
        }
    }

    private void createNewGroup(String name) {
        mGroup = mProfileFragment.getGroupProfile();

        showLoadingDialog(true);
        GroupParam param = updateProfile(name);
        mHandler.createNewGroup(param, this);
    }
    /**
     * Builds the request from mGroup, so callers must assign mGroup first. Type is always 1 and
     * AskTime is always 0, whatever the profile's AskTime is.
     */
    private GroupParam updateProfile(String name) {
        GroupParam param = new GroupParam();
        param.DoctorId = LocalConfig.getUserId();
        param.GroupTitle = name;
        param.Gender = mGroup.Gender;
        param.Source = mGroup.Source;
        param.Type = 1;
        param.AskTime = 0;
        param.Age = mGroup.Age;
        param.DiagnosisIdList = mGroup.DiagnosisIdList;
        return param;
    }

    /**
     * With ErrorCode 0 it shows the server message, stamps the current user as DoctorId and
     * returns mGroup with RESULT_OK. A nonzero code goes to handleCodeError and the screen stays
     * open.
     */
    @Override
    public void onSuccess(ResponseResult<Group> result) {
        showLoadingDialog(false);
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else {
            DialogUtils.showErrorMsg(this, result.ErrorMessage);
            Intent intent = new Intent();
            mGroup.DoctorId = LocalConfig.getUserId();
            intent.putExtra("data", mGroup);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFailure(ResponseResult<Group> errorResult) {
        // The loading dialog is hidden before the error is reported, and the screen stays open so
        // done can be pressed again.
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
    }
}
