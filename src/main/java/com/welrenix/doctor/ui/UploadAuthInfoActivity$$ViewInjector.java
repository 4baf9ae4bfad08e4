/*
 * Binds three views of UploadAuthInfoActivity by id to its fields through ButterKnife's finder,
 * which fails when a required view is missing. reset nulls the same fields so the activity no
 * longer holds those views.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class UploadAuthInfoActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UploadAuthInfoActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_auth, "field 'mImgAuth'");
    target.mImgAuth = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_indicate, "field 'mImgIndicate'");
    target.mImgIndicate = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_auth_failure_msg, "field 'mTvAuthFailureMsg'");
    target.mTvAuthFailureMsg = (TextView) view;
  }

  public static void reset(UploadAuthInfoActivity target) {
    target.mImgAuth = null;
    target.mImgIndicate = null;
    target.mTvAuthFailureMsg = null;
  }
}
