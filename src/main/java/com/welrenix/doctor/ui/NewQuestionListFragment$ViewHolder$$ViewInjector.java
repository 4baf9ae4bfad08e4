/*
 * Binds the twelve views of a normal question row into a NewQuestionListFragment.ViewHolder and
 * clears them again. inject resolves each id against source and stores the result in the matching
 * field. The field names differ from the id names, for example tv_time goes into editTime and
 * btn_positive into claimBtn. reset nulls each field that inject set. The fragment's ViewHolder
 * constructor goes through ButterKnife.inject, which reaches this binding.
 */
package com.welrenix.doctor.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welrenix.doctor.R;
import com.welrenix.library.view.VoicePlayView;

public class NewQuestionListFragment$ViewHolder$$ViewInjector {
	/**
	 * Every view is required, so the row layout must contain all twelve ids. layout, imageView and
	 * the three buttons are kept as plain View, which lets any widget type fill them. The others
	 * are cast to TextView, ImageView or VoicePlayView and fail on a type mismatch.
	 */
	public static void inject(ButterKnife.Finder finder, final com.welrenix.doctor.ui.NewQuestionListFragment.ViewHolder target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.layout_question_info, "field 'layout'");
		target.layout = view;
		view = finder.findRequiredView(source, R.id.iv_user_head, "field 'userHead'");
		target.userHead = (ImageView) view;
		view = finder.findRequiredView(source, R.id.view_voiceplay, "field 'voiceView'");
		target.voiceView = (VoicePlayView) view;
		view = finder.findRequiredView(source, R.id.tv_image, "field 'imageView'");
		target.imageView = view;
		view = finder.findRequiredView(source, R.id.tv_time, "field 'editTime'");
		target.editTime = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_question_brief, "field 'contentText'");
		target.contentText = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_user_brief, "field 'patientInfo'");
		target.patientInfo = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_pay, "field 'moneyView'");
		target.moneyView = (TextView) view;
		view = finder.findRequiredView(source, R.id.tv_unread_msg, "field 'unReadView'");
		target.unReadView = (TextView) view;
		view = finder.findRequiredView(source, R.id.btn_report, "field 'reportBtn'");
		target.reportBtn = view;
		view = finder.findRequiredView(source, R.id.btn_referral, "field 'referralBtn'");
		target.referralBtn = view;
		view = finder.findRequiredView(source, R.id.btn_positive, "field 'claimBtn'");
		target.claimBtn = view;
	}

	/**
	 * Clears exactly the twelve fields that inject assigned, in the same order.
	 */
	public static void reset(com.welrenix.doctor.ui.NewQuestionListFragment.ViewHolder target) {
		target.layout = null;
		target.userHead = null;
		target.voiceView = null;
		target.imageView = null;
		target.editTime = null;
		target.contentText = null;
		target.patientInfo = null;
		target.moneyView = null;
		target.unReadView = null;
		target.reportBtn = null;
		target.referralBtn = null;
		target.claimBtn = null;
	}
}
