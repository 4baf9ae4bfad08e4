/*
 * Finds RefuseReasonActivity's reason radio group, the free-text container, its input field and
 * the character counter by id in the given source and assigns each to the field it is named after;
 * reset sets all four back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class RefuseReasonActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.RefuseReasonActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rg_reson, "field 'mRgReson'");
    target.mRgReson = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.vgInput, "field 'mVgInput'");
    target.mVgInput = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvNumsInput, "field 'mTvNumsInput'");
    target.mTvNumsInput = (TextView) view;
  }

  public static void reset(com.welrenix.doctor.ui.RefuseReasonActivity target) {
    target.mRgReson = null;
    target.mVgInput = null;
    target.mEtInput = null;
    target.mTvNumsInput = null;
  }
}
