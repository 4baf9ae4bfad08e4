/*
 * Shows the doctor's patients that match a keyword as a paged list, loaded through
 * DoctorRequestHandler's search call. loadData sends a request starting at offset mStart. The
 * first successful reply builds the adapter, and later replies either append to it or, after a
 * flush event, replace its contents. Pulling up at the end of the list sets mStart to the loaded
 * count. An OnFlushPatientsListEvent posted on EventBus restarts loading from zero. onStop cancels
 * pending requests, and if no reply had built the adapter yet, onStart repeats the load.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.PatientInfoListAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.entity.SearchPatientResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.RefreshListView;

import de.greenrobot.event.EventBus;

public class SearchPatientListFragment extends BaseFragment implements
		HttpSyncHandler.OnResponseListener<SearchPatientResult>, AdapterView.OnItemClickListener {

	private static final String ARG_KEYWORD = "ARG_KEYWORD";

	@InjectView(R.id.listview)
	RefreshListView mListview;

	private PatientInfoListAdapter mListAdapter;
	private String mKeyword;
	/**
	 * Offset passed to the search request. It starts at zero, takes the adapter's count on
	 * pull-up, and goes back to zero on a flush event.
	 */
	private int mStart;
	public static class OnFlushPatientsListEvent{};
	/**
	 * Set by a flush event so that the next successful reply replaces the adapter's data instead
	 * of appending to it. It is cleared after every success.
	 */
	private boolean isResetPatientsList = false;
	/**
	 * True when the fragment stopped before any reply built the adapter, so onStart must issue the
	 * first load again.
	 */
	private boolean mReloadOnStart = false;

	public static SearchPatientListFragment newInstance(String keyword) {
		SearchPatientListFragment fragment = new SearchPatientListFragment();
		Bundle args = new Bundle();
		args.putString(ARG_KEYWORD, keyword);
		fragment.setArguments(args);
		return fragment;
	}

	public SearchPatientListFragment() {
	}

	
	 @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mKeyword = getArguments().getString(ARG_KEYWORD);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_search_patient_list,
				container, false);
		// EventBus rejects registering the same subscriber twice, hence the check before
		// registering.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		ButterKnife.inject(this, view);
		initViews();
		// Clears any reload flag left from an earlier stop, because the load below already covers
		// it.
		mReloadOnStart = false;
		loadData();
		return view;
	}

	private void initViews() {
		mListview.setVerticalScrollBarEnabled(false);
		mListview.setOnItemClickListener(this);
		// Pull-up stays disabled until onSuccess receives a first page of exactly 20 items.
		mListview.setMode(PullToRefreshBase.Mode.DISABLED);
		mListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
				// 上拉时从已加载的条数开始加载下一页
				mStart = mListAdapter.getCount();
				loadData();
			}

		});
	}

	private void loadData() {
		getDoctorRequestHandler().getSearchMyUsersListDoc(LocalConfig.getUserId(),
				mStart, mKeyword, this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mReloadOnStart && getView() != null) {
			mReloadOnStart = false;
			loadData();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
		// A stop before the first reply leaves mListAdapter null. Remembering that lets onStart
		// retry the load that cancelRequest just dropped.
		mReloadOnStart = mListAdapter == null;
	}

	public int getPatientCount() {
		return mListAdapter == null ? 0 : mListAdapter.getCount();
	}

	@Override
	public void onSuccess(ResponseResult<SearchPatientResult> result) {
		// Replies can arrive after the view is gone, so they are dropped before mListview is
		// touched.
		if(isRemoving() || isDetached() || getView() == null){
			return;
		}
		// A positive ErrorCode is handled as a failure even though the request itself completed.
		if (result.ErrorCode > 0) {
			onFailure(result);
		} else {
			if (mListAdapter == null) {
				mListAdapter = new PatientInfoListAdapter(getActivity(),
						result.mResultResponse.Data);
				mListview.setAdapter(mListAdapter);
				mListview.showDataStatus();
				if (mListAdapter.getCount() == 0) {
					if (TextUtils.isEmpty(mKeyword)) {
						mListview.showEmptyStatus(R.string.tip_empty_mypatient,
								R.drawable.ic_sad);
					} else {
						mListview.showEmptyStatus(R.string.tip_empty_search);
					}
				} else if (mListAdapter.getCount() == 20) {
					mListview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				}
			} else {
				if(isResetPatientsList){
					mListAdapter.addDataAfterClean(result.mResultResponse.Data);
				} else {
					mListAdapter.addDataOnly(result.mResultResponse.Data);
				}
				mListAdapter.notifyDataSetChanged();
			}
			// Ends the refresh indicator after both the first page and any later page.
			mListview.onRefreshComplete();
			if(isResetPatientsList){
			}
			isResetPatientsList = false;
		}
	}

	@Override
	public void onFailure(ResponseResult<SearchPatientResult> errorResult) {
		if(isRemoving() || isDetached() || getView() == null){
			return;
		}
		// Without an adapter nothing has been shown yet, so the whole list shows its failure
		// state. Otherwise only the refresh indicator is stopped and the loaded rows stay.
		if (mListAdapter == null) {
			mListview.showFailStatus();
		} else {
			mListview.onRefreshComplete();
		}
		ResultHandler.handleErrorMsg(errorResult);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// The click position is one ahead of the adapter index, so position 1 opens the adapter's
		// first patient.
		PatientInfo patientInfo = mListAdapter.getItem(position - 1);
		intent.putExtra("PARA_USER_ID", patientInfo);
		intent.setClass(getActivity(), MedicalRecordActivity.class);
		startActivity(intent);
		UmengEventHandler.submitEvent(getActivity(), "dr005");
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		ButterKnife.reset(this);
	}

	/**
	 * Delivered on the main thread while the fragment is registered, which is between onCreateView
	 * and onDestroyView. It resets paging so that the reply replaces the whole list.
	 */
	public void onEventMainThread(OnFlushPatientsListEvent event) {
		isResetPatientsList = true;
		mStart = 0;
		loadData();
	}
}
