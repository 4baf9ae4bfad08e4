/*
 * Deprecated list fragment that shows a diagnosis list under a header, with action buttons below
 * it. Its overrides give BaseListFragment the list view, the adapter, the request and the
 * post-processing of loaded data, and they add the header and an empty-state row. onCreateView_
 * inflates the data-bound layout, injects views with ButterKnife and ends the refresh indicator.
 * EventHandler is bound into the layout, the header and the popup. It opens other fragments in
 * SingleFragmentActivity and toggles a small popup above the more button.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter2;
import com.welrenix.doctor.adapter.DiagnosisListAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.databinding.FirstDiagnosisDetailBinding;
import com.welrenix.doctor.databinding.IllnessCaseDetailBinding;
import com.welrenix.doctor.databinding.PopIllnessMoreBinding;
import com.welrenix.doctor.entity.DiagnosisList;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.ui.base.BaseListFragment;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.UIUtils;
import com.welrenix.library.view.RefreshListView;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class IllnessCaseDetailFragment extends BaseListFragment<DiagnosisList> {
    /**
     * Popup for the more button; built on first use and reused afterwards.
     */
    PopupWindow more;

    @InjectView(R.id.listview)
    RefreshListView mListview;
    @InjectView(R.id.tv_to_phone)
    TextView mTvToPhone;
    @InjectView(R.id.tv_to_diagnosis)
    TextView mTvToDiagnosis;
    @InjectView(R.id.tv_to_more)
    TextView mTvToMore;
    @InjectView(R.id.vg_to_more)
    LinearLayout mVgToMore;
    @InjectView(R.id.vg_operation)
    LinearLayout mVgOperation;

    private void init() {
    	mListview.onRefreshComplete();
	}
    
    @Override
    protected void addListViewHeader(RefreshListView listView) {
        FirstDiagnosisDetailBinding mHeaderBinding = FirstDiagnosisDetailBinding.inflate(LayoutInflater.from(getActivity()), null, false);
        mHeaderBinding.setEvent(new EventHandler());
        View header = mHeaderBinding.getRoot();
        listView.addHeaderView(header);
    }

    @Override
    public View onCreateView_(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IllnessCaseDetailBinding mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_illness_case_detail, container, false);
        rootView = mBinding.getRoot();
        mBinding.setEvent(new EventHandler());
        // Injection must run before init, which reads mListview.
        ButterKnife.inject(this, rootView);

        init();
        return rootView;
    }

    @Override
    public RefreshListView getRefreshListView(View rootView) {
        return mListview;
    }

    @Override
    public BaseAdapter2 getAdapter() {
        // Returns the stored adapter when there is one, otherwise a new empty
        // DiagnosisListAdapter.
        return adapter == null ? new DiagnosisListAdapter<DiagnosisList>(getActivity(), new ArrayList<DiagnosisList>(), -1) : adapter;
    }

    @Override
    public void requestData(DoctorRequestHandler handler, HttpSyncHandler.OnResponseListener<ArrayList<DiagnosisList>> listener) {
        handler.TTT(0, getDoctor().DoctorId, LocalConfig.getDepId(),
                28, LocalConfig.getDoctorLevel(), 20, 0, listener);
    }
    
    @Override
    protected List<DiagnosisList> dealData(List<DiagnosisList> data){
    	// Copies CreateTime into time for each item; null or empty data goes to the superclass
    	// instead.
    	if(data != null && !data.isEmpty()){
    		for (DiagnosisList diagnosisList:data) {
                diagnosisList.time = diagnosisList.CreateTime;
            }
    	}else{
    		data = super.dealData(data);
    	}
    	return data;
    }
    
    @Override
    public void showEmptyStatus() {
    	// Instead of an empty view, the adapter gets one placeholder DiagnosisList whose time is
    	// -1L.
    	List<DiagnosisList> ll = new ArrayList<DiagnosisList>();
    	DiagnosisList e = new DiagnosisList();
    	e.time = -1L;
    	ll.add(e);
        getAdapter().addDataOnly(ll);
        getAdapter().notifyDataSetChanged();
    }
    /**
     * Left empty, so nothing more happens when there is no data or the request fails.
     */
    @Override
    protected void onNoDataOrFailure(int state) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The reset clears the injected fields after the superclass has torn the view down.
        ButterKnife.reset(this);
    }


    /**
     * Each method takes the clicked View so that data binding can call it as a click handler.
     */
    public class EventHandler {
        public void toFirstDiagnosisDetail(View view) {
            // SingleFragmentActivity receives the fragment class name in the class_fragment extra.
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("class_fragment", FirstDiagnosisFragment.class.getName());
            IllnessCaseDetailFragment.this.startActivity(intent);
        }

        public void eventToFreenCall(View view) {
        }

        public void eventToAddDiagnosis(View view) {
            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
            intent.putExtra("class_fragment", AddIllnessCaseFragment.class.getName());
            IllnessCaseDetailFragment.this.startActivity(intent);
        }

        public void eventToMore(View view) {
            // The first tap builds and shows the popup, a tap while it is showing dismisses it,
            // and any later tap shows it again.
            boolean isShow = true;
            if (more == null) {
                PopIllnessMoreBinding mBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.popup_illness_more, null, false);
                mBinding.setEvent(new EventHandler());

                more = new PopupWindow(mBinding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The popup is 10dp narrower than mVgToMore and 100dp tall.
                more.setWidth(mVgToMore.getWidth() - UIUtils.dip2Px(getActivity(), 10));
                more.setHeight(UIUtils.dip2Px(getActivity(), 100));
                more.setFocusable(true);
                more.setOutsideTouchable(true);
                more.setClippingEnabled(true);
                // A background drawable is set together with outside-touch, so that taps outside
                // the popup can dismiss it.
                more.setBackgroundDrawable(new BitmapDrawable());
            } else if (more.isShowing()) {
                more.dismiss();
                isShow = false;
            }
            if (isShow) {
                Logger.e("DEBUG", more.getWidth() + " , " + more.getHeight());
                int[] location = new int[2];
                mVgToMore.getLocationOnScreen(location);
                // Centers the popup over mVgToMore: a 300px container and a 280px popup give dx =
                // 10, and y puts the popup's bottom 3dp above the container's top.
                int dx = (mVgToMore.getWidth() - more.getWidth()) / 2;
                more.showAtLocation(mVgToMore, Gravity.NO_GRAVITY, location[0] + dx, location[1] - more.getHeight() - UIUtils.dip2Px(getActivity(), 3));
            }
        }

        public void eventToNotification(View view) {
            // Closes the popup only if it exists and is showing.
            if (more != null && more.isShowing()) {
                more.dismiss();
            }
        }

        public void eventToGroup(View view) {
            if (more != null && more.isShowing()) {
                more.dismiss();
            }
        }
    }

}
