/*
 * Binds the four text views of a reward list row into its ViewHolder by view id, and clears them
 * again in reset.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class RewardListFragment$RewardAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.RewardListFragment.RewardAdapter.ViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the given field description when the row lacks the id, so every
    // row layout must contain all four views.
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_month, "field 'mTvMonth'");
    target.mTvMonth = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_reward, "field 'mTvReward'");
    target.mTvReward = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
  }

  public static void reset(com.welrenix.doctor.ui.RewardListFragment.RewardAdapter.ViewHolder target) {
    target.mTvType = null;
    target.mTvMonth = null;
    target.mTvReward = null;
    target.mTvTime = null;
  }
}
