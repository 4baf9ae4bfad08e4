/*
 * Binds the five views of a NoticeListAdapter data row into its DataViewHolder by id, through
 * findRequiredView, which is given the field name for its error message. reset sets every field
 * back to null.
 */
package com.welrenix.doctor.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class NoticeListAdapter$DataViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.adapter.NoticeListAdapter.DataViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_unread, "field 'mTvUnread'");
    // The unread marker is stored as a plain View, so no cast is needed.
    target.mTvUnread = view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_detail, "field 'mTvDetail'");
    target.mTvDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_notice, "field 'mLayoutNotice'");
    target.mLayoutNotice = (FrameLayout) view;
  }

  /**
   * Nulls each field so that the holder stops referring to the row's views.
   */
  public static void reset(com.welrenix.doctor.adapter.NoticeListAdapter.DataViewHolder target) {
    target.mTvTitle = null;
    target.mTvUnread = null;
    target.mTvContent = null;
    target.mTvDetail = null;
    target.mLayoutNotice = null;
  }
}
