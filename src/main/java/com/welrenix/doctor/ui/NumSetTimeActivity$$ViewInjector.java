/*
 * Binds six views from the layout of the screen passed as source to the matching fields of a
 * NumSetTimeActivity, and clears those fields again; inject must run before any of the fields are
 * used.
 */
package com.welrenix.doctor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.DragTopLayout;

public class NumSetTimeActivity$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so a missing id fails here with the quoted field name
   * rather than leaving a null field; each result is cast to the field's declared type, except
   * mCoverView, which stays a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final NumSetTimeActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = (GridView) view;
    view = finder.findRequiredView(source, R.id.ibtn_arrow, "field 'mIbtnArrow'");
    target.mIbtnArrow = (ImageView) view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mPager'");
    target.mPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.view_cover, "field 'mCoverView'");
    target.mCoverView = view;
    view = finder.findRequiredView(source, R.id.view_drag, "field 'mDragLayout'");
    target.mDragLayout = (DragTopLayout) view;
    view = finder.findRequiredView(source, R.id.view_week_header, "field 'mViewWeekHeader'");
    target.mViewWeekHeader = (LinearLayout) view;
  }

  /**
   * Sets the same six fields back to null so the activity no longer holds the views.
   */
  public static void reset(NumSetTimeActivity target) {
    target.mGridView = null;
    target.mIbtnArrow = null;
    target.mPager = null;
    target.mCoverView = null;
    target.mDragLayout = null;
    target.mViewWeekHeader = null;
  }
}
