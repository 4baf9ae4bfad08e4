/*
 * Binds the four date labels of a clinic-date row holder from a source view, and clears them
 * again. Each lookup is required, so a row layout missing tv_month, tv_week, tv_day or tv_noon
 * fails during injection.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class DoctorDetailFragment$ClinicDateAdapter$CommentsViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.DoctorDetailFragment.ClinicDateAdapter.CommentsViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
    target.mTvMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_week, "field 'mTvWeek'");
    target.mTvWeek = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_day, "field 'mTvDay'");
    target.mTvDay = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_noon, "field 'mTvNoon'");
    target.mTvNoon = (TextView) view;
  }

  /**
   * Sets the same four labels back to null without touching any view.
   */
  public static void reset(com.welrenix.doctor.ui.DoctorDetailFragment.ClinicDateAdapter.CommentsViewHolder target) {
    target.mTvMonth = null;
    target.mTvWeek = null;
    target.mTvDay = null;
    target.mTvNoon = null;
  }
}
