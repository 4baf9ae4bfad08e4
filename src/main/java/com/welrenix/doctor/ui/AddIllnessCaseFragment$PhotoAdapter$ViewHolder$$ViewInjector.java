/*
 * Binds a photo cell's image and delete button by id into the view holder's two fields, and reset
 * sets both back to null; a missing id makes findRequiredView fail with the quoted field name.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class AddIllnessCaseFragment$PhotoAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddIllnessCaseFragment.PhotoAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_photo, "field 'mImgPhoto'");
    target.mImgPhoto = (ImageView) view;
    view = finder.findRequiredView(source, R.id.img_del, "field 'mImgDel'");
    target.mImgDel = (ImageView) view;
  }

  public static void reset(AddIllnessCaseFragment.PhotoAdapter.ViewHolder target) {
    target.mImgPhoto = null;
    target.mImgDel = null;
  }
}
