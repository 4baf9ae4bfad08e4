package com.welrenix.doctor.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.entity.DoctorActivity;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 活动
 */
public class DoctorActivityFragment extends Fragment{
    /**
     * Page size. A first page shorter than this means no more pages, so pull-up is not offered.
     */
    private static final int LENGTH = 20;
    @InjectView(R.id.listview)
    RefreshListView mListview;
    BannerAdapter mBannerAdapter;
    /**
     * True while a request is outstanding. ActivityNeedLoadEvent is ignored during that time.
     */
    boolean isLoadingBanner;
    /**
     * Offset of the next request. 0 reloads the list, and the adapter count appends to it.
     */
    int start;
    HttpSyncHandler.OnResponseListener<ArrayList<DoctorActivity>> onResponseListener = new HttpSyncHandler.OnResponseListener<ArrayList<DoctorActivity>>(){

        @Override
        public void onSuccess(ResponseResult<ArrayList<DoctorActivity>> result) {
            isLoadingBanner = false;
            if (result != null && result.mResultResponse != null) {
                // A load from offset 0, or with no adapter yet, replaces the list. The pull mode
                // is decided only then. For example, 12 items (fewer than 20) allows pull-down
                // only, and exactly 20 allows both directions.
                if (mBannerAdapter == null || start == 0) {
                    //Update UI
                    mBannerAdapter = new BannerAdapter(result.mResultResponse);
                    mListview.setAdapter(mBannerAdapter);
                    if (mBannerAdapter.getCount() < LENGTH) {
                        mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }else {
                        mListview.setMode(PullToRefreshBase.Mode.BOTH);
                    }
                } else {
                    // Later pages are appended, and the pull mode is left as it was.
                    mBannerAdapter.add(result.mResultResponse);
                    mBannerAdapter.notifyDataSetChanged();
                }
            }
            mListview.onRefreshComplete();
        }

        @Override
        public void onFailure(ResponseResult<ArrayList<DoctorActivity>> errorResult) {
            // Failure clears the flag and ends the refresh. The list stays as it was.
            isLoadingBanner = false;
            mListview.onRefreshComplete();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_activity_list, container, false);
        ButterKnife.inject(this, contentView);

        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                start = 0;
                initHomeBanner();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // For example, with 20 rows loaded the next request starts at 20. mBannerAdapter
                // is set by then because pulling stays disabled until a first page arrives.
                start = mBannerAdapter.getCount();
                initHomeBanner();
            }
        });

        // No pulling until the first response sets a mode.
        mListview.setMode(PullToRefreshBase.Mode.DISABLED);
        EventBus.getDefault().register(this);
        initHomeBanner();

        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(onResponseListener);
    }

    /**
     * Banner信息
     */
    private void initHomeBanner() {
        isLoadingBanner = true;
        DoctorRequestHandler.newInstance(getActivity())
                .getDoctorActivity(LocalConfig.getUserId(), start, LENGTH, onResponseListener);
    }

    /**
     * Reloads from offset 0 unless a load is already running. Pulling is disabled and the loading
     * state is shown until the response sets the mode again.
     */
    public void onEventMainThread(ActivityNeedLoadEvent activityNeedLoadEvent){
        if(!isLoadingBanner){
            mListview.setMode(PullToRefreshBase.Mode.DISABLED);
            start = 0;
            mListview.showLoadingStatus();
            initHomeBanner();
        }
    }

    private class BannerAdapter extends BaseAdapter{
        /**
         * First positions rendered as overdue and as not overdue. -1 means none has been seen yet.
         * They follow getView order, which depends on scrolling.
         */
        int overPos = -1;
        int unOverPos = -1;
        ArrayList<DoctorActivity> banners;
        DisplayImageOptions options;
        SimpleImageLoadingListener animateFirstListener;

        public BannerAdapter(ArrayList<DoctorActivity> banners)
        {
            this.banners = banners;
            // A null list becomes empty, so getCount and add never see null.
            if (this.banners == null) {
                this.banners = new ArrayList<>();
            }

            options = AsyncImageLoader.getListDisplayImageOptions(R.drawable.main_img_default)
                    .cacheOnDisc(true)
                    .cacheInMemory(true)
                    .build();
            animateFirstListener = AsyncImageLoader.getListAnimOfSimpleImageLoadingListener();
        }

        /**
         * Appends only. The caller must call notifyDataSetChanged afterwards.
         */
        public void add(ArrayList<DoctorActivity> banners){
            this.banners.addAll(banners);
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public Object getItem(int i) {
            return banners.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_doctoractivity, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final DoctorActivity homeBanner = banners.get(position);
            viewHolder.mTvTitle2.setText(homeBanner.ActivityTitle);
            initOverPos(homeBanner.isDue(), position);
            String url = homeBanner.BannerUrl;
            // A new listener on every bind, so a recycled row opens the activity it currently
            // shows.
            viewHolder.mImageview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DoctorActivityShareActivity.intent2Here(getActivity(), homeBanner);
                    HashMap<String,String> map = new HashMap<String, String>();
                    map.put("activity_id", "" + homeBanner.DoctorActivityId);
                    UmengEventHandler.submitEvent(getActivity(), "dr20x", map);
                }
            });
            viewHolder.mTvTime.setText(homeBanner.getCreateDate());
            AsyncImageLoader.load(url, viewHolder.mImageview, options, animateFirstListener);
            // Pinned rows show the top icon. Otherwise a not-due row shows the hot icon, and a due
            // row shows no icon plus the due tip. Every branch sets both views so recycled rows
            // keep no stale mark.
            if(homeBanner.IsTop == 1){
                viewHolder.mImgMark.setImageResource(R.drawable.ic_top_activity);
                viewHolder.mTvDueTip.setVisibility(View.GONE);
            }else{
                if(!homeBanner.isDue()){
                    viewHolder.mImgMark.setImageResource(R.drawable.ic_hot_activity);
                    viewHolder.mTvDueTip.setVisibility(View.GONE);
                }else{
                    viewHolder.mImgMark.setImageDrawable(null);
                    viewHolder.mTvDueTip.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }

        private void initOverPos(boolean IsOverdue, int position){
            if(overPos == -1 && IsOverdue){
                overPos = position;
            }
            if(unOverPos == -1 && !IsOverdue){
                unOverPos = position;
            }
        }
    }

    static class ViewHolder {
        @InjectView(R.id.tv_title)
        TextView mTvTitle;
        @InjectView(R.id.imageview)
        ImageView mImageview;
        @InjectView(R.id.img_mark)
        ImageView mImgMark;
        @InjectView(R.id.tv_title2)
        TextView mTvTitle2;
        @InjectView(R.id.tv_due_tip)
        TextView mTvDueTip;
        @InjectView(R.id.tv_time)
        TextView mTvTime;
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
    /**
     * Carries no data. Posting it asks this fragment to reload from the start.
     */
    public static class ActivityNeedLoadEvent{}
}
