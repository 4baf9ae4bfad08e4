/*
 * Binds PriceListFragment's mListView to the layout's R.id.listView view, and reset() clears that
 * reference when the fragment's views are torn down.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

// Generated code from Butter Knife. Do not modify!
public class PriceListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.PriceListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.welrenix.doctor.ui.PriceListFragment target) {
    target.mListView = null;
  }
}
