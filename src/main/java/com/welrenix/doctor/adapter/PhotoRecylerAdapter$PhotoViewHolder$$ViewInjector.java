/*
 * Fills the recycler photo holder's single image field: inject finds the view with id img_photo in
 * the source and casts it to ImageView, and reset sets the field back to null.
 */
package com.welrenix.doctor.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class PhotoRecylerAdapter$PhotoViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoRecylerAdapter.PhotoViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = (ImageView) view;
  }

  public static void reset(PhotoRecylerAdapter.PhotoViewHolder target) {
    target.mImgPhoto = null;
  }
}
