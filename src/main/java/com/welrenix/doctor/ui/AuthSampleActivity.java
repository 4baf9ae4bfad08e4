/*
 * Shows the certification sample screen. Tapping either sample image opens BrowsePhotoActivity on
 * the same two drawables, starting at index 0 for iv_sample1 and at index 1 for iv_sample2.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.View;

import com.welrenix.doctor.R;

public class AuthSampleActivity extends DoctorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auth_sample);

        // Shared by both click listeners, so the photo browser gets the same array and only the
        // start index differs.
        final int[] imgResArray = new int[]{R.drawable.ex_certificate, R.drawable.ex_badge};
        findViewById(R.id.iv_sample1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowsePhotoActivity.intent2Here(AuthSampleActivity.this, imgResArray, 0);
            }
        });
        findViewById(R.id.iv_sample2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BrowsePhotoActivity.intent2Here(AuthSampleActivity.this, imgResArray, 1);
            }
        });
    }
}
