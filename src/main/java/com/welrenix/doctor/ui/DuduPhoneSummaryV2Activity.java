/*
 * Extends DoctorBaseActivity only to make onPrePressBackBtn return true.
 */
package com.welrenix.doctor.ui;

public class DuduPhoneSummaryV2Activity extends DoctorBaseActivity {
    @Override
    protected boolean onPrePressBackBtn() {
        return true;
    }
}
