package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

/**
 * Binds all six row views by id. Each is required, so item_doctoractivity must contain every one.
 * Each cast assumes the view's type matches its field.
 */
public class DoctorActivityFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DoctorActivityFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.imageview, "field 'mImageview'");
    target.mImageview = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_mark, "field 'mImgMark'");
    target.mImgMark = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_title2, "field 'mTvTitle2'");
    target.mTvTitle2 = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_due_tip, "field 'mTvDueTip'");
    target.mTvDueTip = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
  }

  /**
   * Clears every binding so the holder keeps no view references.
   */
  public static void reset(DoctorActivityFragment.ViewHolder target) {
    target.mTvTitle = null;
    target.mImageview = null;
    target.mImgMark = null;
    target.mTvTitle2 = null;
    target.mTvDueTip = null;
    target.mTvTime = null;
  }
}
