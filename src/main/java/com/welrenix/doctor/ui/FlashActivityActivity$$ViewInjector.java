/*
 * Binds FlashActivityActivity's image and skip-button fields from the given source by view id and
 * routes clicks on the skip button to jumpThisPage. reset sets both fields to null, releasing the
 * views. The description strings name the field or method in ButterKnife's message when a required
 * view is absent.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class FlashActivityActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.FlashActivityActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'mImage'");
    target.mImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btn_skip, "field 'mBtnSkip' and method 'jumpThisPage'");
    target.mBtnSkip = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View p0
        ) {
          target.jumpThisPage();
        }
      });
  }

  /**
   * Clears the injected references so the activity no longer holds its views.
   */
  public static void reset(com.welrenix.doctor.ui.FlashActivityActivity target) {
    target.mImage = null;
    target.mBtnSkip = null;
  }
}
