/*
 * A guide overlay whose two spacer views are sized from the intent extras mTop and mHeight, so
 * their heights can match a position passed by the caller. Any tap on the root closes it. isShowed
 * keeps a one-time flag in LocalPublicConfig.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalPublicConfig;

public class SettingGuideActivity extends BaseGuideActivity implements View.OnClickListener{
	
	@InjectView(R.id.view_tran_top)
	TextView mViewTranTop;
	@InjectView(R.id.view_tran)
	TextView mViewTran;
	@InjectView(R.id.view_root)
	LinearLayout mViewRoot;
	
	int mTop;
	int mHeight;
	
	/**
	 * Has a side effect: the first call stores the class name under itself and returns false;
	 * every later call finds a non-empty value and returns true.
	 */
	public static boolean isShowed() {
		String key = SettingGuideActivity.class.getName();
		String value = LocalPublicConfig.getString(key, "");
		if ("".equals(value)) {
			LocalPublicConfig.putString(key, key);
			return false;
		} else {
			return true;
		}
	}

	public static void intent2Here(Context context, int top, int height) {
		Intent intent = new Intent(context, SettingGuideActivity.class);
		intent.putExtra("mTop", top);
		intent.putExtra("mHeight", height);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settingguide);
		ButterKnife.inject(this);
		mTop = getIntent().getIntExtra("mTop", 0);
		// Missing extras default to 0, which gives the spacers zero height.
		mHeight = getIntent().getIntExtra("mHeight", 0);

		// The top spacer takes the height passed as top and the second one the height passed as
		// height.
		mViewTranTop.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mTop));
		mViewTran.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, mHeight));
		mViewRoot.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
