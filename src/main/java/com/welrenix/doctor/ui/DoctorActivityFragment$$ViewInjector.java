package com.welrenix.doctor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.RefreshListView;

/**
 * Binds mListview. findRequiredView fails if the layout lacks R.id.listview.
 */
public class DoctorActivityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DoctorActivityFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = (RefreshListView) view;
  }

  public static void reset(DoctorActivityFragment target) {
    target.mListview = null;
  }
}
