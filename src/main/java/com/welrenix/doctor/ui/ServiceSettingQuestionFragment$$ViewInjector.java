/*
 * Binds the load-status view and the fragment container of ServiceSettingQuestionFragment by id,
 * and clears them again. inject looks up each view with findRequiredView and casts it to the
 * field's type; reset sets both fields to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.LoadStatusView;

public class ServiceSettingQuestionFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.ServiceSettingQuestionFragment target, Object source) {
    View view;
    // The quoted field name is only the description ButterKnife uses when it reports a required
    // view that is missing.
    view = finder.findRequiredView(source, R.id.view_loadstatus, "field 'mViewLoadstatus'");
    target.mViewLoadstatus = (LoadStatusView) view;
    view = finder.findRequiredView(source, R.id.frag_container, "field 'mFragContainer'");
    target.mFragContainer = (FrameLayout) view;
  }

  public static void reset(com.welrenix.doctor.ui.ServiceSettingQuestionFragment target) {
    target.mViewLoadstatus = null;
    target.mFragContainer = null;
  }
}
