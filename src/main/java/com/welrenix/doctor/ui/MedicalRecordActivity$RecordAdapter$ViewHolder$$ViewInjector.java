/*
 * Binds the seven views of one medical-record list row into a ViewHolder's fields and clears them
 * again. It is used through ButterKnife.inject when a holder is built, and reset drops the same
 * references.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class MedicalRecordActivity$RecordAdapter$ViewHolder$$ViewInjector
{
  /**
   * Each lookup is required, so ButterKnife fails with the quoted field name if the row layout
   * lacks that id; every lookup except the line view is then cast to TextView.
   */
  public static void inject(ButterKnife.Finder finder, final MedicalRecordActivity.RecordAdapter.ViewHolder target, Object source)
  {
    View view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = view;
    view = finder.findRequiredView(source, R.id.iv_flag, "field 'mImgFlag'");
    target.mImgFlag = (TextView)view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = (TextView)view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = (TextView)view;
    view = finder.findRequiredView(source, R.id.tv_diagnosis, "field 'mTvDiagnosis'");
    target.mTvDiagnosis = (TextView)view;
    view = finder.findRequiredView(source, R.id.tv_prescription_tip, "field 'mTvPrescriptionTip'");
    target.mTvPrescriptionTip = (TextView)view;
    view = finder.findRequiredView(source, R.id.tv_prescription, "field 'mTvPrescription'");
    target.mTvPrescription = (TextView)view;
  }

  /**
   * Nulls the same seven fields that inject sets, so the holder stops referencing the row's views.
   */
  public static void reset(MedicalRecordActivity.RecordAdapter.ViewHolder target)
  {
    target.mLine = null;
    target.mImgFlag = null;
    target.mTvType = null;
    target.mTvInfo = null;
    target.mTvDiagnosis = null;
    target.mTvPrescriptionTip = null;
    target.mTvPrescription = null;
  }
}
