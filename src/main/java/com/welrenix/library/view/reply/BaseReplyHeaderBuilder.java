/*
 * Holds the inflater and the question that subclasses build a conversation's header and footer
 * views from; the head view is made once and later refreshed in place through
 * updateQuestionHeadView.
 */
package com.welrenix.library.view.reply;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.welrenix.library.entity.Question;

/**
 * Makes the views above and below a conversation's replies from its question.
 */
public abstract class BaseReplyHeaderBuilder {

	protected LayoutInflater mInflater;

	protected Question mQuestion;

	/**
	 * talkwith is the conversation kind (CommonConstants.TalkWith); the views made here are the
	 * same for every kind.
	 */
	public BaseReplyHeaderBuilder(Context context, Question question, int talkwith) {
		// Inflater taken once from the context, so subclasses can inflate without keeping the
		// context.
		mInflater = LayoutInflater.from(context);
		mQuestion = question;
	}

	public abstract View generateQuestionHeadView();

	/**
	 * Shows qe in a view made by generateQuestionHeadView.
	 */
	public abstract void updateQuestionHeadView(View view, Question qe);

	/**
	 * Returns null when the replies get no footer.
	 */
	public abstract View generateQuestionFooterView();
}
