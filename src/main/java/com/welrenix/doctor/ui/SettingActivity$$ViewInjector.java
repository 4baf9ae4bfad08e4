/*
 * Binds the five views of SettingActivity by id and clears them again. inject finds each required
 * view in the source and casts it: four TextViews for the rows and the version label, and a Button
 * for logout. reset sets all five fields to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class SettingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.SettingActivity target, Object source) {
    View view;
    // findRequiredView makes ButterKnife fail at once if the layout lacks this id, instead of
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.tv_add_reply_template, "field 'mTvAddReplyTemplate'");
    target.mTvAddReplyTemplate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_about_us, "field 'mTvAboutUs'");
    target.mTvAboutUs = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_rate, "field 'mTvRate'");
    target.mTvRate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_version, "field 'mTvVersion'");
    target.mTvVersion = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_logout, "field 'mBtnLogout'");
    target.mBtnLogout = (Button) view;
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  public static void reset(com.welrenix.doctor.ui.SettingActivity target) {
    target.mTvAddReplyTemplate = null;
    target.mTvAboutUs = null;
    target.mTvRate = null;
    target.mTvVersion = null;
    target.mBtnLogout = null;
  }
}
