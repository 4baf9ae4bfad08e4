/*
 * Assigns the seven view fields of PatientsFragment from the views found under source by id,
 * casting each to its declared field type. reset sets all seven back to null. Each lookup uses
 * findRequiredView, which fails with the quoted field description when the layout lacks that id,
 * so the layout that PatientsFragment inflates must include every one of them.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.CommonHeaderView;
import com.welrenix.library.view.ResizeLayout;

public class PatientsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.PatientsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    // mBtnCancel is declared as a plain View, so no cast is needed here.
    target.mBtnCancel = view;
    view = finder.findRequiredView(source, R.id.layout_resize, "field 'mLayoutResize'");
    target.mLayoutResize = (ResizeLayout) view;
    view = finder.findRequiredView(source, R.id.layout_search_bar, "field 'mLayoutSearchBar'");
    target.mLayoutSearchBar = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.frag_container, "field 'mFragContainer'");
    target.mFragContainer = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.layout_dim, "field 'mLayoutDim'");
    target.mLayoutDim = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.commonHeaderView, "field 'commonHeaderView'");
    target.commonHeaderView = (CommonHeaderView) view;
  }

  public static void reset(com.welrenix.doctor.ui.PatientsFragment target) {
    target.mEtSearch = null;
    target.mBtnCancel = null;
    target.mLayoutResize = null;
    target.mLayoutSearchBar = null;
    target.mFragContainer = null;
    target.mLayoutDim = null;
    target.commonHeaderView = null;
  }
}
