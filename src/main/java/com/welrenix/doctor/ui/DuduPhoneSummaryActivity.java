/*
 * Single-fragment host whose back-press hook always returns true.
 */
package com.welrenix.doctor.ui;

public class DuduPhoneSummaryActivity extends SingleFragmentActivity {

    @Override
    protected boolean onPrePressBackBtn() {
        return true;
    }
}
