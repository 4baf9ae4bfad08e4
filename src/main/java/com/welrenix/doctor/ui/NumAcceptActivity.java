/*
 * Screen for one date string: intent2Here puts the date in the mDate extra, and onCreate builds a
 * NumAcceptFragment from it and uses the date as the title.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NumAcceptActivity extends DoctorBaseActivity {

    public static void intent2Here(Context mContext, String mDate) {
        Intent mIntent = new Intent(mContext,NumAcceptActivity.class);
        mIntent.putExtra("mDate",mDate);
        mContext.startActivity(mIntent);
    }
    String mDate;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDate = getIntent().getStringExtra("mDate");
        // The fragment is added only on first creation so a restored one is not duplicated, while
        // the title is set on every creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                                                    .add(android.R.id.content, NumAcceptFragment.newInstance(mDate))
                                                    .commit();
        }
        setTitle(mDate);
    }


}
