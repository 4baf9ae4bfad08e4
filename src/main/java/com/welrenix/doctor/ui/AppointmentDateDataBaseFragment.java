/*
 * Base fragment that shows a pager of date pages above a list of items for the selected date.
 * Subclasses supply the list adapter, the pager adapter, the loading step for a date and the
 * mapping from a response of type T to list rows of type RD. When a page reports a date, the list
 * and header are cleared and onDealWhenDateSelected runs. A RequestResponseListener then hides the
 * loading view and either fills the list or shows the empty-data view.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.LoadStatusView;

import java.util.ArrayList;
import java.util.List;

/**
 * 应接的数据列表基类
 */

public abstract class AppointmentDateDataBaseFragment< T, RD> extends BaseFragment {

    /**
     * These views are filled by the generated injector in onCreateView. After onDestroyView they
     * are null again.
     */
    @InjectView(R.id.vgContainer)
    ViewGroup mVgContainer;
    @InjectView(R.id.loadingView)
    LoadStatusView mLoadingView;
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.listView)
    ListView mListView;
    @InjectView(R.id.tvNoneData)
    View mTvNoneData;

    //避免重复请求
    long empDateMillis = 0;
    //数据列表适配器
    protected BaseAdapter<RD> appointmentDateItemAdapter;
    /**
     * Inflated in onCreateView as a non-selectable list header. It is hidden on every load, and
     * only setHeaderView can show it again.
     */
    private TextView headerTextView;
    protected AppointmentDateListViewBasePageAdapter appointmentDateListViewPageAdapter;
    /**
     * Replaced on every successful response, even when ErrorCode is not 0.
     */
    private List<RD> realDataItemList;

    /**
     * 日期适配器回调
     */
    protected AppointmentDateFragment.IOnDateItemSelectedListener onDateItemSelectedListener = new AppointmentDateFragment.IOnDateItemSelectedListener() {

        // Records the date first, so that a later non-click callback for the same date is skipped.
        // It clears the adapter before the subclass loads, and it needs onCreateView to have run
        // first.
        private void load(long dateMillis) {
            empDateMillis = dateMillis;
            mTvNoneData.setVisibility(View.GONE);
            headerTextView.setVisibility(View.GONE);
            //置空数据避免看到闪烁和旧数据
            appointmentDateItemAdapter.clearData();
            appointmentDateItemAdapter.notifyDataSetInvalidated();
            onDealWhenDateSelected(dateMillis);
        }

        /**
         * 回调
         *
         * @param dateMillis     所选中的日期的millis
         * @param currentItemId   viewPager的标记
         * @param isClickSelected 是否是点击重新选定的？
         */
        @Override
        public void onDateSelected(long dateMillis, int currentItemId, boolean isClickSelected) {
            // Callbacks from pages other than the current one are ignored. For example, if page 2
            // reports while the pager shows page 1, nothing happens. A click always reloads;
            // otherwise the list reloads only when the date differs from empDateMillis.
            int i = mViewPager.getCurrentItem();
            if (i == currentItemId) {
                if (isClickSelected) {
                    //强制执行
                    load(dateMillis);
                } else if (empDateMillis != dateMillis){
                    load(dateMillis);
                }
            }
        }
    };

    abstract void onDealWhenDateSelected(long dateMillis);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_phone_duty, container, false);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        ButterKnife.inject(this, view);

        // The header is added before setAdapter, since older ListView versions require headers to
        // be added before an adapter is set.
        View views = inflater.inflate(R.layout.textview_headerview_dudu_duty, null);
        mListView.addHeaderView(views, null, false);
        headerTextView = (TextView) views.findViewById(R.id.tvHeader);
        headerTextView.setVisibility(View.GONE);
        // The list adapter must exist before init, because page callbacks call load, and load
        // clears this adapter.
        appointmentDateItemAdapter = getDateItemListAdapter();
        mListView.setAdapter(appointmentDateItemAdapter);
        init();
        return view;
    }


    /**
     * Overrides must call super so the loading view is shown.
     */
    @CallSuper
    protected void sendRequest(Object...objects) {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Inner class, so callbacks read and update this fragment's views and fields.
     */
    protected abstract class RequestResponseListener implements HttpSyncHandler.OnResponseListener<T> {

        @Override
        public void onSuccess(ResponseResult<T> result) {
            // Skips all view updates once the fragment is detached, being removed or its view is destroyed.
            if (isDetached() || isRemoving() || mLoadingView == null){
                return;
            }

            mLoadingView.setVisibility(View.GONE);
            // A null result leaves data null, which leads to the empty-data branch.
            T data = null;
            if (result != null) {
                data = result.mResultResponse;
            }

            // Called even when data is null, so implementations must accept null.
            realDataItemList = getRealListDataWhenSuccess(data);

            // Rows are shown only when data exists and ErrorCode is 0. Otherwise the empty view is
            // shown and the result, which may be null, goes to ResultHandler.
            if (data != null && result.ErrorCode == 0) {
                mTvNoneData.setVisibility(View.GONE);
                setHeaderView(data,headerTextView);
                mListView.setAdapter(appointmentDateItemAdapter);
                appointmentDateItemAdapter.addDataAfterClean(realDataItemList);
                appointmentDateItemAdapter.notifyDataSetChanged();
            } else {
                mTvNoneData.setVisibility(View.VISIBLE);
                ResultHandler.handleCodeError(getActivity(), result);
            }
        }

        protected abstract List<RD> getRealListDataWhenSuccess(T data);

        /**
         * The default does nothing, so the header stays hidden.
         */
        protected void setHeaderView(T data, TextView headerTextView) {
        }

        @Override
        public void onFailure(ResponseResult<T> errorResult) {
            if (isDetached() || isRemoving() || mLoadingView == null){
                return;
            }

            mTvNoneData.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            ResultHandler.handleErrorMsg(errorResult);
        }

    }

    protected abstract BaseAdapter<RD> getDateItemListAdapter();

    private void init() {
        // Keeps one page on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(1);
        appointmentDateListViewPageAdapter = getDateListViewPageAdapter();
        mViewPager.setAdapter(appointmentDateListViewPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Gets the stored page fragment from the adapter's list, not a new one, and
                // refreshes it.
                AppointmentDateFragment item = appointmentDateListViewPageAdapter.getItem(position);
                item.refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected abstract AppointmentDateListViewBasePageAdapter getDateListViewPageAdapter();

    @Override
    public void onDestroyView(){
        super.onDestroyView();
        // Nulling the views here is what makes the mLoadingView == null check skip callbacks that
        // arrive after the view is gone.
        ButterKnife.reset(this);
    }

    abstract class AppointmentDateListViewBasePageAdapter<T extends AppointmentDateFragment> extends FragmentPagerAdapter {

        public AppointmentDateListViewBasePageAdapter(FragmentManager fm) {
            super(fm);
            // The list and data fields are already initialized here, but a subclass's own field
            // initializers have not run yet.
            init();
        }

        protected abstract void init();

        /**
         * The page count comes from this list. data must hold at least as many fragments as there
         * are entries, or getItem throws IndexOutOfBoundsException.
         */
        protected ArrayList<Long> list = new ArrayList<Long>();

        protected ArrayList<T> data = new ArrayList<T>();

        @Override
        public T getItem(int position) {
            T fragment = data.get(position);
            return fragment;
        }


        @Override
        public int getCount() {
            return list.size();
        }
    }

}
