/*
 * Binds the six views of the price-setting layout to ServiceSettingPriceBaseFragment's fields on
 * ButterKnife.inject and nulls them on reset. Each lookup uses findRequiredView, so a layout
 * missing one of these ids fails at injection with the field name in the message. The fragment
 * injects in onCreateView and resets in onDestroyView, so the fields hold views only between those
 * two calls.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class ServiceSettingPriceBaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.ServiceSettingPriceBaseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvSwitchFlag, "field 'mTvSwitchFlag'");
    target.mTvSwitchFlag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvPriceFlag, "field 'mTvPriceFlag'");
    target.mTvPriceFlag = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout_special_question, "field 'mLayoutSpecialQuestion'");
    target.mLayoutSpecialQuestion = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.switch_setting, "field 'mSwitchSetting'");
    target.mSwitchSetting = (android.widget.ToggleButton) view;
    view = finder.findRequiredView(source, R.id.tv_special_price, "field 'mTvSpecialPrice'");
    target.mTvSpecialPrice = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.layout_special_price, "field 'mLayoutSpecialPrice'");
    target.mLayoutSpecialPrice = (android.view.ViewGroup) view;
  }
  /**
   * Sets every bound field back to null, including ones the fragment never reads.
   */
  public static void reset(com.welrenix.doctor.ui.ServiceSettingPriceBaseFragment target) {
    target.mTvSwitchFlag = null;
    target.mTvPriceFlag = null;
    target.mLayoutSpecialQuestion = null;
    target.mSwitchSetting = null;
    target.mTvSpecialPrice = null;
    target.mLayoutSpecialPrice = null;
  }
}
