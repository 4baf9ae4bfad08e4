/*
 * Fills the photo holder's single image field: inject looks up the view with id img_photo in the
 * source and stores it as an ImageView, and reset sets it back to null.
 */
package com.welrenix.doctor.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class PhotoGridViewAdapter$PhotoViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoGridViewAdapter.PhotoViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = (ImageView) view;
  }

  public static void reset(PhotoGridViewAdapter.PhotoViewHolder target) {
    target.mImgPhoto = null;
  }
}
