/*
 * Base for paged notice lists. It sets up a list that refreshes from both ends, fetches pages of
 * InfoList items for the view_type argument, and appends them to an adapter that the subclass
 * supplies through getAdapter. mVisibleLastIndex is the shared offset: pulling down resets it to
 * zero for a fresh first page, pulling up keeps it so the next page follows, and onSuccess
 * advances it by the number of items received. The first request is sent from onActivityCreated,
 * after onCreateView has created the list, adapter, request handler and NoticeRecord that
 * sendMessage and onSuccess use.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter2;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.NoticeRecord;
import com.welrenix.doctor.entity.InfoList;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import java.util.ArrayList;

/**
 * 对象查看详细信息的列表
 */
public abstract class NoticeListBaseFragment extends BaseFragment implements HttpSyncHandler.OnResponseListener<ArrayList<InfoList>> {

    protected RefreshListView mNoticeListView;

    private DoctorRequestHandler mRequestHandler;

    /**
     * Count of items loaded so far, sent as the start offset of the next request. When it is zero,
     * the next non-empty response replaces the list.
     */
    private int mVisibleLastIndex = 0;

    /**
     * Header rows added by the list, which subclasses subtract from click positions to get adapter
     * indices.
     */
    protected int listViewHeaderCount = 0;
    protected int mListType;

    protected BaseAdapter2 mListAdapter;

    protected NoticeRecord mRecord;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.common_refresh_list, null);

        // Defaults to -1 when the view_type argument is missing.
        mListType = getArguments().getInt("view_type", -1);
        int resId = getArguments().getInt("RES_ID", 0);
        mNoticeListView = (RefreshListView) rootView.findViewById(R.id.listView_question);
        mNoticeListView.setMode(PullToRefreshBase.Mode.BOTH);
        listViewHeaderCount = mNoticeListView.getHeaderViewsCount();
        // The subclass creates its adapter here, before it is attached to the list.
        mListAdapter = getAdapter();

        mNoticeListView.setAdapter(mListAdapter);
        mNoticeListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                mVisibleLastIndex = 0;
                sendMessage();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                sendMessage();
            }
        });
        mNoticeListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
            }

        });

        mRequestHandler = DoctorRequestHandler.newInstance(getActivity());
        mVisibleLastIndex = 0;

        mRecord = new NoticeRecord(getActivity());

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mVisibleLastIndex = 0;
        sendMessage();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending requests whose listener is this fragment, using a freshly obtained
        // handler.
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
    }

    public void sendMessage() {
        mNoticeListView.showLoadingStatus();
        int type = 0;
        // List type 26 sends content type 2, and every other list type sends 0. The page size is
        // fixed at 20.
        if (26 == mListType) {
            type=2;
        }
        mRequestHandler.getContentListV2(type ,getDoctor().DoctorId, LocalConfig.getDepId(), mListType,
                LocalConfig.getDoctorLevel(), 20, mVisibleLastIndex, this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<InfoList>> result) {
        if (result.ErrorCode == 0) {
            // Example: a first page of 20 items clears the adapter and moves the offset from 0 to
            // 20. A pull-up then requests from 20, and a reply of 5 items is appended, making the
            // offset 25. An empty first page instead clears the stored notice records and shows
            // the empty state, without appending.
            if (mVisibleLastIndex == 0) {
                if (!result.mResultResponse.isEmpty()) {
                    mListAdapter.clearData();
                    mListAdapter.notifyDataSetChanged();
                } else {
                    mRecord.clearAllData();
                    mNoticeListView.showEmptyStatus();
                    return;
                }
            }
            mVisibleLastIndex += result.mResultResponse.size();
            mListAdapter.addDataOnly(result.mResultResponse);
            mListAdapter.notifyDataSetChanged();
            mNoticeListView.onRefreshComplete();

            // 更新显示信息
            if (mRecord.getColumnIsRead(0) > 0) {
                // Once the record store reports a positive value for column 0, everything loaded
                // so far is passed to removeUnexistRecord.
                mRecord.removeUnexistRecord((ArrayList) mListAdapter.getRealData());
            }
        } else {
            if (getActivity() != null) {
                // A non-zero ErrorCode is reported only while the fragment is still attached to an
                // activity.
                ResultHandler.handleCodeError(getActivity(), result);
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<InfoList>> errorResult) {
        // On failure the empty state is shown whatever rows are already loaded.
        mNoticeListView.showEmptyStatus();
        if (getActivity() != null) {
            ResultHandler.handleErrorMsg(errorResult);
        }
    }

    protected abstract BaseAdapter2 getAdapter();
}
