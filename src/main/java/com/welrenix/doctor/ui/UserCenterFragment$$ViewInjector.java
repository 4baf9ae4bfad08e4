/*
 * Binds the views of the user-center layout into fields of UserCenterFragment, and later clears
 * them. inject looks up each id through the ButterKnife Finder from the given source and casts the
 * view to the field's declared type. reset writes null back to the same 26 fields. The fragment
 * calls ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView, and these reach
 * the two methods here. The fields are therefore usable only between those two callbacks.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterFragment$$ViewInjector {
  /**
   * Each lookup uses findRequiredView, so an id missing from the source fails at once instead of
   * leaving a null field, and the quoted string names the field in that failure. The casts assume
   * each view in the layout has the matching class, for example iv_photo must be a
   * CircleImageView; otherwise a ClassCastException stops the binding partway through.
   */
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.UserCenterFragment target, Object source) {
    View view;
    // Field names and ids do not always share a stem, as view_setting filling mBtnSetting shows,
    // so match a field to its view by the id argument.
    view = finder.findRequiredView(source, R.id.view_setting, "field 'mBtnSetting'");
    target.mBtnSetting = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_userinfo, "field 'mVgUserinfo'");
    target.mVgUserinfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.iv_photo, "field 'mIvPhoto'");
    target.mIvPhoto = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.tv_doctor_info, "field 'mTvDoctorInfo'");
    target.mTvDoctorInfo = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_info, "field 'mLayoutInfo'");
    target.mLayoutInfo = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.vgEditProfile, "field 'mVgEditProfile'");
    target.mVgEditProfile = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_edit_profile, "field 'mViewEditProfile'");
    target.mViewEditProfile = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_income, "field 'mViewIncome'");
    target.mViewIncome = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_my_msg, "field 'mViewMyMsg'");
    target.mViewMyMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_evaluate, "field 'mViewEvaluate'");
    target.mViewEvaluate = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_msg_center, "field 'mVgMsgCenter'");
    target.mVgMsgCenter = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_msg_center, "field 'mViewMsgCenter'");
    target.mViewMsgCenter = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_activity_center, "field 'mVgActivityCenter'");
    target.mVgActivityCenter = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_activity_center, "field 'mViewActivityCenter'");
    target.mViewActivityCenter = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_zimi_mall, "field 'mVgZimiMall'");
    target.mVgZimiMall = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_zimi_mall, "field 'mViewZimiMall'");
    target.mViewZimiMall = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_duiba_zimi, "field 'mVgDuibaZimi'");
    target.mVgDuibaZimi = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_duiba_zimi, "field 'mViewDuibaZimi'");
    target.mViewDuibaZimi = (TextView) view;
    view = finder.findRequiredView(source, R.id.view_feedback, "field 'mViewFeedback'");
    target.mViewFeedback = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_activity_title, "field 'mTvActivityTitle'");
    target.mTvActivityTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.img_activity_icon, "field 'mImgActivityIcon'");
    target.mImgActivityIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_auth_status, "field 'mTvAuthStatus'");
    target.mTvAuthStatus = (TextView) view;
    // There is no cast here because the field is declared as a plain View, so any view class at
    // view_status_indi is accepted.
    view = finder.findRequiredView(source, R.id.view_status_indi, "field 'mViewStatusIndi'");
    target.mViewStatusIndi = view;
    view = finder.findRequiredView(source, R.id.tv_my_msg_unread, "field 'mTvMyMsgUnread'");
    target.mTvMyMsgUnread = (TextView) view;
    view = finder.findRequiredView(source, R.id.vg_rank, "field 'mVgRank'");
    target.mVgRank = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.view_rank, "field 'mViewRank'");
    target.mViewRank = (TextView) view;
  }

  /**
   * Nulls every field that inject set, in the same order, so the fragment stops pointing at a
   * destroyed view hierarchy. Any code that runs after this, such as a late network or event
   * callback, has to test these fields for null before using them.
   */
  public static void reset(com.welrenix.doctor.ui.UserCenterFragment target) {
    target.mBtnSetting = null;
    target.mVgUserinfo = null;
    target.mIvPhoto = null;
    target.mTvDoctorInfo = null;
    target.mLayoutInfo = null;
    target.mVgEditProfile = null;
    target.mViewEditProfile = null;
    target.mViewIncome = null;
    target.mViewMyMsg = null;
    target.mViewEvaluate = null;
    target.mVgMsgCenter = null;
    target.mViewMsgCenter = null;
    target.mVgActivityCenter = null;
    target.mViewActivityCenter = null;
    target.mVgZimiMall = null;
    target.mViewZimiMall = null;
    target.mVgDuibaZimi = null;
    target.mViewDuibaZimi = null;
    target.mViewFeedback = null;
    target.mTvActivityTitle = null;
    target.mImgActivityIcon = null;
    target.mTvAuthStatus = null;
    target.mViewStatusIndi = null;
    target.mTvMyMsgUnread = null;
    target.mVgRank = null;
    target.mViewRank = null;
  }
}
