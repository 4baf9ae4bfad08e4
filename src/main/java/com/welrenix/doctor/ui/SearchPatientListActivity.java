/*
 * Opens a screen that shows SearchPatientListFragment for a keyword. intent2Here passes the
 * keyword as the "mKeyword" extra, and onCreate reads it back and adds the fragment under the
 * content view.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class SearchPatientListActivity extends DoctorBaseActivity {
    private String mKeyword;
    public static void intent2Here(Context context, String keyword){
        Intent intent = new Intent(context, SearchPatientListActivity.class);
        intent.putExtra("mKeyword", keyword);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeyword = getIntent().getStringExtra("mKeyword");
        // Only a fresh start adds the fragment. On recreation the fragment manager restores the
        // one already added, so it is not added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content,
                            SearchPatientListFragment.newInstance(mKeyword)).commit();
        }
    }
}
