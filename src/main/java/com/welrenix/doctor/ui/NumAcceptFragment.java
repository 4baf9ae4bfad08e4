/*
 * Shows the list of add-number requests the doctor has already handled. It reuses the base
 * fragment's paging list and changes only the request, the empty-state look and how each row is
 * drawn. Each load asks for 20 items at offset mStartPage. When a page for offset 0 arrives,
 * filterData reports a zero count if it is empty and posts an unread event, which makes each
 * registered list fragment fetch the count again. The fragment registers on the event bus when its
 * view is built and unregisters in onDestroy.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.NumApplyV2;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NumAcceptFragment extends NumApplyAndAcceptBaseFragment {
    String mDate;

    /**
     * Stores the date under the key "mDate", which sendRequest reads back into mDate on every
     * load.
     */
    public static NumAcceptFragment newInstance(String date) {
        NumAcceptFragment fragment = new NumAcceptFragment();
        Bundle args = new Bundle();
        args.putString("mDate", date);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Gives an empty argument bundle, so getArguments() is non-null in sendRequest and the "mDate"
     * lookup yields null.
     */
    public static NumAcceptFragment newInstance() {
        NumAcceptFragment fragment = new NumAcceptFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The check stops a second registration when the view is rebuilt for the same instance,
        // since onCreateView can run more than once.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // by hand to the image's own minimum size.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_empty_addnum_accept);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mEmptyView.setCompoundDrawables(null, drawable, null, null);
        mEmptyView.setText(R.string.tip_numaccept_empty);
    }

    @Override
    protected void sendRequest() {
        // Skips the load while the fragment is leaving, since the base response callbacks would
        // touch its views.
        if (isDetached() || isRemoving())
            return;
        mDate = getArguments().getString("mDate");
        mListView.showLoadingStatus();
        // The page size of 20 must match the base listener's check for exactly 20 items, which
        // turns on pull-up paging.
        DoctorRequestHandler.newInstance(getActivity())
                .getDoctorAcceptList(getDoctor().DoctorId, mStartPage, 20, onResponseListener);
    }

    @Override
    protected void filterData(int mStartPage, List<NumApplyV2> resultResponse) {
        // Only a reload from offset 0 counts, so pages appended by pull-up leave the count and the
        // unread state alone.
        if (0 == mStartPage) {
            if ((null == resultResponse || resultResponse.isEmpty())
                    && null != onDoctorSubscribeCountChangedCallBack)
                onDoctorSubscribeCountChangedCallBack.OnDoctorSubscribeCountChanged(0);
            EventBus.getDefault().post(new MyNumsActivity.NumUnReadMsgEvent());
        }
    }

    @Override
    protected NumApplyAndAcceptBaseAdapter newAdapter(Context context, List<NumApplyV2> list) {
        return new NumAcceptAdapter(context, list);
    }

    private class NumAcceptAdapter extends NumApplyAndAcceptBaseAdapter {

        public NumAcceptAdapter(Context context, List<NumApplyV2> list) {
            super(context, list);
        }

        /**
         * These rows never show the accept/decline buttons or the divider. Both selected states
         * are set because a recycled row keeps the previous row's state.
         */
        @Override
        protected void init(View convertView, ViewHolder viewHolder, final NumApplyV2 numApply) {
            viewHolder.mLayoutLine.setVisibility(View.GONE);
            viewHolder.mLayoutButton.setVisibility(View.GONE);

            if (numApply.SubscribeStatus == 20)
                viewHolder.mLayoutInfo.setSelected(true);
            else
                viewHolder.mLayoutInfo.setSelected(false);

            // AuditStatus 4 gives level 2. AuditStatus 2 gives 1 while TimeOutStatus is 0, and 3
            // otherwise. Any other AuditStatus gives 3. For example, AuditStatus 2 with
            // TimeOutStatus 1 yields 3.
            int level;
            if (numApply.AuditStatus == 4)
                level = 2;
            else if (numApply.AuditStatus == 2)
                if (numApply.TimeOutStatus == 0)
                    level = 1;
                else
                    level = 3;
            else
                level = 3;
            viewHolder.mIvLevelStatus.setImageLevel(level);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops further bus events from reaching a destroyed fragment, since
        // the base onDestroy does not unregister.
        EventBus.getDefault().unregister(this);
    }
}
