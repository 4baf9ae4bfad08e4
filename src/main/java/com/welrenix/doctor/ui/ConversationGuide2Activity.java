/*
 * Full-screen guide page that closes on any tap of its root view. isShowed records, on its first
 * call, that the guide has been seen.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalPublicConfig;

public class ConversationGuide2Activity extends BaseGuideActivity {
    public static void intent2Here(Context context) {
        Intent intent = new Intent(context, ConversationGuide2Activity.class);
        context.startActivity(intent);
    }

    public static boolean isShowed() {
        String key = ConversationGuide2Activity.class.getName();
        // The first call stores the class name under that same key and returns false. Every later
        // call finds the value and returns true, so calling it marks the guide as shown.
        if ("".equals(LocalPublicConfig.getString(key, ""))) {
            LocalPublicConfig.putString(key, key);
            return false;
        } else {
            return true;
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversationguide2);

		findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
