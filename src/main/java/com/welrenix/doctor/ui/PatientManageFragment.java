/*
 * Hosts the patient list as a child fragment, plus a group header and a dropdown of notice
 * actions. On each onStart it fetches the doctor's group list. The response rewrites the group
 * label, icon and arrow, and the click handler later reads that label text back to choose which
 * screen to open. The dropdown is built on first use and, like the header views, uses this
 * fragment as its click listener, so onClick dispatches on view id for all of them. onDestroy
 * cancels the pending group request through the same listener object.
 */
package com.welrenix.doctor.ui;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.GetGroupListResult;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.UIUtils;

import de.greenrobot.event.EventBus;

public class PatientManageFragment extends Fragment implements View.OnClickListener{
    /**
     * Tag under which the child list fragment is added and later looked up; getMyPatientFragment
     * depends on this exact value.
     */
    public static final String PATIENT_MANAGE_FRAGMENT = "PatientManageFragment";
    private PatientInfo mSelectedUser;
    private TextView mGroupView;
    private View mArrowView;
    private OnFragmentInteractionListener mListener;

    public PatientManageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_patient_manage, container, false);
        view.findViewById(R.id.btn_other).setOnClickListener(this);
        view.findViewById(R.id.layout_group).setOnClickListener(this);
        mGroupView = (TextView) view.findViewById(R.id.tv_group);
        mArrowView = view.findViewById(R.id.iv_arrow);
        // The child is added only on a fresh creation; after a restore, the child fragment manager
        // brings back the tagged MyPatientFragment itself.
        if (savedInstanceState == null) {
            MyPatientFragment myPatientFragment = new MyPatientFragment();
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.frag_container, myPatientFragment, PATIENT_MANAGE_FRAGMENT)
                    .commit();
        }
        return view;
    }

    /**
     * Returns null if no fragment carries the tag, so callers rely on the transaction made in
     * onCreateView.
     */
    private MyPatientFragment getMyPatientFragment() {
        return (MyPatientFragment) getChildFragmentManager().findFragmentByTag(PATIENT_MANAGE_FRAGMENT);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs on every start, so the label is refreshed each time the fragment becomes visible
        // again.
        DoctorRequestHandler.newInstance(getActivity()).getGroupList(LocalConfig.getUserId(),
                0, 0, 1, mLoadGroupListListener);
    }

    private HttpSyncHandler.OnResponseListener<GetGroupListResult> mLoadGroupListListener = new HttpSyncHandler.OnResponseListener<GetGroupListResult>() {
        @Override
        public void onSuccess(ResponseResult<GetGroupListResult> result) {
            // A non-zero error code is handed to ResultHandler, and the label stays as it was.
            if(result.ErrorCode != 0){
                ResultHandler.handleCodeError(getActivity(), result);
            } else if(result.mResultResponse != null && result.mResultResponse.GroupList != null && result.mResultResponse.GroupList.size() > 0){
                mGroupView.setText(R.string.tip_view_group);
                mGroupView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mArrowView.setVisibility(View.VISIBLE);
            }else{
                mGroupView.setText(R.string.title_new_group);
                mGroupView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_add, 0, 0, 0);
                mArrowView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(ResponseResult<GetGroupListResult> errorResult) {

        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_other:
                showOptionsWindow(view);
                break;
            case R.id.layout_group:
                // 有就是组查看，没有就是新建组
                if(mGroupView.getText().equals(getString(R.string.tip_view_group))){
                    IntentUtils.toOtherActivity(getActivity(), GroupListActivity.class);
                }else{
                    IntentUtils.toOtherActivity(getActivity(), CreateGroupActivity.class);
                }
                break;
            case R.id.tv_sendnotice:
                // Dismissed before the count check, so the popup closes even when the toast stops
                // navigation.
                mOptionsView.dismiss();
                // mOptionsView is non-null here because this id exists only inside the popup built
                // by showOptionsWindow.
                if(getMyPatientFragment().getPatientCount() == 0) {
                    UIUtils.showToast(getActivity(), "您当前暂无患者");
                    return;
                }
                //发送模板信息
                IntentUtils.toOtherActivity(getActivity(), GroupSendActivity.class);
                break;
            case R.id.tv_oldnotice:
                IntentUtils.toOtherActivity(getActivity(), GroupSendHistoryActivity.class);
                mOptionsView.dismiss();
                break;
            default:
                break;
        }
    }

    PopupWindow mOptionsView;
    private void showOptionsWindow(View view){
        // The popup and its content are created once and reused; each show applies the focus,
        // outside-touch and background settings again.
        if(mOptionsView == null){
            View contentView = getActivity().getLayoutInflater().inflate(R.layout.popup_send_notice, null);
            contentView.findViewById(R.id.tv_sendnotice).setOnClickListener(this);
            contentView.findViewById(R.id.tv_oldnotice).setOnClickListener(this);
            mOptionsView = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mOptionsView.setFocusable(true);
        mOptionsView.setOutsideTouchable(true);
        // PopupWindow dismisses on outside touches only when it has a background, which is why an
        // empty BitmapDrawable is set.
        mOptionsView.setBackgroundDrawable(new BitmapDrawable());
        mOptionsView.showAsDropDown(view, 0, 0);
        mOptionsView.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels by the listener object passed in onStart, so the request is matched by that
        // reference.
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(mLoadGroupListListener);
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }


}
