/*
 * Fills a list row holder's single text field from the row view by id, and reset sets it back to
 * null. The holder's constructor triggers the inject through ButterKnife.
 */
package com.welrenix.doctor.ui;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class SearchListFragment$ViewHolder$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, SearchListFragment.ViewHolder target, Object source)
  {
    target.showTextView = ((TextView)finder.findRequiredView(source, R.id.tv_hospital, "field 'showTextView'"));
  }

  public static void reset(SearchListFragment.ViewHolder target)
  {
    target.showTextView = null;
  }
}
