/*
 * Shows a one-time guide screen for media recording that closes when its root view is tapped;
 * isShowed keeps the shown flag in LocalPublicConfig.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalPublicConfig;

public class MediaRecordGuideActivity extends BaseGuideActivity {

    public static void intent2Here(Context context) {
        Intent intent = new Intent(context, MediaRecordGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * The first call returns false and stores the class name as a marker under that same key, so
     * every later call returns true. Call it only when the guide will actually be shown.
     */
    public static boolean isShowed() {
        String key = MediaRecordGuideActivity.class.getName();
        if ("".equals(LocalPublicConfig.getString(key, ""))) {
            LocalPublicConfig.putString(key, key);
            return false;
        }
        return true;
    }

    /**
     * Left package-visible because the ViewInjector class assigns it directly.
     */
    @InjectView(R.id.view_root)
    LinearLayout mViewRoot;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediarecord_guide);
        // Must run after setContentView so that view_root exists to bind.
        ButterKnife.inject(this);

        mViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
