/*
 * Base fragment that passes every OnUIUtilsListener call on to its host activity and sets the
 * activity title from the PARAM_TITLE argument. onAttach stores the host as the listener. Apart
 * from getDoctor, the forwarding methods therefore work only after the fragment is attached.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.Doctor;

/**
 * Fragment基类 </br> 统一进行一些操作
 */
public class BaseFragment extends Fragment implements OnUIUtilsListener
{
	/**
	 * onActivityCreated reads this argument key to set the title.
	 */
	public static final String PARAM_TITLE = "param_title";
	public static final String PARAM_SHOW_HOMEICON = "param_show_homeicon";
	
	private OnUIUtilsListener mOnUIUtilsListener;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Missing arguments or an empty title leave the activity title unchanged.
		String title = getArguments() == null ? null : getArguments().getString(PARAM_TITLE);
		if(!TextUtils.isEmpty(title)) {
			getActivity().setTitle(title);
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement OnUIUtilsListener is rejected with
		// IllegalArgumentException when the fragment attaches.
		if (activity instanceof OnUIUtilsListener) {
			this.mOnUIUtilsListener = (OnUIUtilsListener) activity;
		} else {
			throw new IllegalArgumentException("activity must be extends DoctorBaseActivity");
		}
	}
	

	@Override
	public DoctorRequestHandler getDoctorRequestHandler() {
		return mOnUIUtilsListener.getDoctorRequestHandler();
	}

	@Override
	public boolean isNetworkConnected() {
		return mOnUIUtilsListener.isNetworkConnected();
	}

	@Override
	public Doctor getDoctor() {
		// Before a listener is set, or while the fragment is being removed or is detached, the
		// doctor comes from the application instance instead of the host.
		if(mOnUIUtilsListener != null && !isRemoving() && !isDetached()){
			return mOnUIUtilsListener.getDoctor();
		}else{
			return SkinApplication.getInstance().getDoctor();
		}
		
	}
	
	@Override
	public void toOtherActivity(Class<?> cls) {
		mOnUIUtilsListener.toOtherActivity(cls);
	}

	@Override
	public void toOtherActivity(Class<?> cls, int requestCode) {
		mOnUIUtilsListener.toOtherActivity(cls, requestCode);
	}

	@Override
	public void showToast(int resId) {
		mOnUIUtilsListener.showToast(resId);
	}

	@Override
	public void showToast(String text) {
		mOnUIUtilsListener.showToast(text);
	}

	@Override
	public Dialog showLoadingDialog() {
		return mOnUIUtilsListener.showLoadingDialog();
	}

	@Override
	public void dismissDialog() {
		mOnUIUtilsListener.dismissDialog();
	}

    @Override
    public boolean isFastDoubleClick() {
        return mOnUIUtilsListener.isFastDoubleClick();
    }
}
