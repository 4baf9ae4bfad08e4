/*
 * Shows the doctor's history of group-sent notices as a pull-to-refresh list that loads from the
 * server 20 at a time. onCreate and both pull gestures call getGroupList, which asks
 * DoctorRequestHandler for notices starting at mVisibleLastIndex. The response comes back to this
 * activity's onSuccess or onFailure. onSuccess maps each Notice to an InfoList row for
 * NoticeListAdapter and advances mVisibleLastIndex, so that index is the paging state shared by
 * the request and the response. Tapping a row opens the notice link in MyWebPageActivity.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter2;
import com.welrenix.doctor.adapter.NoticeListAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.InfoList;
import com.welrenix.doctor.entity.Notice;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import java.util.ArrayList;

public class GroupSendHistoryActivity extends DoctorBaseActivity implements AdapterView.OnItemClickListener, HttpSyncHandler.OnResponseListener<ArrayList<Notice>>{

    public static final String BUNDLE_KEY = "group";
    /**
     * Offset of the next page, equal to the number of notices loaded so far; it is reset to 0 for
     * a fresh load.
     */
    private int mVisibleLastIndex = 0;

    private BaseAdapter2<InfoList> mAdapter;
    private RefreshListView mListView;
    private DoctorRequestHandler mHandler;
    /**
     * Number of header rows the list puts before the adapter's items; click positions count these
     * rows.
     */
    protected int listViewHeaderCount = 0;
    
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_refresh_list);

        mAdapter = new NoticeListAdapter(this, new ArrayList<InfoList>());

        mListView = (RefreshListView) findViewById(R.id.listView_question);

        listViewHeaderCount = mListView.getHeaderViewsCount();
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to 0 makes onSuccess clear the old rows before it adds the first page
                // again.
                mVisibleLastIndex = 0;
                getGroupList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up keeps the current offset, so the next page is appended.
                getGroupList();
            }
        });
        mListView.setOnItemClickListener(this);

        mHandler = DoctorRequestHandler.newInstance(this);

        mVisibleLastIndex = 0;
        getGroupList();
    }

    private void getGroupList() {
        mHandler.getDoctorHistroyNotice(LocalConfig.getUserId(), mVisibleLastIndex, 20, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Subtracts the header rows to turn a list position into an adapter index; with one
        // header, position 1 reads item 0.
        NoticeListAdapter.Node node = ((NoticeListAdapter) mAdapter).getItem(position - listViewHeaderCount);
        if (node.object instanceof InfoList) {
            MyWebPageActivity.intent2Here(this, "通知详情", ((InfoList) node.object).Link);
        }
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<Notice>> result) {
        if (result.ErrorCode != 0) {
            mListView.onRefreshComplete();
            ResultHandler.handleCodeError(GroupSendHistoryActivity.this, result);
        } else {
            // An offset of 0 means a first page or a pull-down reload, so old rows are replaced
            // rather than appended.
            if (mVisibleLastIndex == 0) {
                if (result.mResultResponse.isEmpty()) {
                    mListView.showEmptyStatus();
                    return;
                }
                mAdapter.clearData();
                mAdapter.notifyDataSetChanged();
            }
            // Advances by the number actually returned: after a full first page of 20 the offset
            // is 20, and a following page of 15 makes it 35.
            mVisibleLastIndex += result.mResultResponse.size();
            ArrayList<Notice> list = result.mResultResponse;

            mAdapter.addDataOnly(mapData(list));
            mAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
        }
    }

    /**
     * Null or empty input yields an empty list; SendToName fills both ClassName and Content.
     */
    private ArrayList<InfoList> mapData(ArrayList<Notice> list) {
        ArrayList<InfoList> infoLists = new ArrayList<>();
        if (list == null || list.isEmpty())
            return infoLists;
        for (Notice e : list) {
            InfoList item = new InfoList();
            item.Title = e.NoticeTitle;
            item.ClassName = e.SendToName;
            item.CreateTime = e.CreateTime;
            item.Link = e.NoticeUrl;
            item.Content = e.SendToName;
            infoLists.add(item);
        }
        return infoLists;
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<Notice>> errorResult) {
        mListView.showEmptyStatus();
        ResultHandler.handleErrorMsg(errorResult);
    }
}
