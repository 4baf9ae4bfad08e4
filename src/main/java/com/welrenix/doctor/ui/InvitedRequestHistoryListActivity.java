/*
 * Shows InvitedRequestListActivityFragment in history mode, created with newInstance(true), as the
 * activity's whole content under the history title.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;

import com.welrenix.doctor.R;

/**
 * 历史出诊邀请：已完成或已拒绝的邀请（InvitedRequestListActivityFragment 的历史模式）
 */
public class InvitedRequestHistoryListActivity extends DoctorBaseActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_old_invited_list);

        // After recreation the manager restores the fragment itself.
        if(savedInstanceState == null)
        {
            // Placed in android.R.id.content, the activity's root view, so no layout of its own is
            // inflated.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content,
                            InvitedRequestListActivityFragment.newInstance(true),
                            "InvitedRequestListActivityFragment")
                    .commit();
        }
    }
}
