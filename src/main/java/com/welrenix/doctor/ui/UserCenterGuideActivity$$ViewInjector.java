/*
 * Binds the four views of the user-center guide screen to the matching fields of
 * UserCenterGuideActivity for ButterKnife, and clears those fields again on reset.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterGuideActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any of these ids fails here rather than leaving a
   * null field; the casts also fail if a view's type does not match its field.
   */
  public static void inject(ButterKnife.Finder finder, final UserCenterGuideActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'");
    target.mIvPhoto = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    target.mTvDoctorInfo = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital_info, "field 'mTvHospitalInfo'");
    target.mTvHospitalInfo = (android.widget.TextView) view;
  }

  /**
   * Nulls every field that inject set, so the activity holds no view references afterwards.
   */
  public static void reset(UserCenterGuideActivity target) {
    target.mIvPhoto = null;
    target.mTvStatus = null;
    target.mTvDoctorInfo = null;
    target.mTvHospitalInfo = null;
  }
}
