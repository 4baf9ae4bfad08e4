/*
 * Lets the doctor set a price and the accept switch for special difficult cases, on top of
 * ServiceSettingPriceBaseFragment. The price path starts when a PriceListFragment.PriceEvent
 * arrives on EventBus: the label is updated, setDcotorPrice is sent, and mSetPriceListener either
 * toasts the server message or redraws the label from mPrice. The switch path goes through
 * onSetSettingRequest and doctorUpdate. On failure it flips mIsChecked and reruns initView so the
 * switch returns to its earlier state. Registration in onCreateView is paired with unregistering
 * and cancelling both listeners in onDestroyView.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.UpdateDoctorParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;

import de.greenrobot.event.EventBus;

/**
 * 特殊疑难杂症
 */
public class ServiceSettingPriceForSpecialFragment extends ServiceSettingPriceBaseFragment {
    /**
     * The price type goes into the argument bundle under "mPriceType", so it is kept when Android
     * re-creates the fragment.
     */
    public static ServiceSettingPriceForSpecialFragment newInstance(int priceType) {
        ServiceSettingPriceForSpecialFragment fragment = new ServiceSettingPriceForSpecialFragment();
        Bundle args = new Bundle();
        args.putInt("mPriceType", priceType);
        fragment.setArguments(args);
        return fragment;
    }
    public ServiceSettingPriceForSpecialFragment() {
        // Required empty public constructor
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers only after the base class has built the view, since events write to view
        // fields; onDestroyView undoes this.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        EventBus.getDefault().register(this);
        return view;
    }
    
    @Override
    protected void initView() {
        // initView runs both at start and again from onFailure, so the fixed set-up here must be
        // safe to repeat before super.initView() runs.
        mLayoutSpecialQuestion.setVisibility(View.GONE);
        mSwitchSetting.setChecked(true);
        
        mLayoutSpecialPrice.setEnabled(true);//可以选择定价均可接特殊疑难杂症
        // The final switch state comes from mIsChecked, which onFailure sets before calling
        // initView again.
        mSwitchSetting.setChecked(mIsChecked);//选中或不选中
        
        super.initView();
    }
    
    /**
     * Held in a field only so onDestroyView can cancel the update request; it stays null until the
     * first update is sent.
     */
    private HttpSyncHandler.OnResponseListener<Doctor> mUpdateListener;
    
    @Override
    protected void onSetSettingRequest(UpdateDoctorParam param) {
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).doctorUpdate(param, mUpdateListener = new HttpSyncHandler.OnResponseListener<Doctor>() {
            @Override
            public void onSuccess(ResponseResult<Doctor> result) {
                dismissDialog();
                // A positive ErrorCode counts as a failure even though the call returned, so it is
                // sent to onFailure and the switch is reverted the same way.
                if (result.ErrorCode > 0) {
                    onFailure(result);
                } else {
                    // On success the returned doctor replaces the locally saved copy.
                    LocalConfig.saveDoctor(result.mResultResponse);
                }
            }
            
            @Override
            public void onFailure(ResponseResult<Doctor> errorResult) {
                dismissDialog();
                // Inverts the switch so it goes back to its state before the update that failed,
                // with the listener off (as bindData does), so the revert sends no new update.
                mIsChecked = !mSwitchSetting.isChecked();
                mSwitchSetting.setOnCheckedChangeListener(null);
                initView();
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }
    
    public void onEventMainThread(PriceListFragment.PriceEvent event) {
        // Events are dropped while the parent fragment is not visible to the user, so an instance
        // that is off screen sends no price request.
        if (getParentFragment() != null && !getParentFragment().getUserVisibleHint()) {
            return;
        }
        // The event price is stored times 100, for example 30 becomes 3000; mSetPriceListener
        // divides by 100 again to redraw the label.
        mPrice = event.price * 100;
        
        
        String priceStr;
        // A price of zero shows the free text instead of a formatted amount.
        if (event.price == 0) {
            priceStr = getString(R.string.tip_free);
        } else {
            priceStr = getString(R.string.text_format_price, event.price);
        }
        mTvSpecialPrice.setText(priceStr);
        
        showLoadingDialog();
        // The request reuses the scaled price, this fragment's mPriceType and the locally saved
        // doctor id.
        DoctorRequestHandler.newInstance(getActivity()).setDcotorPrice(event.price * 100, mPriceType, LocalConfig.getDoctor().DoctorId, mSetPriceListener);
    }
    
    /**
     * One listener for every price request, created with the fragment so onDestroyView can cancel
     * it by reference.
     */
    private HttpSyncHandler.OnResponseListener<ResultParam> mSetPriceListener = new HttpSyncHandler.OnResponseListener<ResultParam>() {
        @Override
        public void onSuccess(ResponseResult<ResultParam> result) {
            dismissDialog();
            if (result.ErrorCode > 0) {
                onFailure(result);
            } else {
                showToast(result.ErrorMessage);
            }
        }
        
        @Override
        public void onFailure(ResponseResult<ResultParam> errorResult) {
            dismissDialog();
            ResultParam data = errorResult == null ? null : errorResult.mResultResponse;
            // The label is redrawn only when a body came back with ErrorCode 0. A positive code
            // passed on from onSuccess, for example 5, fails this test and shows the generic error
            // toast.
            if (data != null && errorResult.ErrorCode == 0) {
                showToast(errorResult.ErrorMessage);
                // Integer division undoes the scaling in onEventMainThread: mPrice 3000 gives 30.
                int price = mPrice / 100;
                String priceStr;
                if (price == 0) {
                    priceStr = getString(R.string.tip_free);
                } else {
                    priceStr = getString(R.string.text_format_price, price);
                }
                mTvSpecialPrice.setText(priceStr);
            } else {
                showToast(R.string.error_handle);
            }
        }
    };
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters and cancels the pending requests together, so no event or callback
        // reaches a destroyed view.
        EventBus.getDefault().unregister(this);
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(mSetPriceListener);
        if (mUpdateListener != null) {
            DoctorRequestHandler.newInstance(getActivity()).cancelRequest(mUpdateListener);
        }
    }
}
