/*
 * Hosts a PrescriptionFragment over the whole content area, passing it the prescription and
 * question ids from the intent, each 0 when missing.
 */
package com.welrenix.doctor.ui;

import android.net.Uri;
import android.os.Bundle;

import com.welrenix.doctor.R;

public class PrescriptionDetailActivity extends DoctorBaseActivity implements PrescriptionFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_prescription);
        int PrescriptionId = getIntent().getIntExtra("PARA_PRESCRIPTION_ID",0);
        int QuestionId = getIntent().getIntExtra("question_id",0);
        // Adding only on first creation avoids a second copy, since after recreation the fragment
        // manager restores the one already added.
        if (savedInstanceState == null) {
            PrescriptionFragment prescriptionFragment = PrescriptionFragment.newInstance(PrescriptionId, QuestionId);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, prescriptionFragment)
                    .commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
    }
}
