/*
 * Custom RelativeLayout card that shows a patient's brief info, diagnosis and group tags.
 * onFinishInflate looks up the child views and puts the card into a loading state: the progress
 * bar is shown, and the divider and the time row are hidden. setData then fills in the texts and
 * hides the progress bar. Group tags go to the CommonObjView, which gets setOneLine called right
 * away and, on the first bind that has groups, once more 150 ms later through postDelayed.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.PatientInfo;

public class PatientInfoView extends RelativeLayout {

    private TextView mInfoView;
    private TextView mDiagnosisView;
    private CommonObjView mGroupView;
    private View mDividerView;

    private Context mContext;
    private ProgressBar mLoadingView;

    public PatientInfoView(Context context) {
        super(context);
    }

    public PatientInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public PatientInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInfoView = (TextView) findViewById(R.id.tv_user_brief);
        mDiagnosisView = (TextView) findViewById(R.id.tv_diagnosis);
        mGroupView = (CommonObjView) findViewById(R.id.list_group);
        mDividerView = findViewById(R.id.divider1);
        mLoadingView = (ProgressBar) findViewById(R.id.progressBar1);
        // The card shows progress until setData runs. A null patient only hides the progress bar
        // and leaves the texts as they were.
        mLoadingView.setVisibility(VISIBLE);
        findViewById(R.id.layout_time).setVisibility(GONE);
        mDividerView.setVisibility(GONE);
    }

    public void setData(PatientInfo subUser){
        if (subUser == null) {
            mLoadingView.setVisibility(GONE);
            return ;
        }

        String userInfo = subUser.getPatientFormatInfo1(mContext);
        // With NickName "Amy" and formatted info "F, 30" the text becomes "Amy, F, 30". An empty
        // nickname shows only the formatted info.
        if (TextUtils.isEmpty(subUser.NickName)) {
            mInfoView.setText(userInfo);
        } else {
            mInfoView.setText(subUser.NickName);
            mInfoView.append(", "+userInfo);
        }
        mDiagnosisView.setText(TextUtils.isEmpty(subUser.Diagnosis) ? mContext.getString(R.string.tip_no_diagnosis): subUser.Diagnosis);

        // A null or empty GroupIdList hides the group view, and the divider keeps whatever
        // visibility it already had.
        if (subUser.GroupIdList != null && subUser.GroupIdList.size() > 0) {
            mDividerView.setVisibility(VISIBLE);
            mGroupView.setTargets(subUser.GroupIdList);
            mGroupView.setOneLine();
            mGroupView.setVisibility(VISIBLE);
            mLoadingView.setVisibility(GONE);
            // The flag limits the delayed second setOneLine to the first bind with groups on this
            // view instance, so rebinding does not post it again.
            if (!mIsInit) {
                mIsInit = true;
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mGroupView.setOneLine();
                    }
                }, 150);
            }
        } else {
            mGroupView.setVisibility(GONE);
            mLoadingView.setVisibility(GONE);
        }
    }

    /**
     * Set by the first bind that has groups and never reset.
     */
    private boolean mIsInit = false;

}
