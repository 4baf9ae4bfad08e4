/*
 * Shows a tip banner over the hosting Activity through the Crouton library and opens
 * BonusStoreActivity when tapped. Each call to show sets the text and builds a new Crouton, and
 * dismiss cancels the latest one.
 */
package com.welrenix.doctor.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.ui.BonusStoreActivity;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;

public class DoctorAddScoreTipView extends RelativeLayout {

	private TextView mTvText;
	private Crouton mCrouton;
	public DoctorAddScoreTipView(Context context) {
		super(context);
	}

	public DoctorAddScoreTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The click handler opens the store screen, closes the banner, then records the click
		// event.
		mTvText = (TextView) findViewById(R.id.tv_text);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getContext(), BonusStoreActivity.class);
				getContext().startActivity(intent);
				dismiss();
				UmengEventHandler.submitEvent(getContext(), "dr209");
			}
		});
	}
	
	public void dismiss()
	{
		// Does nothing if show has never been called.
		if (mCrouton != null) {
			mCrouton.cancel();
		}
	}

	public void show(String text)
	{
		// Null or empty text falls back to the tip_add_score string.
		if (TextUtils.isEmpty(text)){
			mTvText.setText(getResources().getString(R.string.tip_add_score));
		}else {
			mTvText.setText(text);
		}
		// Alpha 216 out of 255 makes the background about 85% opaque.
		getBackground().setAlpha(216);
		// The context must be an Activity or this cast throws; the banner stays up for 5000 ms.
		mCrouton = Crouton.make((Activity)getContext(),this);
		mCrouton.setConfiguration(new Configuration.Builder().setDuration(5000).build());
		mCrouton.setLifecycleCallback(new LifecycleCallback() {
			
			@Override
			public void onRemoved() {
			}
			
			@Override
			public void onDisplayed() {
			}
		});
		mCrouton.show();
	}
}
