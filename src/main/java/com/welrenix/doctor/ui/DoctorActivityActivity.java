package com.welrenix.doctor.ui;

import android.os.Bundle;

import com.welrenix.doctor.R;

/**
 * 活动中心: 活动列表 DoctorActivityFragment
 */
public class DoctorActivityActivity extends DoctorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setTitle(R.string.title_activity_center);
        // After recreation the fragment manager restores the list itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_data, new DoctorActivityFragment())
                    .commit();
        }
    }
}
