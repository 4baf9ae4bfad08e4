/*
 * Binds ServiceSettingActivity's pager and tab strip fields to the views with ids viewpager and
 * tabs, and fails during injection if either is absent. Reset sets both fields back to null.
 */
package com.welrenix.doctor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.PagerTabStripView;

public class ServiceSettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ServiceSettingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'mTabs'");
    target.mTabs = (PagerTabStripView) view;
  }

  public static void reset(ServiceSettingActivity target) {
    target.mViewPager = null;
    target.mTabs = null;
  }
}
