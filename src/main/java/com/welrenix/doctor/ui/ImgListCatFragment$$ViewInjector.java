/*
 * Binds ImgListCatFragment's grid and title fields to views looked up by id in the given source,
 * and reset sets both fields back to null. Each lookup uses findRequiredView with a field
 * description before casting to the field's type.
 */
package com.welrenix.doctor.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class ImgListCatFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.ImgListCatFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridview'");
    target.mGridview = (com.welrenix.library.view.InsideGridView) view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (android.widget.TextView) view;
  }

  public static void reset(com.welrenix.doctor.ui.ImgListCatFragment target) {
    target.mGridview = null;
    target.mTvTitle = null;
  }
}
