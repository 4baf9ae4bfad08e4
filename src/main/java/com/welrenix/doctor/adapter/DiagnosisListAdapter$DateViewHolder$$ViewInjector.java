/*
 * Binds a DateViewHolder's views from a source view through a ButterKnife finder: three
 * FrameLayouts, vg_t, vg_c and vg_b, and the date TextView tv_date. Each is a required lookup, and
 * reset sets all four fields back to null.
 */
package com.welrenix.doctor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class DiagnosisListAdapter$DateViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DiagnosisListAdapter.DateViewHolder target, Object source) {
    View view;
    // Lookups run in field order, so a missing id fails at the first view that is absent.
    view = finder.findRequiredView(source, R.id.vg_t, "field 'mVgT'");
    target.mVgT = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.vg_c, "field 'mVgC'");
    target.mVgC = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.vg_b, "field 'mVgB'");
    target.mVgB = (android.widget.FrameLayout) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (android.widget.TextView) view;
  }

  public static void reset(DiagnosisListAdapter.DateViewHolder target) {
    target.mVgT = null;
    target.mVgC = null;
    target.mVgB = null;
    target.mTvDate = null;
  }
}
