/*
 * Binds the tv_date TextView of a NoticeListAdapter date row into DateViewHolder, and reset clears
 * it again.
 */
package com.welrenix.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class NoticeListAdapter$DateViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.adapter.NoticeListAdapter.DateViewHolder target, Object source) {
    View view;
    // The field name passed here only labels the error findRequiredView reports if tv_date is
    // missing.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (TextView) view;
  }

  public static void reset(com.welrenix.doctor.adapter.NoticeListAdapter.DateViewHolder target) {
    target.mTvDate = null;
  }
}
