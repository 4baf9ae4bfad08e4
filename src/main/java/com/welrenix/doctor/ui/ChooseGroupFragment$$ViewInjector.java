/*
 * Binds ChooseGroupFragment's group ListView from the listview1 id into its field, and reset sets
 * that field back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class ChooseGroupFragment$$ViewInjector {
  /**
   * source is the view inflated in the fragment's onCreateView.
   */
  public static void inject(ButterKnife.Finder finder, final ChooseGroupFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listview1, "field 'mGroupListView'");
    target.mGroupListView = (ListView) view;
  }

  public static void reset(ChooseGroupFragment target) {
    target.mGroupListView = null;
  }
}
