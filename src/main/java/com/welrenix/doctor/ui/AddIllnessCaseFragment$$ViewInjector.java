/*
 * Binds the four views the add-case fragment uses: inject looks each one up by id in source and
 * stores it in the matching field, casting where the field type needs it, and reset sets those
 * fields back to null. findRequiredView fails, naming the field, if an id is missing from the
 * layout.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.HoriListView;

public class AddIllnessCaseFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AddIllnessCaseFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.horizontal_listview, "field 'horiListView'");
    target.horiListView = (HoriListView) view;
    view = finder.findRequiredView(source, R.id.vg_add_shadow, "field 'mVgAddShadow'");
    target.mVgAddShadow = view;
    target.mImgPhotoAdd = (ImageView) finder.findRequiredView(source, R.id.img_photo_add, "field 'mImgPhotoAdd'");
    view = finder.findRequiredView(source, R.id.et_des, "field 'mEtDes'");
    target.mEtDes = (EditText) view;
  }

  public static void reset(AddIllnessCaseFragment target) {
    target.horiListView = null;
    target.mVgAddShadow = null;
    target.mImgPhotoAdd = null;
    target.mEtDes = null;
  }
}
