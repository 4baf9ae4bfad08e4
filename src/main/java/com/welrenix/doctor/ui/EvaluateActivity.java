/*
 * Hosts an EvaluateListFragment created with list type 0 in the realtabcontent container. It
 * overrides back handling to open MainActivity with argument 3 instead of the default back
 * behaviour.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;

import com.welrenix.doctor.R;

public class EvaluateActivity extends DoctorBaseActivity {
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_evluate);
        EvaluateListFragment fragment = EvaluateListFragment.newInstance(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.realtabcontent, fragment).commit();
    }

    @Override
    protected boolean onPrePressBackBtn() {
        MainActivity.intent2Here(this, 3);
        return true;
    }
}
