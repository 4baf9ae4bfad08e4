/*
 * Binds the pager and tab strip fields of MyNumsActivity from the view hierarchy, and reset nulls
 * both again; inject needs both views to exist.
 */
package com.welrenix.doctor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.PagerTabStripView;

public class MyNumsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MyNumsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = (PagerTabStripView) view;
  }

  public static void reset(MyNumsActivity target) {
    target.mViewPager = null;
    target.mTabs = null;
  }
}
