/*
 * Binds the five view fields of MyBankCardActivity from its inflated layout and clears them again;
 * inject has to run after the content view is set, because every lookup requires its view to be
 * present.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class MyBankCardActivity$$ViewInjector {
  /**
   * Looks up each view by id through the finder from source, casts it to the field's declared type
   * and stores it. The quoted text names the field for the finder's error reporting.
   */
  public static void inject(ButterKnife.Finder finder, final MyBankCardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_input_info, "field 'mLayoutInputInfo'");
    target.mLayoutInputInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_bank_name, "field 'mTvBankName'");
    target.mTvBankName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_card_number, "field 'mTvCardNumber'");
    target.mTvCardNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_invisible_number, "field 'mTvInvisibleNumber'");
    target.mTvInvisibleNumber = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_show_info, "field 'mLayoutShowInfo'");
    target.mLayoutShowInfo = (RelativeLayout) view;
  }

  /**
   * Nulls every bound field so the activity no longer holds its views.
   */
  public static void reset(MyBankCardActivity target) {
    target.mLayoutInputInfo = null;
    target.mTvBankName = null;
    target.mTvCardNumber = null;
    target.mTvInvisibleNumber = null;
    target.mLayoutShowInfo = null;
  }
}
