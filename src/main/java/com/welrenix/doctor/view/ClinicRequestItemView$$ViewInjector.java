/*
 * Binds the nine ClinicRequestItemView fields to the views with matching layout ids, all cast to
 * TextView, and reset sets them back to null.
 */
package com.welrenix.doctor.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class ClinicRequestItemView$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description if any id is missing from source, so
   * the item layout must contain all nine.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.view.ClinicRequestItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_clinic, "field 'mTvClinic'");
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
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price_hour, "field 'mTvPriceHour'");
    target.mTvPriceHour = (TextView) view;
  }

  /**
   * Drops every view reference; bindData must not run again until inject has refilled them.
   */
  public static void reset(com.welrenix.doctor.view.ClinicRequestItemView target) {
    target.mTvClinic = null;
    target.mTvDistance = null;
    target.mTvClinicAddress = null;
    target.mTvDept = null;
    target.mTvDoctorLevel = null;
    target.mTvHospitalLevel = null;
    target.mTvInfo = null;
    target.mTvPrice = null;
    target.mTvPriceHour = null;
  }
}
