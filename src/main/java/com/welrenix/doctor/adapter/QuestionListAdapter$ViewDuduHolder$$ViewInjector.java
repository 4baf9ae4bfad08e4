/*
 * Fills the six views of the holder for the alternate question row. inject finds the user brief,
 * pay, head image, unread count, question brief and time views by id in the source and casts each
 * to TextView or ImageView. reset sets all six back to null. Each lookup passes the field's
 * description to findRequiredView for reporting a missing view.
 */
package com.welrenix.doctor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class QuestionListAdapter$ViewDuduHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final QuestionListAdapter.ViewDuduHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_user_brief, "field 'mTvUserBrief'");
    target.mTvUserBrief = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mTvPay'");
    target.mTvPay = (TextView) view;
    view = finder.findRequiredView(source, R.id.iv_user_head, "field 'mIvUserHead'");
    target.mIvUserHead = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tv_unread_msg, "field 'mTvUnreadMsg'");
    target.mTvUnreadMsg = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_question_brief, "field 'mTvQuestionBrief'");
    target.mTvQuestionBrief = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
  }

  public static void reset(QuestionListAdapter.ViewDuduHolder target) {
    target.mTvUserBrief = null;
    target.mTvPay = null;
    target.mIvUserHead = null;
    target.mTvUnreadMsg = null;
    target.mTvQuestionBrief = null;
    target.mTvTime = null;
  }
}
