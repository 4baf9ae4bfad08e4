/*
 * Hosts the special-case price fragment and loads its starting data. onCreateView adds a
 * ServiceSettingPriceForSpecialFragment of type 1 under a fixed tag and requests the doctor's
 * prices, with this fragment as the listener. On success the child is found again by that tag,
 * given SpecialPrice and the saved IsAcceptSpecial flag, and then shown in place of the
 * load-status view. On failure the load-status view shows its fail state.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.PriceItem;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.LoadStatusView;

public class ServiceSettingQuestionFragment extends BaseFragment implements
		HttpSyncHandler.OnResponseListener<PriceItem> {

	@InjectView(R.id.view_loadstatus)
	LoadStatusView mViewLoadstatus;
	@InjectView(R.id.frag_container)
	FrameLayout mFragContainer;

	public static ServiceSettingQuestionFragment newInstance() {
		ServiceSettingQuestionFragment fragment = new ServiceSettingQuestionFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public ServiceSettingQuestionFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(
				R.layout.fragment_service_setting_question, container, false);

		// The tag given here must match the one used in getServiceSettingPriceFragment, which
		// looks the child up again when the price response arrives.
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.frag_container,
						ServiceSettingPriceForSpecialFragment
								.newInstance(1),
						"ServiceSettingPriceFragment").commit();

		// This fragment is the listener, so the response arrives in onSuccess or onFailure below;
		// onDestroyView cancels it.
		DoctorRequestHandler.newInstance(getActivity()).getDoctorPrice(
				LocalConfig.getDoctor().DoctorId, this);

		ButterKnife.inject(this, view);

		return view;
	}

	private ServiceSettingPriceForSpecialFragment getServiceSettingPriceFragment() {
		ServiceSettingPriceForSpecialFragment f = (ServiceSettingPriceForSpecialFragment) getChildFragmentManager()
				.findFragmentByTag("ServiceSettingPriceFragment");
		return f;
	}

	@Override
	public void onSuccess(ResponseResult<PriceItem> result) {
		if (result.ErrorCode > 0) {
			onFailure(result);
		} else {
			// SpecialPrice is cast to int before bindData. The switch is on only when the saved
			// doctor's IsAcceptSpecial equals 1.
			getServiceSettingPriceFragment().bindData((int) result.mResultResponse.SpecialPrice, LocalConfig.getDoctor().IsAcceptSpecial == 1);
			mFragContainer.setVisibility(View.VISIBLE);
			mViewLoadstatus.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFailure(ResponseResult<PriceItem> errorResult) {
		mViewLoadstatus.showFailStatus();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.reset(this);
		// Cancels the pending price request after the views are reset.
		DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
	}
}
