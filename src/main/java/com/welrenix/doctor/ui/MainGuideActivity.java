/*
 * Shows a one-time guide screen over the app: callers ask isShowed whether it appeared before,
 * then start it with intent2Here, and a tap anywhere on the root view closes it.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalPublicConfig;

public class MainGuideActivity extends BaseGuideActivity {
	
	public static void intent2Here(Context context) {
		Intent intent = new Intent(context, MainGuideActivity.class);
        context.startActivity(intent);
	}
	
    /**
     * Asking also marks it as shown: the first call stores the class name under that same key and
     * returns false, and every later call returns true.
     */
    public static boolean isShowed() {
        String key = MainGuideActivity.class.getName();
        String status = LocalPublicConfig.getString(key, "");
        if ("".equals(status)) {
            LocalPublicConfig.putString(key, key);
            return false;
        } else {
            return true;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mainguide);

		findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
