/*
 * Binds and unbinds the five views of one invited-request list row. inject looks up each view by
 * its layout id in source through the finder and casts it into the matching holder field. reset
 * nulls the same fields, so the holder stops referencing those views.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class InvitedRequestListActivityFragment$ViewHolder$$ViewInjector {
  /**
   * Each field name is passed along so that a missing required id can be reported by field. The
   * casts assume these ids are a TextView or a Button in the row layout.
   */
  public static void inject(ButterKnife.Finder finder, final InvitedRequestListActivityFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_request_status, "field 'mTvRequestStatus'");
    target.mTvRequestStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_clinic, "field 'mTvClinic'");
    target.mTvClinic = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_clinic_address, "field 'mTvClinicAddress'");
    target.mTvClinicAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price_str, "field 'mTvPriceStr'");
    target.mTvPriceStr = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_finish, "field 'mBtnFinish'");
    target.mBtnFinish = (Button) view;
  }

  public static void reset(InvitedRequestListActivityFragment.ViewHolder target) {
    target.mTvRequestStatus = null;
    target.mTvClinic = null;
    target.mTvClinicAddress = null;
    target.mTvPriceStr = null;
    target.mBtnFinish = null;
  }
}
