/*
 * Binds the single TextView with id tv_show from a source view into a ViewHolder's mTvShow field
 * through a ButterKnife finder, and reset sets that field back to null.
 */
package com.welrenix.doctor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

/**
 * Class representing injections on a source class.
 */
public class AddressEtcObservableAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddressEtcObservableAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_show, "field 'mTvShow'");
    target.mTvShow = (android.widget.TextView) view;
  }

  public static void reset(AddressEtcObservableAdapter.ViewHolder target) {
    target.mTvShow = null;
  }
}
