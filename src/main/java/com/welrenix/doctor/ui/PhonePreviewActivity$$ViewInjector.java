/*
 * Binds the eight view fields of PhonePreviewActivity to their layout ids through ButterKnife's
 * Finder, and wires clicks on the call button to target.callPatient(). Each lookup uses
 * findRequiredView, whose description string names the field, and method, in the error raised when
 * the id is not found. reset clears the same eight fields again.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class PhonePreviewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhonePreviewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_doctor_photo, "field 'mImgDoctorPhoto'");
    target.mImgDoctorPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    target.mTvDoctorInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_patient_photo, "field 'mImgPatientPhoto'");
    target.mImgPatientPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_patient_info, "field 'mTvPatientInfo'");
    target.mTvPatientInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tel, "field 'mTvTel'");
    target.mTvTel = (TextView) view;
    // One view serves both the field and the click binding, so its description names both.
    view = finder.findRequiredView(source, R.id.btn_call, "field 'mBtnCall' and method 'callPatient'");
    target.mBtnCall = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.callPatient();
        }
      });
    view = finder.findRequiredView(source, R.id.tv_call_status, "field 'mTvCallStatus'");
    target.mTvCallStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_tel_tip, "field 'mTvTelTip'");
    target.mTvTelTip = (TextView) view;
  }

  /**
   * Drops the view references so the target no longer holds them after unbinding.
   */
  public static void reset(PhonePreviewActivity target) {
    target.mImgDoctorPhoto = null;
    target.mTvDoctorInfo = null;
    target.mImgPatientPhoto = null;
    target.mTvPatientInfo = null;
    target.mTvTel = null;
    target.mBtnCall = null;
    target.mTvCallStatus = null;
    target.mTvTelTip = null;
  }
}
