/*
 * Shows a paged, pull-to-refresh list of clinic requests near the doctor's position. Each load
 * reads the shared query parameters from the application object, sets the offset and doctor id,
 * and sends the request with this fragment as the response listener. A first page builds a new
 * adapter, and later pages append to it. Location events arrive over EventBus: they retry the load
 * while no list exists, and otherwise reload from offset 0 once the position has moved more than
 * 1000 m.
 */
package com.welrenix.doctor.ui;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.entity.ClinicRequestInfo;
import com.welrenix.doctor.entity.GetClinicRequestInfoParam;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.view.ClinicRequestItemView;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 门诊申请列表
 */
public class ClinicRequestListFragment extends BaseListViewFragment implements HttpSyncHandler.OnResponseListener<ArrayList<ClinicRequestInfo>> {
    /**
     * Position used for the last first-page load; both stay at 0 until the first request. New
     * location events are measured against it.
     */
    double Latitude ;
    double Longitude ;
    /**
     * Null until a first page succeeds, and set back to null by refreshData. Together with mStart
     * it tells a first page from a later one in onSuccess and onFailure.
     */
    private ClinicRequestInfoAdapter mAdapter;
    /**
     * Refetched on every load and changed in place with the offset and doctor id before it is
     * sent.
     */
    GetClinicRequestInfoParam requestInfoParam;
    /**
     * Offset of the page being requested: 0 for a fresh first page, otherwise the number of rows
     * already loaded.
     */
    int mStart;

