/*
 * Binds the three LinearLayout fields of PatientManageGuideActivity to the views with matching ids
 * found through ButterKnife's Finder, casting each one. reset sets the same fields back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class PatientManageGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.PatientManageGuideActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so the
    // layout must contain all three views.
    view = finder.findRequiredView(source, R.id.view_scene_1, "field 'mViewScene1'");
    target.mViewScene1 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_scene_2, "field 'mViewScene2'");
    target.mViewScene2 = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mViewRoot = (LinearLayout) view;
  }

  public static void reset(com.welrenix.doctor.ui.PatientManageGuideActivity target) {
    target.mViewScene1 = null;
    target.mViewScene2 = null;
    target.mViewRoot = null;
  }
}
