/*
 * First step of the summary flow. It reuses the base fragment's view, labels the button with
 * btn_next and sets the step 1 hint. After the base commit handling, it asks the parent
 * DuduPhoneSummaryMgrFragment to show step 2, so it must be a child of that parent or the cast
 * fails.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.DuduOrder;

public class DuduPhoneSummaryStep1Fragment extends DuduPhoneSummaryBaseFragment {

    /**
     * Packs the order under param_dudu and the step number 1 under param_step.
     */
    public static DuduPhoneSummaryStep1Fragment newInstance(DuduOrder duduOrder) {
        DuduPhoneSummaryStep1Fragment fragment = new DuduPhoneSummaryStep1Fragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("param_dudu", duduOrder);
        bundle.putInt("param_step",1);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Set after super.onCreateView has built the view that shows these labels.
        uiHolder.setCommitBtnText(getString(R.string.btn_next));
        uiHolder.setEditHint(getString(R.string.hint_summary_step1));
        return view;
    }

    @Override
    protected void onCommitBtnClick(View v) {
        super.onCommitBtnClick(v);
        ((DuduPhoneSummaryMgrFragment)getParentFragment()).change2Fragment(2);
    }
}
