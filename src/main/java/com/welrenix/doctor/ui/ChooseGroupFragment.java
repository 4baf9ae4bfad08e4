/*
 * Dialog that lets the user pick groups for a patient and sends only the changes to the server.
 * onCreateView loads the groups from GroupRecord.getGroupList(2) into a multi-choice list and
 * checks those already in the patient's GroupIdList. On confirm, sendNewGroupList splits the
 * choice into groups to leave (mOldList) and groups to join (mNewList), formats both as id lists
 * and calls modifyUserGroup. onSuccess compares the returned ids with those two lists, posts an
 * UpdateUserInfoEvent with the full selection, and then either closes or shows which groups
 * failed. dismiss also cancels requests tied to this listener.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UpdateUserInfoEvent;
import com.welrenix.doctor.database.GroupRecord;
import com.welrenix.doctor.entity.ModifyGroupResult;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.Group;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.UIUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class ChooseGroupFragment extends DialogFragment implements View.OnClickListener, HttpSyncHandler.OnResponseListener<ModifyGroupResult>, AdapterView.OnItemClickListener {

    /**
     * Returns a new instance of this fragment
     */
    public static ChooseGroupFragment newInstance(PatientInfo patientInfo) {
        // The patient is stored as a Parcelable argument, so it comes back with the fragment after
        // recreation.
        ChooseGroupFragment fragment = new ChooseGroupFragment();
        Bundle args = new Bundle();
        args.putParcelable("PatientInfo", patientInfo);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Backs the list: row i shows mList.get(i), and onClick relies on that to map checked rows
     * back to groups.
     */
    private ArrayList<Group> mList = new ArrayList<Group>();

    @InjectView(R.id.listview1)
    ListView mGroupListView;
    private ArrayAdapter<String> mAdapter;
    private PatientInfo mPatientInfo;
    private DoctorRequestHandler mHandler;
    /**
     * Groups to remove the patient from and groups to add them to. Both are set by
     * sendNewGroupList and read back in onSuccess.
     */
    private ArrayList<Group> mOldList;
    private ArrayList<Group> mNewList;

    public ChooseGroupFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mPatientInfo = getArguments().getParcelable("PatientInfo");
        }
        mHandler = DoctorRequestHandler.newInstance(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_group, container, false);
        ButterKnife.inject(this, view);
        view.findViewById(R.id.negativeButton).setOnClickListener(this);
        view.findViewById(R.id.positiveButton).setOnClickListener(this);
        mList = new GroupRecord(getActivity()).getGroupList(2);
        // With no groups, the dialog is dismissed at once with an error message, though the view
        // is still returned.
        if (mList.size() > 0) {
            initAdapter();
        }
        else{
            dismiss();
            DialogUtils.showErrorMsg(getActivity(), R.string.error_no_manual_group);
        }
        return view;
    }

    /**
     * The adapter shows GroupTitle strings in mList order. Rows are pre-checked through
     * GroupIdList.contains, so the result depends on how Group defines equals.
     */
    private void initAdapter() {
        mAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_multi_select, getTitleList(mList));
        mGroupListView.setAdapter(mAdapter);
        mGroupListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        int len = mList.size();
        for (int i = 0; i < len; i++) {
            if (mPatientInfo.GroupIdList.contains(mList.get(i))){
                mGroupListView.setItemChecked(i,true);
            }
        }
    }

    private ArrayList<String> getTitleList(ArrayList<Group> groupList) {
        ArrayList<String> list = new ArrayList();
        // A null list gives an empty result.
        int len = groupList == null ? 0 : groupList.size();
        for (int i = 0; i < len; i++) {
            list.add(groupList.get(i).GroupTitle);
        }
        return list;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // requestFeature has to run before the dialog's content is set, so the title bar is
        // removed here, straight after creation.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogPosition();
    }

    /**
     * Widens the dialog to full width and keeps its height wrap-content. The null check covers the
     * case where getDialog() returns null.
     */
    private void setDialogPosition() {
        if (getDialog() != null) {
            Window window = getDialog().getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setAttributes(params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.negativeButton) {
            dismiss();
        } else {
            // Confirming with nothing checked is refused only when the patient also has no groups,
            // so clearing every group of a patient who has some is allowed.
            if (mGroupListView.getCheckedItemPositions().size() <= 0 &&
                    (mPatientInfo.GroupIdList == null || mPatientInfo.GroupIdList.size() == 0)) {
                DialogUtils.showErrorMsg(getActivity(), R.string.error_group_required);
                return;
            }
            int len = mAdapter.getCount();
            ArrayList<Group> selected = new ArrayList<Group>();
            for (int i = 0; i < len; i++) {
                if (mGroupListView.getCheckedItemPositions().get(i)) {
                    selected.add(mList.get(i));
                }
            }
            // Kept for the UpdateUserInfoEvent that onSuccess posts.
            mSelectedList = selected;
            sendNewGroupList(selected);
        }
    }

    /**
     * Computes two differences with ArrayList.remove, which drops one equal element per call.
     * Example: patient in {A,B}, selection {B,C}: res becomes {A} to remove and res1 becomes {C}
     * to add. If both are empty, nothing is sent and the success message is shown.
     */
    private void sendNewGroupList(ArrayList<Group> selected) {
        ArrayList<Group> res = (ArrayList<Group>) mPatientInfo.GroupIdList.clone();
        if (res != null || res.size() > 0) {
            for (Group in : selected
                    ) {
                res.remove(in);
            }
        }

        ArrayList<Group> res1 = (ArrayList<Group>) selected.clone();
        for (Group in : mPatientInfo.GroupIdList
                ) {
            res1.remove(in);
        }

        mOldList = res;
        mNewList = res1;
        if (mOldList.size() == 0 &&
                (mNewList == null || mNewList.size() == 0)) {
            // 无需修改
            DialogUtils.showErrorMsg(getActivity(), R.string.progress_modify_group_success);
            dismiss();
            return;
        }

        // Kept in mDialog and closed in onSuccess or onFailure.
        mDialog = UIUtils.showProgressDialog(getActivity());
        mHandler.modifyUserGroup(LocalConfig.getUserId(), mPatientInfo.SubUserId, getFormatList(res), getFormatList(res1), this);
    }

    /**
     * Formats GroupIds as a bracketed comma list; e.g. ids 4 and 7 give "[4,7]". deleteCharAt
     * drops the trailing comma, and a null or empty list gives "[]".
     */
    private String getFormatList(ArrayList<Group> list) {
        String s;
        if (list != null && list.size() > 0) {
            int len = list.size();
            StringBuilder sb = new StringBuilder();
            sb.append("[");
            for (int i = 0; i < len; i++) {
                sb.append(list.get(i).GroupId).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
            sb.append("]");
            s = sb.toString();
        } else s = "[]";
        return s;
    }

    ProgressDialog mDialog;

    @Override
    public void onSuccess(ResponseResult<ModifyGroupResult> result) {
        mDialog.dismiss();
        // A positive ErrorCode is routed to onFailure.
        if (result.ErrorCode > 0) {
            onFailure(result);
            return;
        }

        // A null body closes the dialog without posting any event.
        if (result.mResultResponse == null) {
            dismiss();
            return;
        }

        boolean res = true;
        StringBuilder sb = new StringBuilder();

        // A null SuccessDelGroupId means every pending removal is reported as failed. Otherwise
        // only the groups whose ids are missing from it are reported.
        if (result.mResultResponse.SuccessDelGroupId == null) {
            if (mOldList != null && mOldList.size() > 0) {
                sb.append("从组" + getTitleList(mOldList).toString() + "中删除失败");
                res = false;
            }
        } else {// 通过对比, 得到删除错误的组
            ArrayList<Group> resultList = getFailedList(mOldList, result.mResultResponse.SuccessDelGroupId);
            if (resultList != null && resultList.size() > 0) {
                sb.append("从组" + getTitleList(resultList).toString() + "中删除失败");
                res = false;
            }
        }

        // The same rule for additions: a null SuccessAddGroupId reports every group in mNewList,
        // and otherwise only the ids missing from it.
        if (result.mResultResponse.SuccessAddGroupId == null) {
            if (mNewList != null && mNewList.size() > 0) {
                sb.append("添加用户到组" + getTitleList(mNewList).toString() + "失败");
                res = false;
            }

        } else {
            ArrayList<Group> resultList = getFailedList(mNewList, result.mResultResponse.SuccessAddGroupId);
            if (resultList != null && resultList.size() > 0) {
                sb.append("添加用户到组" + getTitleList(resultList).toString() + "失败");
                res = false;
            }
        }

        // Posted whether or not every change succeeded, carrying mSelectedList as the patient's
        // group list.
        EventBus.getDefault().post(new UpdateUserInfoEvent(mPatientInfo.SubUserId, 0, mSelectedList));

        // On partial failure the dialog stays open and the message lists the failed group titles.
        if (res) {
            DialogUtils.showErrorMsg(getActivity(), R.string.progress_modify_group_success);
            dismiss();
        } else {
            DialogUtils.showErrorMsg(getActivity(), sb.toString());
        }
    }
    private ArrayList<Group> mSelectedList;

    /**
     * Removes in place every group whose GroupId is in idList and returns that same list, so what
     * remains are the failed groups. i-- keeps the index on the element that shifts into the
     * removed slot. Example: ids {4,7} with idList [4] leaves only the group with id 7.
     */
    private ArrayList<Group> getFailedList(ArrayList<Group> groupList, ArrayList<Integer> idList) {
        if (groupList == null) return null;
        for (int i = 0; i < groupList.size(); i++) {
            if (idList.contains(groupList.get(i).GroupId)) {
                groupList.remove(i--);
            }
        }
        return groupList;
    }

    @Override
    public void onFailure(ResponseResult<ModifyGroupResult> errorResult) {
        // Shows the server message when ErrorCode is positive, and a generic error otherwise. The
        // dialog stays open so the user can confirm again.
        mDialog.dismiss();
        if (errorResult != null && errorResult.ErrorCode > 0)
            UIUtils.showToast(getActivity(), errorResult.ErrorMessage);
        else UIUtils.showToast(getActivity(), R.string.error_handle);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Toggles the row's checked state and redraws the list.
        if (mGroupListView.isItemChecked(position)) {
            mGroupListView.setItemChecked(position, false);
        } else mGroupListView.setItemChecked(position, true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismiss() {
        // Also asks a new DoctorRequestHandler to cancel requests registered for this listener.
        super.dismiss();
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
    }
}
