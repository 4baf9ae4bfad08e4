/*
 * Reuses PatientsFragment but shows the header the parent hides, titled for the patient tab and
 * without a back icon. It adds a more icon to the header's right action area, and a tap on that
 * area opens the parent's options popup.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.doctor.R;

public class PatientsOfHeaderViewFragment extends PatientsFragment {

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Runs after onCreateView, so the injected commonHeaderView is set and the parent has
		// already hidden it.
		super.onActivityCreated(savedInstanceState);
		init();
	}

	private void init() {
		commonHeaderView.setTitle(R.string.tab_main_patient);
		commonHeaderView.setVisibility(View.VISIBLE);
		commonHeaderView.mActionBarVgRight.setVisibility(View.VISIBLE);
		commonHeaderView.setBackIconVisible(View.GONE);
		ImageView imageView = new ImageView(getActivity());
		imageView.setImageResource(R.drawable.ic_more);
		commonHeaderView.mActionBarVgRight.addView(imageView);
		commonHeaderView.mActionBarVgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showOptionsWindow(v);
			}
		});
	}
}
