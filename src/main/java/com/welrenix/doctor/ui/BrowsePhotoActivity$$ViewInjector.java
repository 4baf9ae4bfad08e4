/*
 * Binds BrowsePhotoActivity's two rotate images and its edit group from the layout into the
 * activity's fields, and reset sets those fields back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class BrowsePhotoActivity$$ViewInjector {
  /**
   * findRequiredView takes the field name string for its error message, and each found view is
   * cast to the type of its field.
   */
  public static void inject(ButterKnife.Finder finder, final BrowsePhotoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_left, "field 'mImgLeft'");
    target.mImgLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_right, "field 'mImgRight'");
    target.mImgRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.view_edit_group, "field 'mViewEditGroup'");
    target.mViewEditGroup = (LinearLayout) view;
  }

  public static void reset(BrowsePhotoActivity target) {
    target.mImgLeft = null;
    target.mImgRight = null;
    target.mViewEditGroup = null;
  }
}
