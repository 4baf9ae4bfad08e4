/*
 * Opens a single DuduPhoneFragment for one question id passed through the intent, and offers a
 * helper that masks mobile numbers used as patient names.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welrenix.library.util.StringUtils;

public class DuduDoctorPhoneActivity extends DoctorBaseActivity {

    private int mQuestionId;

    public static void intent2Here(Context context, int questionId){
        Intent intent = new Intent(context, DuduDoctorPhoneActivity.class);
        intent.putExtra("mQuestionId", questionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing extra yields question id 0.
        mQuestionId = getIntent().getIntExtra("mQuestionId", 0);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(android.R.id.content, DuduPhoneFragment.newInstance(mQuestionId, true))
                    .commit();
        }
    }

    /**
     * Null or empty names, and names that StringUtils.isMobileNo does not accept, come back
     * unchanged. A matching name keeps its first three characters followed by three asterisks.
     */
    public static String getPatientName(String name) {
        String patientName = name;
        if (!TextUtils.isEmpty(name)) {
            if (StringUtils.isMobileNo(name)) {// mask a mobile number used as the name
                patientName = name.substring(0, 3) + "***";
            }
        }
        return patientName;
    }
}
