/*
 * Binds the three annotated view fields of ServiceSettingPriceFragment. inject looks each view up
 * by id through the given finder and casts it to the field's type, and reset clears the same
 * fields back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.Switch;

public class ServiceSettingPriceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ServiceSettingPriceFragment target, Object source) {
    View view;
    // The description string names the field in the error reported when the id is absent from
    // source.
    view = finder.findRequiredView(source, R.id.switch_setting, "field 'mSwitchSetting'");
    target.mSwitchSetting = (Switch) view;
    view = finder.findRequiredView(source, R.id.tv_special_price, "field 'mTvSpecialPrice'");
    target.mTvSpecialPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_special_price, "field 'mLayoutSpecialPrice'");
    target.mLayoutSpecialPrice = (ViewGroup) view;
  }

  /**
   * Clears the fields set by inject so the fragment keeps no view references.
   */
  public static void reset(ServiceSettingPriceFragment target) {
    target.mSwitchSetting = null;
    target.mTvSpecialPrice = null;
    target.mLayoutSpecialPrice = null;
  }
}
