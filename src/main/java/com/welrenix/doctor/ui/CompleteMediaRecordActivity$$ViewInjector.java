/*
 * Generated binder for the media record screen. inject looks up nine views by id in the given
 * source and casts each one to its field's type, and reset sets the same nine fields to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.HoriListView;

public class CompleteMediaRecordActivity$$ViewInjector {
  /**
   * Every id must be present in the activity layout. findRequiredView fails with the quoted field
   * description when an id is missing, and a view of another class fails the cast.
   */
  public static void inject(ButterKnife.Finder finder, final CompleteMediaRecordActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.et_content, "field 'mEtContent'");
    target.mEtContent = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_input, "field 'mTvInput'");
    target.mTvInput = (TextView) view;
    view = finder.findRequiredView(source, R.id.horizontal_listview, "field 'mHorizontalListview'");
    target.mHorizontalListview = (HoriListView) view;
    view = finder.findRequiredView(source, R.id.tv_diagnosis, "field 'mTvDiagnosis'");
    target.mTvDiagnosis = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_check, "field 'mTvCheck'");
    target.mTvCheck = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_medicine, "field 'mTvMedicine'");
    target.mTvMedicine = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_gender, "field 'mTvGender'");
    target.mTvGender = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_age, "field 'mTvAge'");
    target.mTvAge = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_group_send_tip, "field 'mTvGroupSendTip'");
    target.mTvGroupSendTip = (TextView) view;
  }

  /**
   * Clears references only, so the fields are unusable until inject runs again.
   */
  public static void reset(CompleteMediaRecordActivity target) {
    target.mEtContent = null;
    target.mTvInput = null;
    target.mHorizontalListview = null;
    target.mTvDiagnosis = null;
    target.mTvCheck = null;
    target.mTvMedicine = null;
    target.mTvGender = null;
    target.mTvAge = null;
    target.mTvGroupSendTip = null;
  }
}
