/*
 * Binds the six views of the second row layout into a NewQuestionListFragment.ViewDuduHolder and
 * clears them again. inject looks up each view by id in source and casts it to the field's type;
 * reset sets every field back to null.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;

public class NewQuestionListFragment$ViewDuduHolder$$ViewInjector {
	/**
	 * Each lookup uses findRequiredView, so a row layout without one of these ids fails here. The
	 * quoted field name describes the missing binding in that failure. A view of the wrong widget
	 * type fails at the cast.
	 */
	public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.NewQuestionListFragment.ViewDuduHolder target, Object source) {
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

	/**
	 * Nulls the six fields so the holder keeps no reference to the row's views after it is
	 * unbound.
	 */
	public static void reset(com.welrenix.doctor.ui.NewQuestionListFragment.ViewDuduHolder target) {
		target.mTvUserBrief = null;
		target.mTvPay = null;
		target.mIvUserHead = null;
		target.mTvUnreadMsg = null;
		target.mTvQuestionBrief = null;
		target.mTvTime = null;
	}
}
