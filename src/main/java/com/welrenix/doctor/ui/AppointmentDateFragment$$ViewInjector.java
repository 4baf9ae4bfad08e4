/*
 * Finds the required R.id.gridView view in the source through the Finder and assigns it to the
 * fragment's mGridView. reset sets that field back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class AppointmentDateFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AppointmentDateFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = (GridView) view;
  }

  public static void reset(AppointmentDateFragment target) {
    target.mGridView = null;
  }
}
