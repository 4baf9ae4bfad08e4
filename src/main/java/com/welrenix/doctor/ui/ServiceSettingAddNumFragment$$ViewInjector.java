/*
 * Binds the three views that ServiceSettingAddNumFragment reads (content container, load status
 * view and schedule grid) to its fields when ButterKnife.inject runs in onCreateView.
 * findRequiredView fails with the quoted field name if an id is missing from the inflated layout,
 * so the fragment never gets a null view here.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.LoadStatusView;

public class ServiceSettingAddNumFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.ServiceSettingAddNumFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.layout_content, "field 'mLayoutContent'");
    target.mLayoutContent = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.view_loadstatus, "field 'mViewLoadstatus'");
    target.mViewLoadstatus = (com.welrenix.library.view.LoadStatusView) view;
    view = finder.findRequiredView(source, R.id.gv_date, "field 'mGvDate'");
    target.mGvDate = (android.widget.GridView) view;
  }
  /**
   * Reached through ButterKnife.reset in the fragment's onDestroyView, so the fields are valid
   * only between view creation and view destruction.
   */
  public static void reset(com.welrenix.doctor.ui.ServiceSettingAddNumFragment target) {
    target.mLayoutContent = null;
    target.mViewLoadstatus = null;
    target.mGvDate = null;
  }
}
