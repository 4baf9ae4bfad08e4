/*
 * Binds the fragment's RefreshListView field to the view with id listview, and fails during
 * injection if that view is absent. Reset sets the field back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.RefreshListView;

public class SearchPatientListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SearchPatientListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview, "field 'mListview'");
    target.mListview = (RefreshListView) view;
  }

  public static void reset(SearchPatientListFragment target) {
    target.mListview = null;
  }
}
