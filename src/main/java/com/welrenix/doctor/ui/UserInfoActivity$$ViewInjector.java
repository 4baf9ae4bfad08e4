/*
 * Binds the twelve views of the doctor profile screen to UserInfoActivity's fields for
 * ButterKnife. inject looks up each view by id in the given source and stores it in the matching
 * field. The header image becomes a CircleImageView. The name, department, hospital, time,
 * specialty, profile and speech text each become a TextView. The four tappable rows become
 * RelativeLayouts. reset drops all twelve references.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout missing any id stops injection with an error naming the
   * field. After this returns, every annotated field of the target is non-null.
   */
  public static void inject(ButterKnife.Finder finder, final UserInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead'");
    target.mIvUserHead = (de.hdodenhof.circleimageview.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_department, "field 'mTvDepartment'");
    target.mTvDepartment = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'");
    target.mTvHospital = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_speciality, "field 'mTvSpeciality'");
    target.mTvSpeciality = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_profile, "field 'mTvProfile'");
    target.mTvProfile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_speech_info, "field 'mTvSpeechInfo'");
    target.mTvSpeechInfo = (android.widget.TextView) view;
    // The rows are cast to RelativeLayout, so the layout must declare these ids as RelativeLayouts
    // or the cast throws.
    view = finder.findRequiredView(source, R.id.layout_welcome_speech, "field 'mLayoutWelcomeSpeech'");
    target.mLayoutWelcomeSpeech = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_speciality, "field 'mLayoutSpeciality'");
    target.mLayoutSpeciality = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_profile, "field 'mLayoutProfile'");
    target.mLayoutProfile = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.view_basicinfo, "field 'mViewBasicinfo'");
    target.mViewBasicinfo = (android.widget.RelativeLayout) view;
  }

  /**
   * Clears the same twelve fields that inject assigns, leaving no view references in the activity.
   */
  public static void reset(UserInfoActivity target) {
    target.mIvUserHead = null;
    target.mTvName = null;
    target.mTvDepartment = null;
    target.mTvHospital = null;
    target.mTvTime = null;
    target.mTvSpeciality = null;
    target.mTvProfile = null;
    target.mTvSpeechInfo = null;
    target.mLayoutWelcomeSpeech = null;
    target.mLayoutSpeciality = null;
    target.mLayoutProfile = null;
    target.mViewBasicinfo = null;
  }
}
