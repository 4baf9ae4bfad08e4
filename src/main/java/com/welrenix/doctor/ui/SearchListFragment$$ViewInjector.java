/*
 * Binds SearchListFragment's search view and list view by id through ButterKnife's Finder, casting
 * each to its field's type. reset sets both fields back to null, and SearchListFragment calls
 * ButterKnife.reset in onDestroyView.
 */
package com.welrenix.doctor.ui;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.SearcheView;

public class SearchListFragment$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, SearchListFragment target, Object source)
  {
    target.mSearchView = ((SearcheView)finder.findRequiredView(source, R.id.searchView, "field 'mSearchView'"));
    target.mListView = ((ListView)finder.findRequiredView(source, R.id.listView, "field 'mListView'"));
  }

  public static void reset(SearchListFragment target)
  {
    target.mSearchView = null;
    target.mListView = null;
  }
}
