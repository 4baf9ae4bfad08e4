/*
 * Builds the question header shown above a reply list by inflating a QuestionInfoView layout and
 * filling it with the current question; no footer is provided.
 */
package com.welrenix.doctor.view.reply;

import android.content.Context;
import android.view.View;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.QuestionInfoView;
import com.welrenix.library.entity.Question;
import com.welrenix.library.view.reply.BaseReplyHeaderBuilder;

/**
 * 回复头部建造者
 */
public class ReplyHeadBuilder extends BaseReplyHeaderBuilder {

    public ReplyHeadBuilder(Context context, Question question, int talkwith){
        super(context, question, talkwith);
    }

    @Override
    public View generateQuestionHeadView(){
        View view = mInflater.inflate(R.layout.item_reply_head, null);
        updateQuestionHeadView(view, mQuestion);
        return view;
    }

    @Override
    public void updateQuestionHeadView(View view, Question qe){
        // Keeps the latest question so that later header builds show it.
        mQuestion = qe;
        // The root of item_reply_head must be a QuestionInfoView, or this cast throws.
        QuestionInfoView infoView = (QuestionInfoView) view;
        infoView.setData(mQuestion);
    }

    @Override
    public View generateQuestionFooterView() {
        return null;
    }

}
