/*
 * Shows a paged patient list and opens MedicalRecordActivity for a tapped row. A saved group
 * (GroupId > 0) is listed with getGroupUserList, and anything else is searched with
 * searchMyPatients using the group's filter fields. mStart is the single paging cursor: pull-down
 * sets it to 0 and pull-up to the current row count before loadData, and onSuccess uses it to
 * choose between replacing and appending rows. After each page the pull mode is reset, so pull-up
 * stays available only after a full page.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.PatientInfoListAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.GetPatientInfoParam;
import com.welrenix.doctor.entity.GetPatientResult;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.Group;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import java.util.ArrayList;

/**
 * 患者列表：extra "mTitle" 为标题，"data" 为分组（Group）。
 * 已保存的分组（GroupId > 0）列出组内患者，否则按分组里的筛选条件列出患者。
 */
public class PatientListActivity extends DoctorBaseActivity implements AdapterView.OnItemClickListener,
        HttpSyncHandler.OnResponseListener<GetPatientResult> {
    /**
     * Also the full-page threshold that decides whether pull-up stays enabled.
     */
    private static final int PAGE_SIZE = 20;

    private RefreshListView mListView;
    private PatientInfoListAdapter mAdapter;
    private Group mGroup;
    /**
     * Offset of the next page; 0 makes the next reply replace the rows.
     */
    private int mStart = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_refresh_list);

        // Without a group extra, a blank Group is used. Source and Gender are set to -1 and later
        // sent as the search's Source and SubGender.
        mGroup = getIntent().getParcelableExtra("data");
        if (mGroup == null) {
            mGroup = new Group();
            mGroup.Source = -1;
            mGroup.Gender = -1;
        }
        String title = getIntent().getStringExtra("mTitle");
        // The title falls back from the extra, to the group's title, to the default patient-list
        // string.
        if (TextUtils.isEmpty(title)) {
            title = TextUtils.isEmpty(mGroup.GroupTitle) ? getString(R.string.title_patient_list) : mGroup.GroupTitle;
        }
        setTitle(title);

        mAdapter = new PatientInfoListAdapter(this, new ArrayList<PatientInfo>());
        mListView = (RefreshListView) findViewById(R.id.listView_question);
        mListView.setOnItemClickListener(this);
        // Pull-up stays off until a full first page arrives.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mStart = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The row count is the next offset, so with 20 rows shown the request starts at
                // 20.
                mStart = mAdapter.getCount();
                loadData();
            }
        });
        mListView.showLoadingStatus();
        loadData();
    }

    private void loadData() {
        DoctorRequestHandler handler = DoctorRequestHandler.newInstance(this);
        if (mGroup.GroupId > 0) {
            // Member lists are paged with the same mStart and PAGE_SIZE as searches.
            handler.getGroupUserList(LocalConfig.getUserId(), mGroup.GroupId, mGroup.Type, mStart, PAGE_SIZE, this);
        } else {
            GetPatientInfoParam param = new GetPatientInfoParam();
            param.DoctorId = LocalConfig.getUserId();
            param.Start = mStart;
            param.Length = PAGE_SIZE;
            param.Source = mGroup.Source;
            param.SubGender = mGroup.Gender;
            param.AskTime = mGroup.AskTime;
            param.Age = mGroup.Age;
            param.DiagnosisIdList = mGroup.DiagnosisIdList;
            handler.searchMyPatients(param, this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DoctorRequestHandler.newInstance(this).cancelRequest(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // List positions include header rows, so they are shifted to adapter indexes. Taps on
        // headers or the footer fall outside the range and are ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mAdapter.getCount()) {
            return;
        }
        Intent intent = new Intent(this, MedicalRecordActivity.class);
        // The whole PatientInfo is passed under the key "PARA_USER_ID".
        intent.putExtra("PARA_USER_ID", mAdapter.getItem(index));
        startActivity(intent);
    }

    @Override
    public void onSuccess(ResponseResult<GetPatientResult> result) {
        if (result.ErrorCode != 0) {
            // Error codes share the failure path: refresh ends, the fail status shows when there
            // are no rows, and the message is reported.
            onFailure(result);
            return;
        }
        ArrayList<PatientInfo> list = result.mResultResponse == null ? null : result.mResultResponse.PatientsList;
        int added = list == null ? 0 : list.size();
        if (mStart == 0) {
            // A first page replaces all rows and reattaches the adapter.
            mAdapter.addDataAfterClean(list);
            mListView.setAdapter(mAdapter);
            // An empty first page returns before setMode, and the empty message depends on whether
            // a group or a search is shown.
            if (added == 0) {
                mListView.onRefreshComplete();
                mListView.showEmptyStatus(mGroup.GroupId > 0 ? R.string.tip_empty_mypatient : R.string.tip_empty_search);
                return;
            }
        } else {
            // Later pages are appended to the rows already shown.
            mAdapter.addDataOnly(list);
            mAdapter.notifyDataSetChanged();
        }
        mListView.onRefreshComplete();
        // A full page may have more behind it.
        mListView.setMode(added < PAGE_SIZE ? PullToRefreshBase.Mode.PULL_FROM_START : PullToRefreshBase.Mode.BOTH);
    }

    @Override
    public void onFailure(ResponseResult<GetPatientResult> errorResult) {
        mListView.onRefreshComplete();
        // With rows already shown, a failed page keeps them and only reports the error.
        if (mAdapter.getCount() == 0) {
            mListView.showFailStatus();
        }
        ResultHandler.handleErrorMsg(errorResult);
    }
}
