/*
 * Shows a patient's summary line, remark and group tags inside an inflated layout. setData fills
 * the text from a PatientInfo and shows the groups. If mRecord.isEmpty(0) is true, it first starts
 * a server fetch; a successful fetch stores the groups in mRecord and redraws the group list.
 * Tapping the remark opens a dialog for editing it. setData must have run with a non-null patient
 * before showGroupList or a remark tap, since both read mSubUser.
 */
package com.welrenix.doctor.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.GroupRecord;
import com.welrenix.doctor.entity.GetGroupListResult;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.ui.DoctorBaseActivity;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

public class PatientBasicInfoView extends RelativeLayout implements View.OnClickListener{

    private Context mContext;
    private TextView mInfoView;
    private TextView mRemarkView;
    private GroupRecord mRecord;
    private CommonObjView mGroupView;
    private Dialog mLoadingDialog;

    PatientInfo mSubUser;

    public PatientBasicInfoView(Context context) {
        super(context);
        mContext = context;
        mRecord = new GroupRecord(mContext);
    }

    public PatientBasicInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mRecord = new GroupRecord(mContext);
    }

    public PatientBasicInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        mRecord = new GroupRecord(mContext);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mInfoView = (TextView)findViewById(R.id.tv_user_brief);
        mRemarkView = (TextView)findViewById(R.id.tv_remark);
        mGroupView = (CommonObjView) findViewById(R.id.list_group);
    }

    public void setData(PatientInfo patientInfo) {

        // A null patient leaves the view unchanged.
        if(patientInfo != null) {
            mSubUser = patientInfo;
            String userInfo = mSubUser.getPatientFormatInfo1(mContext);
            // Without a nickname the line is just the formatted info. With one, it reads as the
            // nickname, a comma and a space, then the info.
            if(TextUtils.isEmpty(mSubUser.NickName))
                mInfoView.setText(userInfo);
            else {
                mInfoView.setText(mSubUser.NickName);
                mInfoView.append(", "+userInfo);
            }
            // An empty remark shows the no-remark tip text instead.
            mRemarkView.setText(TextUtils.isEmpty(patientInfo.SubComment)? mContext.getString(R.string.tip_no_remark) : patientInfo.SubComment);
            mRemarkView.setOnClickListener(this);

            if(mRecord.isEmpty(0))
                getGroupList();

            // This runs at once with the current data, without waiting for the fetch, which calls
            // it again on success.
            showGroupList();
        }
    }

    public void showGroupList() {
        // A null or empty group id list hides the group view.
        if(mSubUser.GroupIdList != null && mSubUser.GroupIdList.size() > 0) {
            mGroupView.setVisibility(VISIBLE);
            mGroupView.setTargets(mSubUser.GroupIdList);
        } else {
            mGroupView.setVisibility(GONE);
        }
    }

    public void getGroupList() {
        DoctorRequestHandler.newInstance(mContext).getGroupList(LocalConfig.getUserId(), 2,0, 30, new HttpSyncHandler.OnResponseListener<GetGroupListResult>() {
            @Override
            public void onSuccess(ResponseResult<GetGroupListResult> result) {
                // Groups are stored and redrawn only for a zero error code with a non-empty group
                // list. Any other response, and any failure, leaves the view as it is.
                if(result.ErrorCode == 0 && result.mResultResponse != null && result.mResultResponse.GroupList != null && result.mResultResponse.GroupList.size() > 0){
                    mRecord.insertRecordList(result.mResultResponse.GroupList);
                    showGroupList();
                }
            }

            @Override
            public void onFailure(ResponseResult<GetGroupListResult> errorResult) {

            }

        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.tv_remark) {
            RemarkEditDialog dialog = RemarkEditDialog.newInstance(mSubUser.UserId, mSubUser.SubUserId, mSubUser.SubComment);
            // The cast needs the view's context to be a DoctorBaseActivity, whose support fragment
            // manager hosts the dialog.
            DoctorBaseActivity activity = (DoctorBaseActivity) mContext;
            dialog.show(activity.getSupportFragmentManager(), "remark");
        }
    }

}
