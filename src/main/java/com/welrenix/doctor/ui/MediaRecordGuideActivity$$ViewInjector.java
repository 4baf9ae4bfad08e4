/*
 * Binds MediaRecordGuideActivity's mViewRoot field to the view_root view and clears it again on
 * reset.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class MediaRecordGuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MediaRecordGuideActivity target, Object source) {
    View view;
    // findRequiredView fails if view_root is absent from the layout, and the quoted field name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.view_root, "field 'mViewRoot'");
    target.mViewRoot = (LinearLayout) view;
  }

  public static void reset(MediaRecordGuideActivity target) {
    target.mViewRoot = null;
  }
}
