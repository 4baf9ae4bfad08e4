/*
 * Binds SpecialtyEdit2Activity's mEtInput field to the et_input view through ButterKnife's Finder,
 * and reset clears that reference again.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class SpecialtyEdit2Activity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.SpecialtyEdit2Activity target, Object source) {
    View view;
    // The description string names the field in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
  }

  public static void reset(com.welrenix.doctor.ui.SpecialtyEdit2Activity target) {
    target.mEtInput = null;
  }
}
