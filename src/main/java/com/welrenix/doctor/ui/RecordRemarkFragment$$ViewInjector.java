/*
 * Finds RecordRemarkFragment's input field and character counter by id in the given source and
 * assigns them to its fields; reset sets both back to null once the fragment's view is destroyed.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class RecordRemarkFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.RecordRemarkFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_input, "field 'mEtInput'");
    target.mEtInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.tvInputCount, "field 'mTvInputCount'");
    target.mTvInputCount = (TextView) view;
  }

  public static void reset(com.welrenix.doctor.ui.RecordRemarkFragment target) {
    target.mEtInput = null;
    target.mTvInputCount = null;
  }
}
