/*
 * Binds the unread marker, title and container of a NoticeListOtherAdapter row into its ViewHolder
 * by id, and reset sets those fields back to null.
 */
package com.welrenix.doctor.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class NoticeListOtherAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.adapter.NoticeListOtherAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'mTvUnread'");
    // Kept as a plain View because only its visibility is changed.
    target.mTvUnread = view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_notice, "field 'mLayoutNotice'");
    target.mLayoutNotice = (RelativeLayout) view;
  }

  /**
   * Clears each bound field so that the holder no longer refers to the row's views.
   */
  public static void reset(com.welrenix.doctor.adapter.NoticeListOtherAdapter.ViewHolder target) {
    target.mTvUnread = null;
    target.mTvTitle = null;
    target.mLayoutNotice = null;
  }
}
