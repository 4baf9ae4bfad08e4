/*
 * Binds the five views the appointment date fragment uses. inject looks up each view by id through
 * the finder and casts it into the matching field of the target. reset sets the same fields back
 * to null, so the fragment holds no views after teardown.
 */
package com.welrenix.doctor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.LoadStatusView;

public class AppointmentDateListFragment$$ViewInjector {
  /**
   * The string passed to findRequiredView names the field, for the error raised when a required
   * view is absent. mTvNoneData needs no cast because its field is a plain View.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.AppointmentDateListFragment target, Object source) {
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
    target.mTvNoneData = view;
  }

  public static void reset(com.welrenix.doctor.ui.AppointmentDateListFragment target) {
    target.mVgContainer = null;
    target.mLoadingView = null;
    target.mViewPager = null;
    target.mListView = null;
    target.mTvNoneData = null;
  }
}
