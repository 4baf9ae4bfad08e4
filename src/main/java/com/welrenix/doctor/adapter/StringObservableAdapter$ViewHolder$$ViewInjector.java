/*
 * Fills the string-list holder's text field: inject finds the view with id tv_show in the source
 * and casts it to TextView, and reset sets it back to null.
 */
package com.welrenix.doctor.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class StringObservableAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final StringObservableAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_show, "field 'mTvShow'");
    target.mTvShow = (TextView) view;
  }

  public static void reset(StringObservableAdapter.ViewHolder target) {
    target.mTvShow = null;
  }
}
