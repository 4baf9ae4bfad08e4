/*
 * Shows a doctor's invited clinic requests in a pull-to-refresh list, either current or history
 * according to a boolean argument. bindData reads the flag and starts the first load. loadData
 * requests one page from offset mStart, and onSuccess either builds a new adapter (first page, or
 * after refreshData) or appends to the existing one. The adapter renders rows through a
 * ViewHolder. Status-1 rows that can end get a finish button; its confirmed call reports to
 * onDelResponseListener, which reloads from the start on success. Pending requests are cancelled
 * in onDestroy.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.InvitedRequestInfo;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import java.util.ArrayList;

public class InvitedRequestListActivityFragment extends BaseListViewFragment
    implements HttpSyncHandler.OnResponseListener<ArrayList<InvitedRequestInfo>> {
    /**
     * Argument key under which newInstance stores the history flag that bindData reads back.
     */
    private static final String PARA_ISHISTORY="PARA_ISHISTORY";
    /**
     * When true, selects the history endpoint and the history empty text, and disables rows in
     * getView.
     */
    private boolean mIsHistory;
    /**
     * Null until the first non-empty page arrives, and null again after refreshData; onSuccess and
     * onFailure treat null like offset 0, meaning the first page is being shown.
     */
    ClinicRequestInfoAdapter mAdapter;
    /**
     * Offset sent with every load: 0 for a fresh list, or the adapter's row count when paging
     * further.
     */
    private int mStart;

    /**
     * The flag goes into the arguments Bundle rather than a field, so it survives fragment
     * recreation; bindData reads it with a default of false.
     */
    public static InvitedRequestListActivityFragment newInstance(boolean isHistory){
        InvitedRequestListActivityFragment fragment = new InvitedRequestListActivityFragment();

        Bundle bundle=new Bundle();
        bundle.putBoolean(PARA_ISHISTORY, isHistory);
        fragment.setArguments(bundle);
        
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        mListview.setDivider(null);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemId returns the position, so id indexes the adapter's list directly.
                InvitedRequestInfo invitedRequestInfo=mAdapter.getItem((int) id);
                // status 2 and 3 have no detail page
                if (2!=invitedRequestInfo.Status
                        &&3!=invitedRequestInfo.Status) {
                    // Only rows whose Status is neither 2 nor 3 open the detail screen, which is
                    // keyed by organization id and demand id.
                    ClinicRequestDetailActivity.intent2Here(getActivity(), invitedRequestInfo.OrganiztionId,invitedRequestInfo.OrgDemandId);
                }
            }
        });
        mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Restarting at offset 0 makes onSuccess replace the adapter instead of appending
                // to it.
                mStart = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Continues after the rows already loaded; for example, with 20 rows shown the
                // next request asks from offset 20.
                mStart = mAdapter.getCount();
                loadData();
            }
        });
    }

    @Override
    protected void bindData() {
        super.bindData();
        // The flag must be read before loadData because it picks the endpoint.
        mIsHistory = getArguments().getBoolean(PARA_ISHISTORY, false);
        loadData();
    }

    /**
     * Shows the loading state and drops the adapter, so the next successful response rebuilds the
     * list from offset 0.
     */
    public void refreshData() {
        mListview.showLoadingStatus();
        mAdapter=null;
        mStart = 0;
        loadData();
    }
    
    /**
     * Both endpoints take the doctor id and offset, and report back to this fragment's onSuccess
     * and onFailure.
     */
    private void loadData() {
        if (mIsHistory) {
            getDoctorRequestHandler().getMyClinicRequestListHistory(getDoctor().DoctorId, mStart, this);
        }
        else {
            getDoctorRequestHandler().getMyClinicRequestList(getDoctor().DoctorId, mStart, this);
        }
    }

    @Override
    public void onSuccess(ResponseResult<ArrayList<InvitedRequestInfo>> result) {
        // A positive ErrorCode is routed to the failure path even though the request completed.
        if (result.ErrorCode>0) {
            onFailure(result);
        }
        else {
            // First page: an empty result shows the empty message for the current mode and returns
            // early; otherwise a new adapter replaces any earlier one.
            if (mAdapter==null||mStart==0) {
                if (result.mResultResponse.size()==0) {
                    mListview.onRefreshComplete();
                    mListview.showEmptyStatus(mIsHistory ? R.string.empty_clinic_old_invitedlist : R.string.empty_clinic_invitedlist);
                    return;
                }
                mAdapter = new ClinicRequestInfoAdapter(result.mResultResponse);
                mListview.setAdapter(mAdapter);
            }
            else {
                // Later pages are appended to the existing list and the view is notified, so the
                // rows already shown stay in place.
                mAdapter.addItems(result.mResultResponse);
                mAdapter.notifyDataSetChanged();
            }
            mListview.onRefreshComplete();
        }
    }

    @Override
    public void onFailure(ResponseResult<ArrayList<InvitedRequestInfo>> errorResult) {
        // Only a first-page failure replaces the list with the fail state; a failed page append
        // keeps the rows already shown.
        mListview.onRefreshComplete();
        if (mAdapter==null||mStart==0) {
            mListview.showFailStatus();
        }
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests that report to this fragment, so no callback touches the list after
        // destruction.
        getDoctorRequestHandler().cancelRequest(this);
    }

    /**
     * 诊所请求列表的adapter
     */
    private class ClinicRequestInfoAdapter extends BaseAdapter {
        
        /**
         * Starts as the list from the first page; addItems grows this same list in place.
         */
        ArrayList<InvitedRequestInfo> mRequestInfos;

        public ClinicRequestInfoAdapter(ArrayList<InvitedRequestInfo> requestInfos){
            mRequestInfos=requestInfos;
        }
        
        public void addItems(ArrayList<InvitedRequestInfo> requestInfos){
            mRequestInfos.addAll(requestInfos);
        }

        @Override
        public int getCount() {
            return mRequestInfos.size();
        }

        @Override
        public InvitedRequestInfo getItem(int position) {
            return mRequestInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycling: a fresh row is inflated and its ViewHolder stored as the tag, while a
            // recycled row reuses the holder from its tag.
            if (convertView==null) {
                convertView = getActivity().getLayoutInflater().inflate(R.layout.item_invited_clinic_request, parent, false);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final InvitedRequestInfo invaitedRequestInfo = getItem(position);
            String statusText = invaitedRequestInfo.getStatusText();
            // For Status 1, only the text measured before the suffix is coloured. For example, a
            // status text of length 3 is coloured over 0 to 3 even after the IsSpecialCar suffix
            // is appended.
            if(invaitedRequestInfo.Status == 1) {
                int end = statusText.length();
                if (invaitedRequestInfo.IsSpecialCar == 1) {
                    statusText += " (专车接送) ";
                }
                SpannableString sp = new SpannableString(statusText);
                sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.offline_user_no)), 0, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.mTvRequestStatus.setText(sp);
            } else {
                viewHolder.mTvRequestStatus.setText(statusText);
            }

            viewHolder.mTvClinic.setText(invaitedRequestInfo.OrganiztionName);
            viewHolder.mTvClinicAddress.setText(invaitedRequestInfo.Address);
            viewHolder.mTvPriceStr.setText(invaitedRequestInfo.getPriceAndTime());

            // The button container is hidden and the background reset to white first, because a
            // recycled row may still carry a status-1 row's state.
            View btnParent = (View) viewHolder.mBtnFinish.getParent();
            btnParent.setVisibility(View.GONE);
            convertView.setBackgroundColor(getResources().getColor(R.color.white));
            if (1==invaitedRequestInfo.Status) {
                btnParent.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(getResources().getColor(R.color.yellow));

                // When IsCanEnd is 1, the button asks for confirmation. It then sends the doctor
                // id, this row's demand id and the department id, and the result goes to
                // onDelResponseListener.
                if (1 == invaitedRequestInfo.IsCanEnd) {
                    viewHolder.mBtnFinish.setEnabled(true);
                    convertView.setBackgroundColor(getResources().getColor(R.color.yellow));
                    viewHolder.mBtnFinish.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogUtils.showConfirmDialog(getActivity(), "是否确认？", new DialogUtils.OnConfirmListener() {
                                @Override
                                public void onConfirmClick(int pickerYear, int pickerMonthOfYear) {
                                    showLoadingDialog();
                                    getDoctorRequestHandler().setDoctorOrganizationDemandDoc(
                                            getDoctor().DoctorId, 
                                            invaitedRequestInfo.OrgDemandId,
                                            getDoctor().DepartmentId, onDelResponseListener);
                                }
                            });
                        }
                    });
                } 
                else {
                    viewHolder.mBtnFinish.setEnabled(false);
                }
            }
            
            // The final enabled state follows IsCanEnd alone, whatever the status.
            viewHolder.mBtnFinish.setEnabled(1 != invaitedRequestInfo.IsCanEnd ? false:true);

            if (mIsHistory) {
                convertView.setEnabled(false);
            }
            return convertView;
        }
    }

    /**
     * Fields are filled by ButterKnife.inject through the generated injector, which assigns them
     * directly, so they must not be private.
     */
    static class ViewHolder {
        @InjectView(R.id.tv_request_status)
        TextView mTvRequestStatus;
        @InjectView(R.id.tv_clinic)
        TextView mTvClinic;
        @InjectView(R.id.tv_clinic_address)
        TextView mTvClinicAddress;
        @InjectView(R.id.tv_price_str)
        TextView mTvPriceStr;
        @InjectView(R.id.btn_finish)
        Button mBtnFinish;

        ViewHolder(View parent) {
            ButterKnife.inject(this, parent);
        }
    }
    
    /**
     * Handles the finish result: the loading dialog is closed, and a false response is sent to
     * onFailure. A true response shows the server message and reloads from offset 0, so the row
     * shows its new state.
     */
    private HttpSyncHandler.OnResponseListener<Boolean> onDelResponseListener = new HttpSyncHandler.OnResponseListener<Boolean>() {
        
        @Override
        public void onSuccess(ResponseResult<Boolean> result) {
            dismissDialog();
            if (!result.mResultResponse) {
                onFailure(result);
            }
            else {
                showToast(result.ErrorMessage);
                mStart = 0;
                loadData();
            }
        }
        
        @Override
        public void onFailure(ResponseResult<Boolean> errorResult) {
            dismissDialog();
            // The toast is skipped when errorResult is null, but the result is still passed to
            // handleErrorMsg.
            if (errorResult!=null) {
                showToast(errorResult.ErrorMessage);
            }
            ResultHandler.handleErrorMsg(errorResult);
        }
    };
}
