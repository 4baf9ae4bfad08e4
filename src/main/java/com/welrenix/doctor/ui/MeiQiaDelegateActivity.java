/*
 * Forwards to the feedback screen: intent2Here starts this activity, and onCreate immediately
 * calls IntentUtils.toFeedBackActivity and finishes without showing a layout of its own.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.welrenix.doctor.utils.IntentUtils;

public class MeiQiaDelegateActivity extends DoctorBaseActivity {
	public static void intent2Here(Context context) {
		Intent intent = new Intent(context, MeiQiaDelegateActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IntentUtils.toFeedBackActivity(this);
		finish();
	}

}
