/*
 * Shows the pending add-number requests, with a status text and accept/decline buttons on rows not
 * yet timed out. Declining opens RefuseReasonActivity for the entry. Accepting shows a loading
 * dialog and sends the accept request. acceptListener then posts refresh events on the bus. Those
 * events reach every registered subclass of the base fragment, so both this list and the accepted
 * list reload and refetch the count.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.StatusResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.NumApplyV2;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 申请时显示的界面
 */
public class NumApplyFragment extends NumApplyAndAcceptBaseFragment {
    public static NumApplyFragment newInstance() {
        NumApplyFragment fragment = new NumApplyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered before the base builds the list, so refresh events posted by acceptListener
        // come back to this instance.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_empty_addnum_apply);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mEmptyView.setCompoundDrawables(null, drawable, null, null);
        mEmptyView.setText(R.string.tip_numapply_empty);
    }

    @Override
    protected void sendRequest() {
        // Uses the same 20-item page size that the base listener's paging check expects.
        if (isDetached() || isRemoving())
            return;
        mListView.showLoadingStatus();
        DoctorRequestHandler.newInstance(getActivity())
                .getDoctorApplyList(getDoctor().DoctorId, mStartPage, 20, onResponseListener);
    }

    @Override
    protected NumApplyAndAcceptBaseAdapter newAdapter(Context context, List<NumApplyV2> list) {
        return new NumApplyAdapter(context, list);
    }

    private class NumApplyAdapter extends NumApplyAndAcceptBaseFragment.NumApplyAndAcceptBaseAdapter {

        public NumApplyAdapter(Context context, List<NumApplyV2> list) {
            super(context, list);
        }

        @Override
        protected void init(View convertView, final ViewHolder viewHolder, final NumApplyV2 numApply) {
            // The level image is used only by the accepted list, so it is hidden on every row
            // here.
            viewHolder.mIvLevelStatus.setVisibility(View.GONE);

            // Rows with TimeOutStatus 0 are selected, show the buttons and use the first status
            // text, while others hide the buttons. Both branches set all three views because rows
            // are recycled.
            if (numApply.TimeOutStatus == 0) {
                viewHolder.mLayoutInfo.setSelected(true);
                viewHolder.mLayoutOper.setVisibility(View.VISIBLE);
                viewHolder.mTvStatus.setText(R.string.text_expired_addnum);
            } else {
                viewHolder.mLayoutInfo.setSelected(false);
                viewHolder.mLayoutOper.setVisibility(View.GONE);
                viewHolder.mTvStatus.setText(R.string.text_expired_addnum_1);
            }
            // Listeners are set again on every bind so each captures this row's entry, not the
            // entry a recycled view last held.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNumApply = numApply;
                }
            });
            viewHolder.mBtnDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RefuseReasonActivity.intent2Here(getActivity(), numApply.DoctorSubscribeId);
                }
            });
            viewHolder.mBtnAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed in both callbacks of acceptListener.
                    showLoadingDialog();
                    DoctorRequestHandler.newInstance(getActivity())
                            .acceptAddRegByDoctor(getDoctor().DoctorId, numApply.DoctorSubscribeId, acceptListener);
                }
            });
        }

    }

    /**
     * Kept as a field so onDestroy can cancel a pending accept.
     */
    private HttpSyncHandler.OnResponseListener acceptListener = new HttpSyncHandler.OnResponseListener<StatusResult>() {
        @Override
        public void onSuccess(ResponseResult<StatusResult> resultResponseResult) {
            dismissDialog();
            if (resultResponseResult == null) {
                ResultHandler.handleCodeError(getActivity(), resultResponseResult);
            } else {
                StatusResult statusResult = resultResponseResult == null ? null : resultResponseResult.mResultResponse;
                // Error code 501 only reloads this list and shows the server's message, leaving
                // the accepted list and the count alone.
                if (501 == resultResponseResult.ErrorCode) {
                    EventBus.getDefault().post(new MyNumsActivity.NumApplyNeedRefreshEvent());
                    if (!TextUtils.isEmpty(resultResponseResult.ErrorMessage)) {
                        showToast(resultResponseResult.ErrorMessage);
                    }
                } else if (statusResult != null && statusResult.Status == 1) {
                    EventBus.getDefault().post(new MyNumsActivity.NumAcceptNeedRefreshEvent());
                    EventBus.getDefault().post(new MyNumsActivity.NumUnReadMsgEvent());
                    if (!TextUtils.isEmpty(resultResponseResult.ErrorMessage)) {
                        showToast(resultResponseResult.ErrorMessage);
                    }
                    EventBus.getDefault().post(new MyNumsActivity.NumApplyNeedRefreshEvent());
                } else {
                    ResultHandler.handleCodeError(getActivity(), resultResponseResult);
                }
            }
        }

        @Override
        public void onFailure(ResponseResult<StatusResult> errorResult) {
            // The dialog is closed on failure too, before the error is handled.
            dismissDialog();
            ResultHandler.handleErrorMsg(errorResult);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Cancels a pending accept so its callback does not show dialogs or post events after
        // destruction.
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(acceptListener);
    }
}
