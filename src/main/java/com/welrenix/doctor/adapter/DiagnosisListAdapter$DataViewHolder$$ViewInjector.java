/*
 * Binds three views of a DataViewHolder from a source view through a ButterKnife finder: the
 * LinearLayout vg_data, the GridView recyclerView and the TextView tv_illness_detail. Each lookup
 * is required, and reset sets all three fields back to null.
 */
package com.welrenix.doctor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

/**
 * Class representing injections on a source class.
 */
public class DiagnosisListAdapter$DataViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiagnosisListAdapter.DataViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vg_data, "field 'mVgData'");
    target.mVgData = (android.widget.LinearLayout) view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    // The id recyclerView is cast to a GridView here, which matches the holder's field type.
    target.mRecyclerView = (android.widget.GridView) view;
    view = finder.findRequiredView(source, R.id.tv_illness_detail, "field 'mTvIllnessDetail'");
    target.mTvIllnessDetail = (android.widget.TextView) view;
  }

  public static void reset(DiagnosisListAdapter.DataViewHolder target) {
    target.mVgData = null;
    target.mRecyclerView = null;
    target.mTvIllnessDetail = null;
  }
}
