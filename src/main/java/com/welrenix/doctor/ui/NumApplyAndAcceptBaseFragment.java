/*
 * Base for two paging lists of add-number entries: subclasses supply the request and the row
 * adapter, while this class builds the pull-to-refresh list, handles responses and keeps the count
 * current. A pull-down or a refresh event sets mStartPage to 0 and calls sendRequest. A pull-up
 * sets it to the number of rows already shown. onResponseListener then builds a new adapter for
 * offset 0 or appends otherwise. The count comes from a separate request, and its SettledNum goes
 * to the callback set through setOnDoctorSubscribeCountChangedCallBack.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.entity.AddNumUnReadMsgResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.utils.DateFormatUtil;
import com.welrenix.library.entity.NumApplyV2;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class NumApplyAndAcceptBaseFragment extends BaseFragment {
    protected RefreshListView mListView;

    protected TextView mEmptyView;

    protected NumApplyAndAcceptBaseFragment.NumApplyAndAcceptBaseAdapter mAdapter;

    /**
     * This is an item offset of the next request, not a page number. 0 means a reload that
     * replaces the adapter.
     */
    protected int mStartPage;

    /**
     * Holds the last row clicked in the apply list.
     */
    protected NumApplyV2 mNumApply;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_num_accept, container, false);
        mEmptyView = (TextView) view.findViewById(R.id.tv_empty);
        mListView = (RefreshListView) view.findViewById(R.id.listview);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mStartPage = 0;
                sendRequest();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The offset continues after what is shown: with 20 rows listed, the next request
                // starts at 20. mAdapter is set by the first successful load, which is what turns
                // pull-up on.
                mStartPage = mAdapter.getCount();
                sendRequest();
            }
        });
        // The first load uses whatever mStartPage holds, which is 0 for a new instance.
        sendRequest();
        getDoctorSubscribeCount();
        return view;
    }

    /**
     * Handlers named onEventMainThread get bus events on the main thread. They serve any subclass
     * instance that registered itself.
     */
    public void onEventMainThread(MyNumsActivity.NumApplyNeedRefreshEvent event) {
        mStartPage = 0;
        sendRequest();
    }

    /**
     * Besides reloading from offset 0, it also refetches the count, since an accept changes it.
     */
    public void onEventMainThread(MyNumsActivity.NumAcceptNeedRefreshEvent event) {
        mStartPage = 0;
        sendRequest();
        getDoctorSubscribeCount();
    }

    public void onEventMainThread(MyNumsActivity.NumUnReadMsgEvent event) {
        getDoctorSubscribeCount();
    }

    protected abstract void sendRequest();

    /**
     * Shared by both subclasses' list requests and cancelled in onDestroy.
     */
    protected HttpSyncHandler.OnResponseListener<ArrayList<NumApplyV2>> onResponseListener = new HttpSyncHandler.OnResponseListener<ArrayList<NumApplyV2>>() {
        @Override
        public void onSuccess(ResponseResult<ArrayList<NumApplyV2>> result) {
            if (isDetached() || isRemoving())
                return;
            // A null result shows the list's failure state, the same as a failed request.
            if (result == null) {
                onFailure(null);
            } else {
                // filterData sees the raw page and the offset before the adapter changes.
                filterData(mStartPage, result.mResultResponse);
                // A new adapter is built on the first load and on every offset-0 load, dropping
                // rows from earlier pages.
                if (mAdapter == null || mStartPage == 0) {
                    mAdapter = newAdapter(getActivity(), result.mResultResponse);
                    mListView.setAdapter(mAdapter);
                    // Exactly 20 items means more may follow, so pull-up is enabled. A shorter
                    // first page leaves the mode as it was.
                    if(mAdapter.getCount() == 20)
                        mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if(mAdapter.getCount() == 0){
                        mListView.showEmptyStatus(-1);
                    }
                    mEmptyView.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
                } else {
                    // Later pages are appended to the current adapter and the list is told to
                    // redraw.
                    mAdapter.addDataOnly(result.mResultResponse);
                    mAdapter.notifyDataSetChanged();
                }
                // Ends the pull animation in both branches.
                mListView.onRefreshComplete();
            }
        }

        @Override
        public void onFailure(ResponseResult errorResult) {
            if (isDetached() || isRemoving())
                return;
            mListView.showFailStatus();
        }
    };

    // 过滤加载的数据
    protected void filterData(int mStartPage, List<NumApplyV2> resultResponse) {
    }

    private HttpSyncHandler.OnResponseListener<AddNumUnReadMsgResult> doctorSubscribeCountListener = new HttpSyncHandler.OnResponseListener<AddNumUnReadMsgResult>() {
        @Override
        public void onSuccess(ResponseResult<AddNumUnReadMsgResult> addNumUnReadMsgResultResponseResult) {
            // A null response, a null body or no callback means the count is dropped.
            AddNumUnReadMsgResult result = addNumUnReadMsgResultResponseResult == null ? null : addNumUnReadMsgResultResponseResult.mResultResponse;
            if(null != result && null != onDoctorSubscribeCountChangedCallBack){
                onDoctorSubscribeCountChangedCallBack.OnDoctorSubscribeCountChanged(result.SettledNum);
            }
        }

        @Override
        public void onFailure(ResponseResult<AddNumUnReadMsgResult> errorResult) {

        }
    };

    /**
     * A holder is stored as its row's tag, so recycled rows skip the view lookups.
     */
    protected static class ViewHolder {
        @InjectView(R.id.iv_user_head)
        CircleImageView mImgHead;

        @InjectView(R.id.tv_user_info)
        TextView mTvUserInfo;

        @InjectView(R.id.tv_hospital)
        TextView mTvHospital;

        @InjectView(R.id.btn_decline)
        Button mBtnDecline;

        @InjectView(R.id.btn_accept)
        Button mBtnAccept;

        @InjectView(R.id.tv_date)
        TextView mTvDate;

        @InjectView(R.id.tv_status)
        TextView mTvStatus;

        @InjectView(R.id.iv_level_status)
        ImageView mIvLevelStatus;

        @InjectView(R.id.layout_info)
        ViewGroup mLayoutInfo;

        @InjectView(R.id.layout_button)
        ViewGroup mLayoutButton;

        @InjectView(R.id.layout_oper)
        ViewGroup mLayoutOper;

        @InjectView(R.id.layout_line)
        ViewGroup mLayoutLine;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    protected class NumApplyAndAcceptBaseAdapter extends BaseAdapter<NumApplyV2> {


        public NumApplyAndAcceptBaseAdapter(Context context, List<NumApplyV2> list) {
            super(context, list);
        }

        @Override
        public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a new row is inflated and bound. A recycled one brings its holder back through
            // the tag.
            if (convertView == null) {
                convertView = getActivity().getLayoutInflater().inflate(
                        R.layout.item_num_apply, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final NumApplyV2 numApply = getItem(position);
            // Each view that any row sets must be set on every bind, here or in init, since a
            // recycled view keeps the previous item's values.
            viewHolder.mTvUserInfo.setText(getString(R.string.tip_apply_fo, numApply.getRealInfo()));
            viewHolder.mTvHospital.setText(numApply.SubscribeAddress);

            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // SubscribeDate is turned into text, formatted and parsed as milliseconds so that the
            // calendar yields the weekday. Long.valueOf throws NumberFormatException if the
            // formatted text is not a number.
            calendar.setTimeInMillis(Long.valueOf(DateFormatUtil.formatTo13(numApply.SubscribeDate + "")));
            // The date line joins the date, the weekday and the time with ", ".
            viewHolder.mTvDate.setText(DateFormatUtil.formatTo_yyyy_MM_dd_1(numApply.SubscribeDate + "")+", "+DateFormatUtil.getWeek(calendar.get(Calendar.DAY_OF_WEEK),"周")+", "+ numApply.getTime());
            init(convertView, viewHolder, numApply);
            return convertView;
        }

        /**
         * Hook for row-specific views, called last so it can override the shared ones. It does
         * nothing by default.
         */
        protected void init(View convertView, final ViewHolder viewHolder, final NumApplyV2 numApply) {

        }
    }

    /**
     * Called on every offset-0 load to wrap that page's list.
     */
    protected abstract NumApplyAndAcceptBaseFragment.NumApplyAndAcceptBaseAdapter newAdapter(Context context, List<NumApplyV2> list);

    /**
     * Guarded like sendRequest, so no count request starts while the fragment is leaving.
     */
    protected void getDoctorSubscribeCount() {
        if (isDetached() || isRemoving())
            return;
        DoctorRequestHandler.newInstance(getActivity())
                .getDoctorSubscribeCount(getDoctor().DoctorId, doctorSubscribeCountListener);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks the handler to cancel requests tied to both listeners, so their callbacks do not
        // reach a destroyed fragment.
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(onResponseListener);
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(doctorSubscribeCountListener);
    }

    /**
     * Optional, and every use checks it for null.
     */
    protected OnDoctorSubscribeCountChangedCallBack onDoctorSubscribeCountChangedCallBack;
    public NumApplyAndAcceptBaseFragment setOnDoctorSubscribeCountChangedCallBack(OnDoctorSubscribeCountChangedCallBack onDoctorSubscribeCountChangedCallBack) {
        this.onDoctorSubscribeCountChangedCallBack = onDoctorSubscribeCountChangedCallBack;
        return this;
    }

    public interface OnDoctorSubscribeCountChangedCallBack {
        void OnDoctorSubscribeCountChanged(int num);
    }
}
