/*
 * Lists the doctor's patients page by page in a pull-to-refresh list, and opens a patient's
 * medical record on tap. mVisibleLastIndex is the offset of the next page. Pulling down resets it
 * to 0 and reloads, pulling up continues from it, and onSuccess either replaces or appends rows
 * and advances it. A filter button doubles as an add-patient button when the list is empty, with
 * its mode kept in the view's tag. The fragment also listens on EventBus for edits to the opened
 * patient and shows them without reloading.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.PatientInfoListAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UpdateUserInfoEvent;
import com.welrenix.doctor.entity.GetPatientInfoParam;
import com.welrenix.doctor.entity.GetPatientResult;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyPatientFragment extends Fragment implements  View.OnClickListener, AdapterView.OnItemClickListener,
        HttpSyncHandler.OnResponseListener<GetPatientResult> {
    private OnFragmentInteractionListener mListener;

    private RefreshListView mGridView;
    private GetPatientInfoParam mParam;
    private PatientInfoListAdapter mListAdapter;
    private PatientInfo mSelectedUser;
    /**
     * Number of patients loaded so far, sent as the Start of the next request; 0 makes the next
     * response replace the list.
     */
    private int mVisibleLastIndex = 0;
    private View mEmptyView;
    /**
     * 筛选查询 | 添加用户
     */
    private View mFilterBtn;
    private TextView mGroupView;

    /**
     * Backs the adapter; rows change only here, each time followed by notifyDataSetChanged.
     */
    private List<PatientInfo> mDataList = new ArrayList<>();

    public MyPatientFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_patient, container, false);
        initView(view);
        initData();
        return view;
    }

    private void initView(View rootView) {
        mFilterBtn = rootView.findViewById(R.id.btn_filter_user);
        // The tag picks the button's action: "filter" opens the filter page and "addUser" the
        // add-patient page. onSuccess switches it.
        mFilterBtn.setTag("filter");
        mFilterBtn.setOnClickListener(this);
        mEmptyView = rootView.findViewById(R.id.layout_empty);
        mGridView = (RefreshListView) rootView.findViewById(R.id.gridView1);
        // Both directions are allowed at first; responses narrow this to pull-down only when a
        // page comes back short or empty.
        mGridView.setMode(PullToRefreshBase.Mode.BOTH);
        mGridView.setOnItemClickListener(this);
        mGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                mVisibleLastIndex = 0;
                searchPatient(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                searchPatient(false);
            }
        });

    }

    private void initData() {
        // Registered here because initData runs from onCreateView, and onDestroyView unregisters,
        // so registration follows the view's lifetime.
        EventBus.getDefault().register(this);
        mListAdapter = new PatientInfoListAdapter(getActivity(), mDataList);
        mGridView.setAdapter(mListAdapter);
        mListAdapter.notifyDataSetChanged();
        mParam = new GetPatientInfoParam();
        mParam.DoctorId = LocalConfig.getUserId();
        mVisibleLastIndex = 0;
        searchPatient(true);
    }

    public void searchPatient(boolean isShowLoading) {
        // Only Start varies between calls; the diagnosis and age filters are reset to their
        // defaults every time.
        mParam.Start = mVisibleLastIndex;
        mParam.DiagnosisIdList = "";
        mParam.Age = "0";
        if (isShowLoading) {
            mGridView.showLoadingStatus();
        }
        DoctorRequestHandler.newInstance(getActivity()).searchMyPatients(mParam, this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending patient searches that would call back into this fragment.
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_filter_user:
                if (mFilterBtn.getTag().equals("filter")) {
                    IntentUtils.toOtherActivity(getActivity(), FilterPatientActivity.class);
                } else {
                    IntentUtils.toOtherActivity(getActivity(), AddUserActivity.class);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The click position is one past the list index. The same PatientInfo object is kept as
        // mSelectedUser so later edit events can update its row in place.
        mSelectedUser = mDataList.get(position - 1);
        intent.setClass(getActivity(), MedicalRecordActivity.class);
        intent.putExtra("PARA_USER_ID", mSelectedUser);
        startActivity(intent);
    }

    @Override
    public void onSuccess(ResponseResult<GetPatientResult> result) {
        mGridView.showDataStatus();
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(getActivity(), result);
        } else {
            int added = 0;
            if (result.mResultResponse == null || result.mResultResponse.PatientsList == null) {
                added = 0;
            } else {
                added = result.mResultResponse.PatientsList.size();
            }
            // Start 0 marks a fresh load: old rows are dropped first, and an empty result switches
            // to the empty view, the add-patient button and pull-down only.
            if (mParam.Start == 0) {
                mDataList.clear();
                mListAdapter.notifyDataSetChanged();
                if (added == 0) {
                    mFilterBtn.setTag("addUser");
                    mFilterBtn.setBackgroundResource(R.drawable.ic_add_patient);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mGridView.onRefreshComplete();
                    return;
                }
            }
            mEmptyView.setVisibility(View.GONE);
            if (result.mResultResponse != null && result.mResultResponse.PatientsList != null) {
                mDataList.addAll(result.mResultResponse.PatientsList);
            }
            mListAdapter.notifyDataSetChanged();
            // If Length were 20, a first page of 20 moves the offset to 20 and keeps pull-up. A
            // following page of 7 moves it to 27, and because 7 is less than Length only pull-down
            // remains.
            mVisibleLastIndex += added;
            mGridView.onRefreshComplete();
            if (added < mParam.Length) {
                mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mGridView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            mFilterBtn.setTag("filter");
            mFilterBtn.setBackgroundResource(R.drawable.ic_filter_patient);
        }
    }

    @Override
    public void onFailure(ResponseResult<GetPatientResult> errorResult) {
        mGridView.showDataStatus();
        // Any failed request empties the list and shows the empty view, even when earlier pages
        // had loaded.
        mEmptyView.setVisibility(View.VISIBLE);
        mDataList.clear();
        mListAdapter.notifyDataSetChanged();
        mGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mGridView.onRefreshComplete();
        ResultHandler.handleErrorMsg(errorResult);
    }

    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    public void onEventMainThread(UpdateUserInfoEvent event) {
        // EventBus calls this on the main thread. It applies only to the patient last opened from
        // this list, matched by SubUserId: type 0 replaces the group list, type 1 the remark, and
        // other types only refresh. Because the object is shared with mDataList, refreshing the
        // adapter shows the change.
        if (mSelectedUser != null && event.mUserId == mSelectedUser.SubUserId) {
            if (event.mType == 0) {
                mSelectedUser.GroupIdList = event.mGroupList;
            } else if (event.mType == 1) {
                mSelectedUser.SubComment = event.mRemark;
            }
            mListAdapter.notifyDataSetChanged();
        }
    }

    public int getPatientCount() {
        // Zero until onCreateView has built the adapter.
        return mListAdapter != null ? mListAdapter.getCount() : 0;
    }
}
