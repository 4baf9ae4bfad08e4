/*
 * Binds InvitedDocInfoActivity's five form views by id from the given source: name, phone,
 * agreement checkbox, agreement text and done button. Each view is cast to its field type, and
 * reset sets all five back to null. Each description string names the field for the error raised
 * when a required view is missing.
 */
package com.welrenix.doctor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class InvitedDocInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.InvitedDocInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'mEtUserName'");
    target.mEtUserName = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.et_phone_number, "field 'mEtPhoneNumber'");
    target.mEtPhoneNumber = (android.widget.EditText) view;
    view = finder.findRequiredView(source, R.id.cb_agreement, "field 'mCbAgreement'");
    target.mCbAgreement = (android.widget.CheckBox) view;
    view = finder.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement'");
    target.mTvAgreement = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone'");
    target.mBtnDone = (android.widget.Button) view;
  }

  /**
   * Clears the same five fields that inject sets.
   */
  public static void reset(com.welrenix.doctor.ui.InvitedDocInfoActivity target) {
    target.mEtUserName = null;
    target.mEtPhoneNumber = null;
    target.mCbAgreement = null;
    target.mTvAgreement = null;
    target.mBtnDone = null;
  }
}
