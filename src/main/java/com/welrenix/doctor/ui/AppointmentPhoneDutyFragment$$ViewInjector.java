/*
 * Binds the five view fields of AppointmentPhoneDutyFragment by id from a layout source, and
 * clears them again; ButterKnife's inject and reset for that fragment route to these two methods.
 */
package com.welrenix.doctor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.LoadStatusView;

public class AppointmentPhoneDutyFragment$$ViewInjector {

  /**
   * Each id is looked up through finder as a required view, and the quoted field name goes into
   * the error if it is missing; each result is cast to the field's type, so a layout element of
   * another class throws here.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.AppointmentPhoneDutyFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.vgContainer, "field 'mVgContainer'");
    target.mVgContainer = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.loadingView, "field 'mLoadingView'");
    target.mLoadingView = (LoadStatusView) view;
    view = finder.findRequiredView(source, R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.tvNoneData, "field 'mTvNoneData'");
    target.mTvNoneData = (TextView) view;
  }

  /**
   * Nulls every bound field, which lets the fragment's late network callbacks test mListView for
   * null once the view is gone.
   */
  public static void reset(com.welrenix.doctor.ui.AppointmentPhoneDutyFragment target) {
    target.mVgContainer = null;
    target.mLoadingView = null;
    target.mViewPager = null;
    target.mListView = null;
    target.mTvNoneData = null;
  }
}
