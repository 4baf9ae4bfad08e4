/*
 * Fills UserCenterActivityView's three view fields with children found by id, casting each to its
 * field type; reset sets them back to null.
 */
package com.welrenix.doctor.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

/**
 * ButterKnife view injector for UserCenterActivityView
 */
public class UserCenterActivityView$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the source, and the quoted text names the
   * field for the error message.
   */
  public static void inject(ButterKnife.Finder finder, final UserCenterActivityView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_icon, "field 'mImgIcon'");
    target.mImgIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'mTvActivityTitle'");
    target.mTvActivityTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_new, "field 'mImgNew'");
    target.mImgNew = (ImageView) view;
  }

  public static void reset(UserCenterActivityView target) {
    target.mImgIcon = null;
    target.mTvActivityTitle = null;
    target.mImgNew = null;
  }
}
