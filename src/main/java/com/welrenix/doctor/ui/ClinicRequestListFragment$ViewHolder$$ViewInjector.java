/*
 * Generated binder for the clinic list row holder. It fills the holder's eight TextView fields
 * from a row view, and reset clears them again. A call to ButterKnife.inject on the holder arrives
 * here.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class ClinicRequestListFragment$ViewHolder$$ViewInjector {
  /**
   * Each view is looked up through the finder in the given row view and cast to TextView.
   * findRequiredView fails with the quoted field description when an id is missing, so every id
   * must exist in the row layout.
   */
  public static void inject(ButterKnife.Finder finder, final ClinicRequestListFragment.ViewHolder target, Object source) {
    View view = finder.findRequiredView(source, R.id.tv_clinic, "field 'mTvClinic'");
    target.mTvClinic = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'mTvDistance'");
    target.mTvDistance = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_clinic_address, "field 'mTvClinicAddress'");
    target.mTvClinicAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_dept, "field 'mTvDept'");
    target.mTvDept = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_level, "field 'mTvDoctorLevel'");
    target.mTvDoctorLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital_level, "field 'mTvHospitalLevel'");
    target.mTvHospitalLevel = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = (TextView) view;
  }

  /**
   * Drops the holder's references only; the views themselves are left as they are.
   */
  public static void reset(ClinicRequestListFragment.ViewHolder target) {
    target.mTvClinic = null;
    target.mTvDistance = null;
    target.mTvClinicAddress = null;
    target.mTvDept = null;
    target.mTvDoctorLevel = null;
    target.mTvHospitalLevel = null;
    target.mTvPrice = null;
    target.mTvInfo = null;
  }
}
