/*
 * Doctor-side conversation screen built on the shared conversation fragment. It supplies the
 * doctor reply builder, a question header and a footer. The header is created when the base class
 * asks for its container, and is redrawn after each data load. Status fields from a refreshed
 * question are copied into the held question and reported to the listener the base class holds.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.QuestionInfoView;
import com.welrenix.doctor.view.reply.DoctorReplyBuilder;
import com.welrenix.doctor.view.reply.ReplyHeadBuilder;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Session;
import com.welrenix.library.ui.BaseConversationFragment;
import com.welrenix.library.view.reply.BaseReplyBuilder;

public class ConversationFragment extends BaseConversationFragment {
    QuestionInfoView mConverationHeadView;

    public static ConversationFragment newInstance(Question question, Session session, int toRole) {
        ConversationFragment fragment = new ConversationFragment();
        // The question, session and target role travel as fragment arguments built by the base
        // class.
        Bundle bundle = generateDefaultBundle(question, session, toRole);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves every touch unconsumed, so it still reaches other
                // handlers.
                return false;
            }
        });
        return rootView;
    }

    @Override
    protected BaseReplyBuilder generateReplyItemBuilder() {
        return new DoctorReplyBuilder();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host activity implements it; otherwise the field keeps
        // its value.
        if (activity instanceof OnReplySendFinishListener) {
            mOnReplySendFinishListener = (OnReplySendFinishListener) activity;
        }
    }

    @Override
    protected void onDataLoaded() {
        super.onDataLoaded();
        // The header exists only after getHeaderViewContainer has run. It is redrawn with a flag
        // for whether a last reply exists.
        if (mConverationHeadView != null) {
            boolean hasLastReply = getLastReply() != null;
            mConverationHeadView.setData(mQuestion, hasLastReply);
        }
    }

    @Override
    protected void onDataLoadRefresh(Question updateQuestion) {
        super.onDataLoadRefresh(updateQuestion);
        // Copies only the replied, interaction-limit and closed fields into the held question,
        // then reports the change with 0 as the second argument.
        mQuestion.IsReplied = updateQuestion.IsReplied;
        mQuestion.MaxInteractionNum = updateQuestion.MaxInteractionNum;
        mQuestion.IsClosed = updateQuestion.IsClosed;
        if (mOnQuestionStatusChangedListener != null) {
            mOnQuestionStatusChangedListener.onQuestionStatusChanged(mQuestion, 0);
        }
    }

    @Override
    protected ViewGroup getHeaderViewContainer() {
        ViewGroup headerViewContainer = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.view_reply_head, null);
        // The first child of the inflated head layout must be a QuestionInfoView.
        mConverationHeadView = (QuestionInfoView) headerViewContainer.getChildAt(0);
        mConverationHeadView.setData(mQuestion);
        return headerViewContainer;
    }

    @Override
    protected ViewGroup getFooterViewContainer() {
        return (ViewGroup) new ReplyHeadBuilder(getActivity(), mQuestion, 1).generateQuestionFooterView();
    }
}
