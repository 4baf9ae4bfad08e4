/*
 * Fills one GridDataViewHolder from a freshly inflated grid cell: the clickable container, four
 * border views, the status text and the status image. The holder's constructor calls
 * ButterKnife.inject with the cell root, so this runs once per inflated cell, not on every rebind
 * in getView. Every lookup is required, so a cell layout lacking any of these ids fails at
 * inflation rather than later while binding.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class ServiceSettingAddNumFragment$GridDataViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.ServiceSettingAddNumFragment.GridDataViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vgItem, "field 'vgItem'");
    target.vgItem = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.topLine, "field 'topLine'");
    target.topLine = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.leftLine, "field 'leftLine'");
    target.leftLine = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.rightLine, "field 'rightLine'");
    target.rightLine = (android.view.ViewGroup) view;
    // The downLine id feeds the field named bottomLine.
    view = finder.findRequiredView(source, R.id.downLine, "field 'bottomLine'");
    target.bottomLine = (android.view.ViewGroup) view;
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'textView'");
    target.textView = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.ivStatus, "field 'ivStatus'");
    target.ivStatus = (android.widget.ImageView) view;
  }
  public static void reset(com.welrenix.doctor.ui.ServiceSettingAddNumFragment.GridDataViewHolder target) {
    target.vgItem = null;
    target.topLine = null;
    target.leftLine = null;
    target.rightLine = null;
    target.bottomLine = null;
    target.textView = null;
    target.ivStatus = null;
  }
}
