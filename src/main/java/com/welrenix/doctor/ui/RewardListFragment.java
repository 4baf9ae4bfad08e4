/*
 * Shows the current user's reward records, page by page, in a pull-to-refresh list. onCreateView
 * builds the list and an adapter over the shared mDataList, then loads the first batch. Pulling
 * down resets the offset mVisibleLastIndex to 0, while pulling up keeps it, and loadData requests
 * records starting at that offset. The reply arrives in onSuccess or onFailure. These replace or
 * extend mDataList, move the offset forward by the number of records received, and switch which
 * pull directions stay enabled. The inner adapter draws each record and adds a month header when
 * the month differs from the row above.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.RewardDetail;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.TimeUtils;
import com.welrenix.library.view.RefreshListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 奖励历史记录列表碎片
 */
public class RewardListFragment extends BaseFragment implements HttpSyncHandler.OnResponseListener<ArrayList<RewardDetail>> {

    /**
     * The adapter is given this same list object, so records added or cleared here appear in the
     * list once notifyDataSetChanged is called.
     */
    private ArrayList<RewardDetail> mDataList = new ArrayList<RewardDetail>();
    /**
     * Holds the offset of the next record to request, which equals the number of records loaded so
     * far. A value of 0 marks a fresh load, which replaces the list instead of appending to it.
     */
    private int mVisibleLastIndex;
    private RefreshListView mListView;
    private RewardAdapter mListAdapter;

    public static RewardListFragment newInstance() {
        return new RewardListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reward_list, null);
        mListView = (RefreshListView) rootView.findViewById(R.id.listView_data);
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setEmptyResource(R.string.tip_no_reward, 0);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                // Resetting to 0 makes onSuccess clear the current rows and reload from the first
                // record.
                mVisibleLastIndex = 0;
                loadData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                // The offset is left unchanged, so the next batch starts after the records already
                // shown and is appended.
                loadData();
            }
        });
        mListAdapter = new RewardAdapter(getActivity(), mDataList);
        mListView.setAdapter(mListAdapter);
        mVisibleLastIndex = 0;
        loadData();
        return rootView;
    }

    private void loadData() {
        showLoadingDialog();
        // The server's reply comes back to this fragment through onSuccess or onFailure.
        getDoctorRequestHandler().getDoctorRewardList(LocalConfig.getUserId(), mVisibleLastIndex, this);
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<RewardDetail>> result) {
        mListView.showDataStatus();
        dismissDialog();
        // A nonzero ErrorCode is treated as a failure even though the request completed. The error
        // is only reported while the fragment is attached to an activity.
        if (result.ErrorCode != 0) {
            if (getActivity() != null)
                ResultHandler.handleCodeError(getActivity(), result);
            mListView.showEmptyStatus();
        } else {
            int count = 0;
            if (result.mResultResponse != null && result.mResultResponse.size() > 0) {
                count += result.mResultResponse.size();
            }

            // On a fresh load the old rows are cleared first. An empty first page leaves only
            // pull-down enabled and shows the empty tip.
            if (mVisibleLastIndex == 0) {
                mDataList.clear();
                mListAdapter.notifyDataSetChanged();
                if (count == 0) {
                    mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    mListView.showEmptyStatus();
                    return;
                }
            }
            if (count > 0)
                mDataList.addAll(result.mResultResponse);
            mListAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            // For example, after two full batches of 20 the offset is 40, so the next pull-up asks
            // for records from 40 onward.
            mVisibleLastIndex += count;
            // A batch smaller than 20 is taken as the end of the data, which disables pull-up. A
            // full batch of 20 keeps pull-up available.
            if (count < 20) {
                mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<RewardDetail>> errorResult) {
        dismissDialog();
        // Only pull-down stays enabled after a failure, so a retry restarts from offset 0.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView.showEmptyStatus();
        if (getActivity() != null)
            ResultHandler.handleErrorMsg(errorResult);
    }

    class RewardAdapter extends BaseAdapter {

        private Context mContext;
        private List<RewardDetail> mDataList;

        public RewardAdapter(Context context, ArrayList<RewardDetail> list) {
            mContext = context;
            mDataList = list;
        }

        @Override
        public int getCount() {
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            // Returns null only when the list is empty; getView then skips binding and returns
            // convertView unchanged.
            return mDataList != null && mDataList.size() > 0 ? mDataList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            RewardDetail data = (RewardDetail) getItem(position);
            if (data != null) {
                // Recycled rows keep their ViewHolder in the tag, so the view lookup runs once per
                // inflated row.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_reward_list, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder)convertView.getTag();
                }
                String lastTimeStr = "";
                // The first row has no previous record, so lastTimeStr stays empty.
                if (position - 1 >= 0) {
                    lastTimeStr = mDataList.get(position - 1).CreateTime;
                }
                // CreateTime holds seconds, and appending "000" turns it into milliseconds, for
                // example "1500" becomes 1500000. An empty lastTimeStr parses "000" as 0.
                Date lastTime = new Date(Long.parseLong(lastTimeStr + "000"));
                Date curTime = new Date(Long.parseLong(data.CreateTime + "000"));
                // The month header is shown on the first row and wherever the month differs from
                // the row above, so each run of records from one month gets a single header.
                if (TextUtils.isEmpty(lastTimeStr) || curTime.getMonth() != lastTime.getMonth()) {
                    viewHolder.mTvMonth.setText(TimeUtils.formatTime(mContext, curTime, "yyyy年MM月"));
                    viewHolder.mTvMonth.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.mTvMonth.setVisibility(View.GONE);
                }
                String[] strings = getResources().getStringArray(R.array.reward_type);
                String rewardType;
                // Type is used as an index into the reward_type array. Any value at or beyond the
                // array length falls back to "其它".
                if (data.Type < strings.length) {
                    rewardType = strings[data.Type];
                } else {
                    rewardType = "其它";
                }
                viewHolder.mTvType.setText(rewardType);
                // Reward is stored in hundredths, so 1250 is shown as 12.5.
                viewHolder.mTvReward.setText(getString(R.string.text_income_style, data.Reward / 100.0));
                String timeStr = TimeUtils.formatTime(mContext, curTime, "MM月dd日");
                viewHolder.mTvTime.setText(timeStr);
            }
            return convertView;
        }

        class ViewHolder {
            @InjectView(R.id.tv_type)
            TextView mTvType;
            @InjectView(R.id.tv_month)
            TextView mTvMonth;
            @InjectView(R.id.tv_reward)
            TextView mTvReward;
            @InjectView(R.id.tv_time)
            TextView mTvTime;

            /**
             * ButterKnife fills the annotated TextView fields from the row view by their ids.
             */
            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }
}
