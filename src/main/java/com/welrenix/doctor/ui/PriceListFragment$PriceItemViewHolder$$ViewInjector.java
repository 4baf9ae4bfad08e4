/*
 * Binds a price row's price TextView and its divider view to PriceItemViewHolder. findRequiredView
 * fails if either id is missing from the row, and reset() nulls both fields so the row views are
 * not kept alive.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

// Generated code from Butter Knife. Do not modify!
public class PriceListFragment$PriceItemViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.PriceListFragment.PriceItemViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvPrice, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
  }

  public static void reset(com.welrenix.doctor.ui.PriceListFragment.PriceItemViewHolder target) {
    target.mTvPrice = null;
    target.line = null;
  }
}
