/*
 * Binds EditFragment's mEtInput to the R.id.et_input view found in the given source, and sets it
 * back to null on reset. findRequiredView throws an error naming field mEtInput when that view is
 * absent.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class EditFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.EditFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
  }

  public static void reset(com.welrenix.doctor.ui.EditFragment target) {
    target.mEtInput = null;
  }
}
