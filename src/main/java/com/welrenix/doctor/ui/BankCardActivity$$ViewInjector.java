/*
 * Copies views from the bank card layout into the matching fields of BankCardActivity, and clears
 * them again. inject looks up each of six ids through the Finder and casts each view to its
 * field's widget type; reset sets the same six fields to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class BankCardActivity$$ViewInjector {
  /**
   * Each lookup is required, so the Finder gets a field description to report when an id is
   * missing. The casts assume the layout declares exactly these widget types.
   */
  public static void inject(ButterKnife.Finder finder, final BankCardActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_user_name, "field 'mEtUserName'");
    target.mEtUserName = (EditText) view;
    view = finder.findRequiredView(source, R.id.iv_info, "field 'mIvInfo'");
    target.mIvInfo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.et_card_number, "field 'mEtCardNumber'");
    target.mEtCardNumber = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_done, "field 'mBtnDone'");
    target.mBtnDone = (Button) view;
    view = finder.findRequiredView(source, R.id.layout_input_info, "field 'mLayoutInputInfo'");
    target.mLayoutInputInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.layout_show_info, "field 'mLayoutShowInfo'");
    target.mLayoutShowInfo = (RelativeLayout) view;
  }

  public static void reset(BankCardActivity target) {
    target.mEtUserName = null;
    target.mIvInfo = null;
    target.mEtCardNumber = null;
    target.mBtnDone = null;
    target.mLayoutInputInfo = null;
    target.mLayoutShowInfo = null;
  }
}
