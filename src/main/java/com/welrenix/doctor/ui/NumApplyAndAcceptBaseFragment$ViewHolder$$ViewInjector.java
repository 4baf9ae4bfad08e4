/*
 * Binds each of the twelve ViewHolder fields to the view with its id inside a row, and clears them
 * again. ButterKnife.inject in the ViewHolder constructor reaches this class by its name. Both
 * methods must cover the same fields as the @InjectView annotations there.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class NumApplyAndAcceptBaseFragment$ViewHolder$$ViewInjector {
  /**
   * source is the row view. A lookup fails with an error naming the quoted field if the id is
   * missing from the layout, and each cast fails if the view has another type.
   */
  public static void inject(ButterKnife.Finder finder, final NumApplyAndAcceptBaseFragment.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'mImgHead'");
    target.mImgHead = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_user_info, "field 'mTvUserInfo'");
    target.mTvUserInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_hospital, "field 'mTvHospital'");
    target.mTvHospital = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_decline, "field 'mBtnDecline'");
    target.mBtnDecline = (Button) view;
    view = finder.findRequiredView(source, R.id.btn_accept, "field 'mBtnAccept'");
    target.mBtnAccept = (Button) view;
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvStatus'");
    target.mTvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_level_status, "field 'mIvLevelStatus'");
    target.mIvLevelStatus = (ImageView) view;
    view = finder.findRequiredView(source, R.id.layout_info, "field 'mLayoutInfo'");
    target.mLayoutInfo = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.layout_button, "field 'mLayoutButton'");
    target.mLayoutButton = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.layout_oper, "field 'mLayoutOper'");
    target.mLayoutOper = (ViewGroup) view;
    view = finder.findRequiredView(source, R.id.layout_line, "field 'mLayoutLine'");
    target.mLayoutLine = (ViewGroup) view;
  }

  /**
   * Sets every bound field back to null so the holder stops holding the row's views.
   */
  public static void reset(NumApplyAndAcceptBaseFragment.ViewHolder target) {
    target.mImgHead = null;
    target.mTvUserInfo = null;
    target.mTvHospital = null;
    target.mBtnDecline = null;
    target.mBtnAccept = null;
    target.mTvDate = null;
    target.mTvStatus = null;
    target.mIvLevelStatus = null;
    target.mLayoutInfo = null;
    target.mLayoutButton = null;
    target.mLayoutOper = null;
    target.mLayoutLine = null;
  }
}