    @Override
    protected void initView() {
        super.initView();
        Drawable drawable = getResources().getDrawable(android.R.color.transparent);
        mListview.setDivider(drawable);
        mListview.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.spacing_middle));
        mListview.setMode(PullToRefreshBase.Mode.BOTH);
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down does nothing until some load has found parameters. After that it
                // restarts location updates and reloads from offset 0.
                if (null != requestInfoParam) {
                    mStart = 0;
                    SkinApplication.getInstance().startLocation();
                    loadData();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page starts right after the loaded rows; with 20 rows the offset is 20.
                mStart = mAdapter.getCount();
                loadData();
            }
        });
        // Paired with unregister in onDestroy; without it, onEventMainThread receives no location
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void bindData() {
        super.bindData();
        refreshData();
    }

    /**
     * Dropping the adapter makes the next response count as a first page, and the loading state
     * shows meanwhile.
     */
    public void refreshData() {
        mStart = 0;
        mAdapter = null;
        mListview.setAdapter(null);
        mListview.showLoadingStatus();
        loadData();
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    private void loadData() {
        // No parameters shows the no-GPS state. A city other than the fixed literal shows the
        // no-service state. Otherwise the request is sent.
        requestInfoParam = SkinApplication.getInstance().getGetClinicRequestInfoParam();
        if (null == requestInfoParam) {
            mListview.showEmptyStatus(R.string.no_gps_signal);
        } else if(!("北京市".equals(requestInfoParam.City))) {
            mListview.showEmptyStatus(R.string.error_no_service);
        } else if (null != requestInfoParam) {
            // Only first-page loads record the position, so paging never moves the reference point
            // for the 1000 m check.
            if (mStart == 0) {
                Latitude = requestInfoParam.Latitude;
                Longitude = requestInfoParam.Longitude;
            }
            requestInfoParam.Start = mStart;
            requestInfoParam.DoctorId = getDoctor().DoctorId;
            getDoctorRequestHandler().getOrganizationDemandDoc(requestInfoParam, ClinicRequestListFragment.this);
        } else {
            mListview.showEmptyStatus(R.string.no_gps_signal);
        }
    }
    /**
     * With no adapter, meaning nothing has loaded successfully yet, it simply retries the load.
     * Otherwise it refreshes only after a move of more than 1000 m from the recorded position.
     */
    public void onEventMainThread(SkinApplication.OnLocationChangedEvent newLocationEvent) {
        if (mAdapter != null) {
            if (gps2m(Latitude, Longitude, newLocationEvent.Latitude, newLocationEvent.Longitude) > 1000) {
                refreshData();
            }
        } else {
            loadData();
        }

    }
    /**
     * 计算两个gps坐标 之间的距离
     *
     * @param lat_a
     *            纬度 a
     * @param lng_a
     *            经度
     * @param lat_b
     *            纬度b
     * @param lng_b
     *            经度
     * @return 两个gps 坐标间的距离 ,返回的数据单位为米
     */
    private double gps2m(double lat_a, double lng_a, double lat_b, double lng_b) {
        // Haversine formula with the equatorial radius in metres. Example: two points 0.01 degrees
        // of latitude apart give a ≈ 0.0001745 rad and s ≈ 0.0001745 × 6378137 ≈ 1113 m, which
        // triggers a refresh.
        final double EARTH_RADIUS = 6378137.0;
        double radLat1 = (lat_a * Math.PI / 180.0);
        double radLat2 = (lat_b * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (lng_a - lng_b) * Math.PI / 180.0;

        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));

        s = s * EARTH_RADIUS;

        // Math.round returns a long and the division is integer division, so the result is whole
        // metres: 1113.19 becomes 1113.
        s = Math.round(s * 10000) / 10000;

        return s;

    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        if(!isFastDoubleClick()) {
            // id is the adapter index here, because getItemId returns the position.
            ClinicRequestDetailActivity.intent2Here(getActivity(), mAdapter.getItem((int) id));
            UmengEventHandler.submitEvent(getActivity(), "dr00051");
        }
    }



    @Override
    public void onSuccess(ResponseResult<ArrayList<ClinicRequestInfo>> result) {
        // A delivered response with a positive error code takes the failure path.
        if(result.ErrorCode > 0){
            onFailure(result);
        }else {
            // Rows are appended only when a list exists and this was a later page. Any other
            // response replaces the list.
            if (mAdapter != null && mStart != 0) {
                mAdapter.addItems(result.mResultResponse);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new ClinicRequestInfoAdapter(result.mResultResponse);
                mListview.setAdapter(mAdapter);
                if (mAdapter.getCount() == 0) {
                    mListview.showEmptyStatus(R.string.empty_clinicrequestlist);
                } else {
                    mListview.showDataStatus();
                }
                if (mAdapter.getCount() >= 20) {
                    mListview.setMode(PullToRefreshBase.Mode.BOTH);
                }
            }
            mListview.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<ClinicRequestInfo>> errorResult) {
        mListview.onRefreshComplete();
        // A failed later page keeps the rows already shown; only a first-page failure switches to
        // the fail state.
        if (mAdapter == null || mStart == 0) {
            mListview.showFailStatus();
        }
        if (!TextUtils.isEmpty(errorResult.ErrorMessage)) {
            showToast(errorResult.ErrorMessage);
        }
        ResultHandler.handleErrorMsg(errorResult);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels this listener's pending requests so no callback arrives after destruction.
        HttpSyncHandler.cancelRequest(this);
        EventBus.getDefault().unregister(this);
    }
    /**
     * The fields are filled by ButterKnife through the generated
     * ClinicRequestListFragment$ViewHolder$$ViewInjector.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_clinic)
        TextView mTvClinic;
        @InjectView(R.id.tv_distance)
        TextView mTvDistance;
        @InjectView(R.id.tv_clinic_address)
        TextView mTvClinicAddress;
        @InjectView(R.id.tv_dept)
        TextView mTvDept;
        @InjectView(R.id.tv_doctor_level)
        TextView mTvDoctorLevel;
        @InjectView(R.id.tv_hospital_level)
        TextView mTvHospitalLevel;
        @InjectView(R.id.tv_price)
        TextView mTvPrice;
        @InjectView(R.id.tv_info)
        TextView mTvInfo;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the list from the first-page response and grows it in place through addItems. Rows are
     * drawn by ClinicRequestItemView.
     */
    class ClinicRequestInfoAdapter extends BaseAdapter {
        ArrayList<ClinicRequestInfo> clinicRequestInfos;

        public ClinicRequestInfoAdapter(ArrayList<ClinicRequestInfo> clinicRequestInfos) {
            this.clinicRequestInfos = clinicRequestInfos;
        }
        public void clear() {
            clinicRequestInfos.clear();
        }

        public void addItems(ArrayList<ClinicRequestInfo> clinicRequestInfos) {
            if (clinicRequestInfos != null) {
                this.clinicRequestInfos.addAll(clinicRequestInfos);
            }
        }

        @Override
        public int getCount() {
            return clinicRequestInfos.size();
        }

        @Override
        public ClinicRequestInfo getItem(int position) {
            return clinicRequestInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled, and the root of the inflated layout must be a
                // ClinicRequestItemView for the cast below.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_clinic_request, parent, false);
            }
            ClinicRequestInfo clinicRequestInfo = getItem(position);
            ClinicRequestItemView clinicRequestItemView = (ClinicRequestItemView) convertView;
            clinicRequestItemView.bindData(clinicRequestInfo, false);
            return convertView;
        }

        private SpannableString getPriceText(ClinicRequestInfo clinicRequestInfo) {
            // The amount is OrgPayMoney divided by 100, then multiplied by 4. The size span covers
            // only the first character, the currency sign.
            String priceStr = "￥" + clinicRequestInfo.OrgPayMoney / 100 * 4 + "元";
            SpannableString spannableString = new SpannableString(priceStr);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.time_text_size)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
        private SpannableString getDistanceText(ClinicRequestInfo clinicRequestInfo) {
            String distanceValue ;
            // Values up to 1000 are shown in m; larger ones are divided by 1000 and shown in km.
            if (clinicRequestInfo.Distance > 1000) {
                distanceValue = clinicRequestInfo.Distance / 1000 + "km";
            } else {
                distanceValue = clinicRequestInfo.Distance + "m";
            }
            String distanceStr = "距离我" + distanceValue;
            SpannableString spannableString = new SpannableString(distanceStr);
            // The span runs from 0 up to where the value starts, so only the fixed prefix gets the
            // smaller size.
            int end = distanceStr.indexOf(distanceValue);
            spannableString.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.time_text_size)),0,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    }
}
