/*
 * Shows a paged evaluation list in a pull-to-refresh list view; subclasses only supply the
 * adapter. mVisibleLastIndex is the offset of the next page: pulling down resets it to 0 and
 * reloads, while pulling up keeps it and appends. Each request asks for 20 items of the list type
 * taken from the arguments. onSuccess either replaces or appends the data, and disables pull-up
 * when a page comes back short. Server error codes and transport failures are passed to
 * ResultHandler.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.Evaluate;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import java.util.ArrayList;

/**
 * 评价列表基类
 * 1.封装了刷新列表相关方法
 * 2.处理网络返回错误信息
 */
public abstract class EvaluateListBaseFragment extends BaseFragment implements HttpSyncHandler.OnResponseListener<ArrayList<Evaluate>> {
    /**
     * Argument key for the list type sent with each request; when it is absent, -1 is sent.
     */
    public static final String MUST_KEY_TYPE_DATA = "must_key_type_data";
    private DoctorRequestHandler mRequestHandler;
    protected RefreshListView mListView;
    protected BaseAdapter mListAdapter;
    private int mListType;
    /**
     * Count of items loaded so far, sent as the start offset. While it is 0, the next successful
     * reply replaces the adapter data instead of appending.
     */
    private int mVisibleLastIndex = 0;

    public EvaluateListBaseFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Create
        View rootView = inflater.inflate(R.layout.common_refresh_list, container, false);
        // The fragment must be created with an arguments bundle, because getArguments() is
        // dereferenced directly here.
        mListType = getArguments().getInt(MUST_KEY_TYPE_DATA, -1);

        //ListView
        mListView = (RefreshListView) rootView.findViewById(R.id.listView_question);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListAdapter = getAdapter();
        mListView.setAdapter(mListAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                // Resetting to 0 makes the reply replace the list rather than add to it.
                mVisibleLastIndex = 0;
                sendMessage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                sendMessage();
            }

        });
        //Get
        mRequestHandler = DoctorRequestHandler.newInstance(getActivity());

        // The first load starts at offset 0, so it goes through the replace path in onSuccess.
        mVisibleLastIndex = 0;
        sendMessage();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
    }

    public void sendMessage() {
        mListView.showLoadingStatus();
        // The page size of 20 here must match the 20 compared in onSuccess to detect the last
        // page.
        mRequestHandler.getEvaluateList(LocalConfig.getUserId(),
                mVisibleLastIndex, 20, mListType, this);
    }

    /**
     * 子类重写, 指定适配器
     */
    protected abstract BaseAdapter getAdapter();

    @Override
    public void onSuccess(ResponseResult<ArrayList<Evaluate>> result) {
        mListView.showDataStatus();
        if (result.ErrorCode != 0) {
            if(getActivity() != null)ResultHandler.handleCodeError(getActivity(), result);
        } else {

            // An empty first page shows the empty state and returns before the adapter is touched.
            if (mVisibleLastIndex == 0) {
                if (result.mResultResponse.isEmpty()) {
                    mListView.showEmptyStatus();
                    return;
                }
                //重置数据
                mListAdapter.clearData();
                mListAdapter.notifyDataSetChanged();
            }
            // For example, after two full pages the offset is 40, so the next pull-up requests
            // items starting at 40.
            mVisibleLastIndex += result.mResultResponse.size();

            mListAdapter.addDataOnly(result.mResultResponse);
            mListAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            /** 上拉加载更多功能 */
            if (result.mResultResponse.size() < 20) {
                // Fewer than 20 items means nothing is left, so only pull-down stays enabled. A
                // full page keeps pull-up available even if the following page turns out to be
                // empty.
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }

        }

    }

    @Override
    public void onFailure(ResponseResult<ArrayList<Evaluate>> errorResult) {
        mListView.showDataStatus();
        // Shows the empty state only when nothing has been loaded yet; rows that are already on
        // screen stay visible.
        if (mListAdapter.getCount() == 0) mListView.showEmptyStatus();
        if (getActivity() != null) ResultHandler.handleErrorMsg(errorResult);
    }

}
