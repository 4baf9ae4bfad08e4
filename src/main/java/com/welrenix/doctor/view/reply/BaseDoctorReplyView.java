/*
 * Base row view for replies the doctor sent in a conversation list. Subclasses call super.setData
 * before binding their own content. onFinishInflate looks up the head image and time label once.
 * setData runs on every bind: it shows or hides the time, loads the question's head image, updates
 * the send-state indicator through initReplySendState, and shows or hides the timeline split
 * label. The send-state indicator and the split label start as ViewStubs. Each is inflated on
 * first need and the reference is kept, because a ViewStub can only be inflated once.
 */
package com.welrenix.doctor.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welrenix.doctor.R;
import com.welrenix.doctor.ui.ConversationActivity;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.library.view.reply.BaseReplyView;
import com.welrenix.library.view.reply.ReplySendStateView;

import de.greenrobot.event.EventBus;

public class BaseDoctorReplyView extends BaseReplyView {
    ImageView mImgHead;
    TextView mTvTime;
    /**
     * Stays null until a reply in the executing or failed state is bound, then is reused for every
     * later bind.
     */
    ReplySendStateView mSendStateView;
    DisplayImageOptions mHeadOptions;
    /**
     * Inflated from viewstub_time_split on the first reply with timeline text, and null before
     * that.
     */
    TextView mTvTimelineSplit;

    public BaseDoctorReplyView(Context context) {
        super(context);
    }

    public BaseDoctorReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mImgHead = (ImageView) findViewById(R.id.img_doctor_head);
        mTvTime = (TextView) findViewById(R.id.tv_time);

        mHeadOptions = AsyncImageLoader.getRoundDisplayImg(getContext(), R.drawable.ic_default_doctor, R.dimen.conversation_imghead_width);

    }

    @Override
    public void setData(final Reply reply, final Question question, final Cursor cursor) {
        // Only 1 shows the time. Any other value sets GONE explicitly, so a recycled row does not
        // keep a time label from its previous reply.
        if (reply.IsShowTime == 1) {
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(getReplyTime(reply));
        } else {
            mTvTime.setVisibility(View.GONE);
        }

        // The head comes from the question, not the reply, so every doctor row in one conversation
        // shows the same image, with ic_default_doctor as placeholder.
        AsyncImageLoader.load(question.Head, mImgHead, R.drawable.ic_default_doctor);
        initReplySendState(reply);

        // A null or empty text hides the label. If the label was never inflated there is nothing
        // to hide, so the stub stays uninflated.
        if (!TextUtils.isEmpty(reply.QuestionTimeLineText)) {

            if (mTvTimelineSplit == null) {
                mTvTimelineSplit = (TextView) ((ViewStub) findViewById(R.id.viewstub_time_split)).inflate();
            }

            mTvTimelineSplit.setText(reply.QuestionTimeLineText);
            mTvTimelineSplit.setVisibility(View.VISIBLE);
        } else {
            if (mTvTimelineSplit != null) {
                mTvTimelineSplit.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 重发
     * @param reply
     */
    private void initReplySendState(final Reply reply) {
        // Compares DBState with three ActionStateEnum values. Any other value leaves the indicator
        // as the previous bind set it. A completed reply never inflates the indicator and only
        // resets it if an earlier bind created it.
        if (reply.DBState == ActionStateEnum.COMPLETE.getValue()) {//成功
            if (mSendStateView != null) {
                mSendStateView.setSuccessState();
            }
        } else if (reply.DBState == ActionStateEnum.EXCUTING.getValue()) {
            // 发送中
            if (mSendStateView == null) {
                mSendStateView = (ReplySendStateView) ((ViewStub) findViewById(R.id.viewstub_reply_send_state)).inflate();
            }
            mSendStateView.setLoadingState();
        } else if (reply.DBState == ActionStateEnum.FAIL.getValue()) {
            // 失败
            if (mSendStateView == null) {
                mSendStateView = (ReplySendStateView) ((ViewStub) findViewById(R.id.viewstub_reply_send_state)).inflate();
            }
            mSendStateView.setFailState();
            // The listener is replaced on every failed bind, so it always captures the reply
            // currently shown. The click asks for confirmation first, and only a confirm posts the
            // retry event.
            mSendStateView.setOnRetryBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showConfirmDialog(getContext(), R.string.tip_reply_failed_retry, new DialogUtils.OnConfirmListener() {
                        @Override
                        public void onConfirmClick(int firstValue, int secondValue) {
                            // Posts on the default EventBus, so whoever subscribes to
                            // ReplyRetryEvent performs the resend for this reply.
                            EventBus.getDefault().post(new ConversationActivity.ReplyRetryEvent(reply));
                        }
                    });
                }
            });
        }
    }

}
