/*
 * Binds the dialog fragment's seven view fields to views looked up by id in the given source, and
 * clears them again. inject must run after the layout is inflated and before any field is used;
 * reset undoes it.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class AddNumDialogFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails with the quoted field name if the id is missing from source,
   * so a layout that lacks any of these ids stops the injection.
   */
  public static void inject(ButterKnife.Finder finder, AddNumDialogFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_comment, "field 'mEtComment'");
    target.mEtComment = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit'");
    target.mBtnSubmit = (Button) view;
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'");
    target.mTvHospital = (TextView) view;
  }

  public static void reset(AddNumDialogFragment target) {
    target.mTvTime = null;
    target.mTvAddress = null;
    target.mEtComment = null;
    target.mBtnCancel = null;
    target.mBtnSubmit = null;
    target.mEtAddress = null;
    target.mTvHospital = null;
  }
}
