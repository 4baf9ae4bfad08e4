/*
 * Abstract base fragment that fills a pull-to-refresh list page by page from network requests,
 * with subclasses supplying the layout, list view, adapter and the request itself. Pull-down
 * gestures, pull-up gestures and activity creation all go through requestData_, which shows a
 * loading state and calls requestData with this fragment as the response listener. onSuccess and
 * onFailure then update the list mode, the adapter and the empty-state hooks. mVisibleLastIndex
 * carries the paging position between these calls, and onDestroy cancels any request still pending
 * for this listener.
 */
package com.welrenix.doctor.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.adapter.BaseAdapter2;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.ui.BaseFragment;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListFragment<T> extends BaseFragment implements HttpSyncHandler.OnResponseListener<ArrayList<T>> {
    protected BaseAdapter2 adapter;
    protected View rootView;
    protected RefreshListView mRefreshListView;
    protected int listViewHeaderCount = 0;
    /**
     * Count of items received since the last reset; zero tells onSuccess to treat the next
     * response as a refresh that replaces the adapter data, otherwise the data is appended. For
     * example, after two pages of 10 it is 20.
     */
    private int mVisibleLastIndex = 0;
    protected DoctorRequestHandler doctorRequestListHandler = null;
    int responseCount = 0;
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        doctorRequestListHandler = DoctorRequestHandler.newInstance(getActivity());
        rootView = onCreateView_(inflater, container, savedInstanceState);
        mRefreshListView = getRefreshListView(rootView);
        mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Read before addListViewHeader runs in onSuccess, so headers added by that hook are not
        // counted here.
        listViewHeaderCount = mRefreshListView.getHeaderViewsCount();
        adapter = getAdapter();
        mVisibleLastIndex = 0;
        mRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                // Resetting to zero makes the coming response replace the list instead of
                // extending it.
                mVisibleLastIndex = 0;
                requestData_();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                // The offset is left unchanged so the response is appended after the items already
                // shown.
                requestData_();
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mVisibleLastIndex = 0;
        // The first load is started here rather than in onCreateView, because the callbacks use
        // getActivity.
        requestData_();
    }
    private void requestData_(){
        mRefreshListView.showLoadingStatus();
        requestData(doctorRequestListHandler, this);
    }

    @Override
    public void onDestroy() {
        // Cancels requests registered with this listener so that no callbacks arrive after the
        // fragment is destroyed.
        if (doctorRequestListHandler != null)
            doctorRequestListHandler.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<T>> result) {
        if (responseCount == 0)
            result.mResultResponse.clear();
        responseCount++;

        // setting mode
        if (result.ErrorCode == 0 && result.mResultResponse != null && !result.mResultResponse.isEmpty()) {
            mRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        } else {
            mRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        if (result.ErrorCode != 0) {
            if (getActivity() != null) {
                ResultHandler.handleCodeError(getActivity(), result);
            }
            onNoDataOrFailure(mVisibleLastIndex);
            mRefreshListView.onRefreshComplete();
            return;
        } else {
            // The adapter is attached on the first successful response while it is still empty,
            // and subclass headers are added before setAdapter.
            if(adapter.getCount() == 0) {
                addListViewHeader(mRefreshListView);
                mRefreshListView.setAdapter(adapter);
            }
            if (mVisibleLastIndex == 0) {
                //刷新时清空
                if (result.mResultResponse.isEmpty()) {
                    showEmptyStatus();
                    onNoDataOrFailure(mVisibleLastIndex);
                    mRefreshListView.showDataStatus();
                    return;
                }
                adapter.clearData();
                adapter.notifyDataSetChanged();
            }
        }
        // The offset grows by the raw page size before dealData runs, so items filtered out there
        // are still counted; for example, 10 received and 8 kept adds 10.
        mVisibleLastIndex += result.mResultResponse.size();
        adapter.addDataOnly(dealData(result.mResultResponse));

        adapter.notifyDataSetChanged();;

        mRefreshListView.onRefreshComplete();
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<T>> result) {
        // Failure reports the current offset to the hook, so the subclass can tell a failed
        // refresh (0) from a failed page load.
        showEmptyStatus();
        onNoDataOrFailure(mVisibleLastIndex);
        if (getActivity() != null) {
            ResultHandler.handleErrorMsg(result);
        }
    }

    public abstract View onCreateView_(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

   public abstract RefreshListView getRefreshListView(View rootView);

    public abstract BaseAdapter2 getAdapter();

    /**
     * 获取数据
     */
    public abstract void requestData(DoctorRequestHandler doctorRequestListHandler, HttpSyncHandler.OnResponseListener<ArrayList<T>> onResponseListener);

    /**
     * Hook to transform each page before it is added to the adapter; by default the page is passed
     * through unchanged.
     */
    protected List<T> dealData(List<T> data) {
        return data;
    }

    /**
     * Receives the current offset, which is zero when the failure or empty result came from a
     * refresh.
     */
    protected void onNoDataOrFailure(int position) {

    }
    public void showEmptyStatus(){

    }


    /**
     * 在pull to refresh上添加headerview
     * @param refreshListView
     */
    protected void addListViewHeader(RefreshListView refreshListView) {

    }

}
