/*
 * Binds the three views of SettingGuideActivity by id and clears them again. inject casts the two
 * spacer views to TextView and the root to LinearLayout; reset sets all three fields to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class SettingGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.SettingGuideActivity target, Object source) {
    View view;
    // A missing id makes findRequiredView fail at once instead of leaving the field null.
    view = finder.findRequiredView(source, R.id.view_tran_top, "field 'mViewTranTop'");
    target.mViewTranTop = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_tran, "field 'mViewTran'");
    target.mViewTran = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mViewRoot = (LinearLayout) view;
  }

  public static void reset(com.welrenix.doctor.ui.SettingGuideActivity target) {
    target.mViewTranTop = null;
    target.mViewTran = null;
    target.mViewRoot = null;
  }
}
