/*
 * Binds an EvaluateListV2Adapter ViewHolder's three TextViews, tv_name, tv_date and tv_con, from a
 * source view through a ButterKnife finder, each as a required lookup. reset sets all three fields
 * back to null.
 */
package com.welrenix.doctor.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

/**
 * Class representing injections on a source class.
 */
public class EvaluateListV2Adapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final EvaluateListV2Adapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (android.widget.TextView) view;
    // tv_con is where the adapter shows the comment text or its fallback level string.
    view = finder.findRequiredView(source, R.id.tv_con, "field 'mTvCon'");
    target.mTvCon = (android.widget.TextView) view;
  }

  public static void reset(EvaluateListV2Adapter.ViewHolder target) {
    target.mTvName = null;
    target.mTvDate = null;
    target.mTvCon = null;
  }
}
