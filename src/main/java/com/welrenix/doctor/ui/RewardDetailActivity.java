/*
 * Shows the reward history list by placing a new RewardListFragment into the shared fragment
 * container each time the activity is created.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;

import com.welrenix.doctor.R;

/**
 * 奖励历史记录列表
 */
public class RewardDetailActivity extends DoctorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        RewardListFragment fragment = RewardListFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_data, fragment).commit();
    }
}
