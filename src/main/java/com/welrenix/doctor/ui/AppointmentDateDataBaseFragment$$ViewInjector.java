/*
 * Looks up each bound view of AppointmentDateDataBaseFragment by id, casts it to its field's type
 * and stores it. reset sets those fields back to null.
 */
package com.welrenix.doctor.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.LoadStatusView;

// Generated code from Butter Knife. Do not modify!
public class AppointmentDateDataBaseFragment$$ViewInjector {
  /**
   * findRequiredView fails, naming the quoted field, if the id is missing. A cast fails if the
   * layout holds a view of a different type.
   */
  public static void inject(ButterKnife.Finder finder, final AppointmentDateDataBaseFragment target, Object source) {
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
    // This field is a plain View, so no cast is done.
    target.mTvNoneData = view;
  }

  /**
   * The fragment calls this through ButterKnife.reset in onDestroyView, so it stops holding views
   * that were destroyed.
   */
  public static void reset(AppointmentDateDataBaseFragment target) {
    target.mVgContainer = null;
    target.mLoadingView = null;
    target.mViewPager = null;
    target.mListView = null;
    target.mTvNoneData = null;
  }
}
