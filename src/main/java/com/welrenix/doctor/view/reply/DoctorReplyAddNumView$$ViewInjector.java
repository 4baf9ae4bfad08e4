/*
 * Binds the three required TextViews of DoctorReplyAddNumView by id from the given source, and
 * reset clears them again. findRequiredView fails when an id is absent, and the quoted field name
 * appears in that failure.
 */
package com.welrenix.doctor.view.reply;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class DoctorReplyAddNumView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DoctorReplyAddNumView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_info, "field 'mTvInfo'");
    target.mTvInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_type, "field 'mTvType'");
    target.mTvType = (TextView) view;
  }

  /**
   * Drops the view references so the target no longer points at its inflated children.
   */
  public static void reset(DoctorReplyAddNumView target) {
    target.mTvStatus = null;
    target.mTvInfo = null;
    target.mTvType = null;
  }
}
