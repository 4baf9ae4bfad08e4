/*
 * Handles the signed-info response for MainActivity: when the result asks to be shown, it inflates
 * the activity's score tip view on first use and shows the message; failures are ignored.
 */
package com.welrenix.doctor.ui;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.SignedInfo;
import com.welrenix.doctor.view.DoctorAddScoreTipView;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

class SignedInfoListener implements HttpSyncHandler.OnResponseListener<SignedInfo> {
	final MainActivity activity;
	SignedInfoListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseResult<SignedInfo> result) {
		SignedInfo signedInfo = result.mResultResponse;
		if (signedInfo != null && signedInfo.IsShow) {
			// Inflated once and kept on the activity, so later responses reuse the same view.
			if (activity.mScoreTipView == null) {
				activity.mScoreTipView = (DoctorAddScoreTipView) activity.getLayoutInflater().inflate(R.layout.view_doctoraddscore_tip, null);
			}
			activity.mScoreTipView.show(signedInfo.Msg);
		}
	}

	@Override
	public void onFailure(ResponseResult<SignedInfo> errorResult) {
		
	}
}
