/*
 * Hosts a NoticeListFragment. The title comes from the mTitle extra, or from the notice string
 * resource when that extra is empty. The list type comes from the view_type extra and defaults to
 * 28, which makes the fragment use NoticeListAdapter.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.welrenix.doctor.R;

public class NoticeListActivity extends DoctorBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        String mTitle = getIntent().getStringExtra("mTitle");
        if (TextUtils.isEmpty(mTitle)) {
            mTitle = getString(R.string.text_notice);
        }
        setTitle(mTitle);
        // The fragment is added only on first creation, so a restored fragment is not duplicated.
        if (savedInstanceState == null) {
            int type = getIntent().getIntExtra("view_type", 28);

            Bundle bundle = new Bundle();
            bundle.putInt("view_type", type);

            NoticeListFragment mListView = NoticeListFragment.newInstance(type, 0);

            // This bundle replaces the arguments set by newInstance. The fragment still gets
            // view_type, but the base class's RES_ID read falls back to 0.
            mListView.setArguments(bundle);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_data, mListView)
                    .commit();
        }
    }

}
