/*
 * Lets the user type a name to create a manual group, or rename an existing one when a Group
 * arrives in the "data" extra; mGroup being null or not picks the mode. onClick checks the name
 * and hands off to createNewGroup or updateGroup. Each builds a GroupParam and sends it through
 * DoctorRequestHandler with this activity as listener. onSuccess or onFailure then closes the
 * loading dialog, and a successful reply returns the group to the caller under the same "data"
 * key.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * 手动创建分组和修改分组名
 */
public class ManualGroupEditActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Group> {

    private EditText mNameView;
    private Button mDoneBtn;
    /**
     * Null means create mode. In edit mode it is the caller's group, whose fields onSuccess
     * overwrites before returning it.
     */
    private Group mGroup;
    private DoctorRequestHandler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_profile);

        mNameView = (EditText) findViewById(R.id.et_name);
        mDoneBtn = (Button) findViewById(R.id.btn_done);
        mDoneBtn.setOnClickListener(this);

        // The same "data" key carries the group back in onSuccess, so a caller can feed a returned
        // group into a later edit.
        mGroup = getIntent().getParcelableExtra("data");

        if (mGroup == null) {
            // create new group profile
            setTitle(R.string.title_new_group);
            mDoneBtn.setText(R.string.btn_create_group);
            findViewById(R.id.tv_tip).setVisibility(View.VISIBLE);
        } else {
            // update Group profile
            setTitle(R.string.title_edit_group);
            mDoneBtn.setText(R.string.btn_save);
            updateProfile(mGroup);
        }

        mHandler = DoctorRequestHandler.newInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodUtils.hide(this, mNameView);
    }

    private void updateProfile(Group group) {
        if (group != null) {
            mNameView.setText(group.GroupTitle);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == mDoneBtn.getId()) {
            InputMethodUtils.hide(this, mNameView);
            String groupName = mNameView.getText().toString();

            // The trim only guards the check: "  " is rejected, but " Ward A " is sent with its
            // spaces.
            if (TextUtils.isEmpty(groupName.trim())) {
                DialogUtils.showErrorMsg(ManualGroupEditActivity.this, R.string.error_name_required);
            } else {
                if (mGroup != null) {
                    updateGroup(groupName);
                } else {
                    createNewGroup(groupName);
                }
            }
        }
    }

    private void updateGroup(String newName) {
        // An unchanged name sends no request and finishes without setResult, so the caller gets no
        // RESULT_OK. The match is exact, so "A " versus "A" still goes to the server.
        if (newName.equals(mGroup.GroupTitle)) {
            DialogUtils.showErrorMsg(ManualGroupEditActivity.this, R.string.progress_save_success);
            finish();

        } else {
            showLoadingDialog(true);
            GroupParam param = new GroupParam();
            param.DoctorId = LocalConfig.getUserId();
            param.GroupId = mGroup.GroupId;
            param.GroupTitle = newName;
            // Same Type value that createNewGroup uses for manual groups.
            param.Type = 2;
            mHandler.editGroupProfile(param, this);
        }
    }

    private void createNewGroup(String name) {
        showLoadingDialog(true);
        GroupParam param = new GroupParam();
        param.DoctorId = LocalConfig.getUserId();
        param.Type = 2; // 手动
        param.GroupTitle = name;
        mHandler.createNewGroup(param, this);
    }

    @Override
    public void onSuccess(ResponseResult<Group> response) {
        showLoadingDialog(false);
        // A delivered response can still carry an application error code, which is routed to the
        // shared handler instead of closing the screen.
        if (response.ErrorCode != 0) {
            ResultHandler.handleCodeError(ManualGroupEditActivity.this, response);
        } else {
            // Only the server's message is shown; the reply's Group body is never read here.
            DialogUtils.showErrorMsg(ManualGroupEditActivity.this, response.ErrorMessage);
            // A created group is built locally, so only Type, DoctorId and GroupTitle are set; no
            // GroupId from the server is copied in.
            if (mGroup == null) {
                // 创建新组
                mGroup = new Group();
                mGroup.Type = 2;
            }
            mGroup.DoctorId = LocalConfig.getUserId();
            // The title is read again from the view untrimmed, matching what was sent.
            mGroup.GroupTitle = mNameView.getText().toString();

            Intent intent = new Intent();
            intent.putExtra("data", mGroup);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onFailure(ResponseResult<Group> errorResult) {
        showLoadingDialog(false);
        // The activity stays open, so the user can retry with the same text.
        ResultHandler.handleErrorMsg(errorResult);
    }
}
