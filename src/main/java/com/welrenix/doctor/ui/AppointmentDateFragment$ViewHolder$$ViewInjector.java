/*
 * Finds the three required views of a date grid cell (vg_item_root, tv_week and tv_day) in the
 * source through the Finder and casts them into the matching ViewHolder fields. reset sets all
 * three back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class AppointmentDateFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AppointmentDateFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vg_item_root, "field 'vgItemRoot'");
    target.vgItemRoot = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.tv_week, "field 'tvWeek'");
    target.tvWeek = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = (TextView) view;
  }

  public static void reset(AppointmentDateFragment.ViewHolder target) {
    target.vgItemRoot = null;
    target.tvWeek = null;
    target.tvDay = null;
  }
}
