/*
 * Generated Butter Knife binder that finds six views in an inflated patient row and assigns them
 * to the fields of NewPatientManageFragment.ViewHolder. reset clears those same fields. The
 * ButterKnife.inject call in the ViewHolder constructor is what runs inject.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class NewPatientManageFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NewPatientManageFragment.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an id is missing, so the row
    // layout must contain every id. Each cast must also match the view type in that layout.
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead'");
    target.mIvUserHead = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_patient_name, "field 'mTvPatientName'");
    target.mTvPatientName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_patient_info, "field 'mLayoutPatientInfo'");
    target.mLayoutPatientInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.btn_action, "field 'mBtnAction'");
    target.mBtnAction = (Button) view;
    view = finder.findRequiredView(source, R.id.layout_question_list, "field 'mLayoutQuestionList'");
    target.mLayoutQuestionList = (LinearLayout) view;
  }

  /**
   * Nulls every field that inject set, so the holder no longer references the row's views.
   */
  public static void reset(NewPatientManageFragment.ViewHolder target) {
    target.mIvUserHead = null;
    target.mTvPatientName = null;
    target.mTvTime = null;
    target.mLayoutPatientInfo = null;
    target.mBtnAction = null;
    target.mLayoutQuestionList = null;
  }
}
