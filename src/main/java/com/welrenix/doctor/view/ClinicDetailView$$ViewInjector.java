/*
 * Fills each ClinicDetailView field with the view found under its layout id, casting the text ones
 * to TextView. reset nulls the same ten fields so the views are no longer referenced.
 */
package com.welrenix.doctor.view;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class ClinicDetailView$$ViewInjector {
  /**
   * findRequiredView fails with the quoted field description when an id is absent, so the layout
   * passed as source must contain all ten ids.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.view.ClinicDetailView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_clinic_address, "field 'mTvClinicAddress'");
    target.mTvClinicAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_ll_h, "field 'mVgLlH'");
    target.mVgLlH = view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price_hour, "field 'mTvPriceHour'");
    target.mTvPriceHour = (TextView) view;
    view = finder.findRequiredView(source, R.id.pb_money, "field 'mPbMoney'");
    target.mPbMoney = view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'mTvMoney'");
    target.mTvMoney = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_zizhi, "field 'mTvZizhi'");
    target.mTvZizhi = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_des_other, "field 'mVgDesOther'");
    target.mVgDesOther = view;
    view = finder.findRequiredView(source, R.id.tv_des_other, "field 'mTvDesOther'");
    target.mTvDesOther = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_condition, "field 'mVgCondition'");
    target.mVgCondition = view;
  }

  /**
   * Clears every injected field; the view must be injected again before bindData or
   * bindProgressBar touch them.
   */
  public static void reset(com.welrenix.doctor.view.ClinicDetailView target) {
    target.mTvClinicAddress = null;
    target.mVgLlH = null;
    target.mTvPrice = null;
    target.mTvPriceHour = null;
    target.mPbMoney = null;
    target.mTvMoney = null;
    target.mTvZizhi = null;
    target.mVgDesOther = null;
    target.mTvDesOther = null;
    target.mVgCondition = null;
  }
}
