/*
 * Binds VisitInsuranceActivity's name label, ID input and done button from the source by their
 * ids, casting each to its field's type. findRequiredView fails, naming the field, when an id is
 * missing.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class VisitInsuranceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final VisitInsuranceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'mTvUserName'");
    target.mTvUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_id_number, "field 'mEtIdNumber'");
    target.mEtIdNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone'");
    target.mBtnDone = (Button) view;
  }

  /**
   * Drops the three view references so the activity stops holding its views after they are gone.
   */
  public static void reset(VisitInsuranceActivity target) {
    target.mTvUserName = null;
    target.mEtIdNumber = null;
    target.mBtnDone = null;
  }
}
