/*
 * Binds the three views of EditRemarkActivity. inject looks up each required view by its layout id
 * through the Finder and casts it into the matching field. reset sets the same fields back to
 * null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class EditRemarkActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.EditRemarkActivity target, Object source) {
    View view;
    // The description string names the field, so a missing view can be reported by field name
    // rather than only by id.
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'");
    target.mTvHospital = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_hospital_num, "field 'mEtHospitalNum'");
    target.mEtHospitalNum = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_del, "field 'mBtnDel'");
    target.mBtnDel = (Button) view;
  }

  public static void reset(com.welrenix.doctor.ui.EditRemarkActivity target) {
    target.mTvHospital = null;
    target.mEtHospitalNum = null;
    target.mBtnDel = null;
  }
}
