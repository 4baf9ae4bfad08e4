/*
 * Binds and unbinds the views of a DuduPhoneFragment. inject looks up each required view id in the
 * source through the ButterKnife finder, casts it to the widget type the fragment declares and
 * stores it in the matching field; reset sets the same twenty fields back to null. inject has to
 * run after the layout exists and before the fragment touches any of these fields, and reset pairs
 * with it so the fragment stops holding the views once they are torn down.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.HoriListView;
import com.welrenix.library.view.LoadStatusView;

public class DuduPhoneFragment$$ViewInjector
{
  /**
   * Each lookup passes a field description along with the id so that a failure can name the field
   * that could not be bound. Every cast assumes the layout declares that id with the matching
   * widget type; if it does not, the cast throws a ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final DuduPhoneFragment target, Object source)
  {
    // One local is reused for every lookup because each value is consumed by the cast on the next
    // line.
    View view;

    view = finder.findRequiredView(source, R.id.tv_remind_tip_space, "field 'mTvRemindTipSpace'");
    target.mTvRemindTipSpace = (TextView)view;

    view = finder.findRequiredView(source, R.id.tv_user_brief, "field 'mTvUserBrief'");
    target.mTvUserBrief = (TextView)view;

    view = finder.findRequiredView(source, R.id.tv_des, "field 'mTvDes'");
    target.mTvDes = (TextView)view;

    view = finder.findRequiredView(source, R.id.horizontal_listview, "field 'mHorizontalListview'");
    target.mHorizontalListview = (HoriListView)view;

    view = finder.findRequiredView(source, R.id.tv_phone_time, "field 'mTvPhoneTime'");
    target.mTvPhoneTime = (TextView)view;

    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView)view;

    view = finder.findRequiredView(source, R.id.layout_data, "field 'mLayoutData'");
    target.mLayoutData = (LinearLayout)view;

    view = finder.findRequiredView(source, R.id.tv_status_tip, "field 'mTvStatusTip'");
    target.mTvStatusTip = (TextView)view;

    view = finder.findRequiredView(source, R.id.btn_call, "field 'mBtnCall'");
    target.mBtnCall = (Button)view;

    view = finder.findRequiredView(source, R.id.btn_result, "field 'mBtnResult'");
    target.mBtnResult = (Button)view;

    view = finder.findRequiredView(source, R.id.btn_cancel, "field 'mBtnCancel'");
    target.mBtnCancel = (Button)view;

    view = finder.findRequiredView(source, R.id.vg_operation, "field 'mVgOperation'");
    target.mVgOperation = (LinearLayout)view;

    view = finder.findRequiredView(source, R.id.layout_recall, "field 'mLayoutRecall'");
    target.mLayoutRecall = (LinearLayout)view;

    view = finder.findRequiredView(source, R.id.layout_container, "field 'mLayoutContainer'");
    target.mLayoutContainer = (LinearLayout)view;

    // The scroll container found here is typed as a ScrollView, which differs from the
    // LinearLayout groups around it; the layout must match this type.
    view = finder.findRequiredView(source, R.id.layout_dudu_phone, "field 'mLayoutDuduPhone'");
    target.mLayoutDuduPhone = (ScrollView)view;

    // The load status view comes from the shared library package. The fragment uses it to switch
    // between the loading and empty states.
    view = finder.findRequiredView(source, R.id.view_loadstatus, "field 'mViewLoadstatus'");
    target.mViewLoadstatus = (LoadStatusView)view;

    view = finder.findRequiredView(source, R.id.img_remind, "field 'mImgRemind'");
    target.mImgRemind = (ImageView)view;

    view = finder.findRequiredView(source, R.id.iv_phone, "field 'mIvPhone'");
    target.mIvPhone = (ImageView)view;

    view = finder.findRequiredView(source, R.id.vg_status_tip, "field 'mVgStatusTip'");
    target.mVgStatusTip = (LinearLayout)view;

    view = finder.findRequiredView(source, R.id.tv_next_question, "field 'mTvNextQuestion'");
    target.mTvNextQuestion = (TextView)view;

  }

  /**
   * Clears, in the same order, every reference that inject set. Only the fragment's fields change;
   * the views themselves are left as they are. After this call, any code that checks these fields
   * for null sees the view as gone.
   */
  public static void reset(DuduPhoneFragment target)
  {

    target.mTvRemindTipSpace = null;

    target.mTvUserBrief = null;

    target.mTvDes = null;

    target.mHorizontalListview = null;

    target.mTvPhoneTime = null;

    target.mTvPrice = null;

    target.mLayoutData = null;

    target.mTvStatusTip = null;

    target.mBtnCall = null;

    target.mBtnResult = null;

    target.mBtnCancel = null;

    target.mVgOperation = null;

    target.mLayoutRecall = null;

    target.mLayoutContainer = null;

    target.mLayoutDuduPhone = null;

    target.mViewLoadstatus = null;

    target.mImgRemind = null;

    target.mIvPhone = null;

    target.mVgStatusTip = null;

    target.mTvNextQuestion = null;

  }
}
