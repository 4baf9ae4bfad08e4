/*
 * Base row view for replies sent by the patient, extended by the patient content views. setData
 * picks a head image URL, shows or hides the time, wires a click on the head image, and shows or
 * hides a timeline split label. The split label is inflated lazily from a ViewStub and kept for
 * reuse. The head click only acts for the doctor who owns the question, and only when no audio is
 * being recorded. It then either explains that no medical record exists yet or opens the record
 * screen.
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
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.ui.MedicalRecordActivity;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.util.UIUtils;
import com.welrenix.library.view.reply.BaseReplyView;

public class BasePatientReplyView extends BaseReplyView {
    ImageView mImgHead;
    TextView mTvTime;
    /**
     * Looked up in onFinishInflate but not written by setData here.
     */
    TextView mTvPatientName; // 病患姓名
    DisplayImageOptions mHeadOptions;
    TextView mTvTimelineSplit;

    public BasePatientReplyView(Context context) {
        super(context);
    }

    public BasePatientReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mImgHead = (ImageView) findViewById(R.id.img_doctor_photo);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvPatientName = (TextView) findViewById(R.id.tv_patient_name);

        mHeadOptions = AsyncImageLoader.getRoundDisplayImg(getContext(), R.drawable.ic_default_user, R.dimen.conversation_imghead_width);
    }

    @Override
    public void setData(Reply reply, final Question question, Cursor cursor) {
        String headUrl;
        // Prefers UserHead. It falls back to HeadUrl only when UserHead is null or empty, and the
        // loader shows ic_default_user as placeholder.
        if (TextUtils.isEmpty(question.UserHead)) {
            headUrl = question.HeadUrl;
        } else {
            headUrl = question.UserHead;
        }
        AsyncImageLoader.load(headUrl, mImgHead, R.drawable.ic_default_user);
        // Any value other than 1 hides the time explicitly, so recycled rows do not keep stale
        // labels.
        if (reply.IsShowTime == 1) {
            mTvTime.setVisibility(View.VISIBLE);
            mTvTime.setText(getReplyTime(reply));
        } else {
            mTvTime.setVisibility(View.GONE);
        }

        // Set again on every bind, so the listener always holds the question currently shown.
        mImgHead.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compares the logged-in user id with the question's doctor id, so any other
                // doctor viewing the conversation gets no reaction.
                if (LocalConfig.getUserId() == question.DoctorId) {
                    if (!isRecordingAudio()) {
                        // Status acts as a threshold. For example, status 2 shows a toast saying
                        // the patient has no medical record yet, while status 3 or higher logs
                        // analytics event dr110 and opens MedicalRecordActivity for this question.
                        if (question.Status < 3) {
                            UIUtils.showToast(getContext(), "患者暂未生成病例");
                        } else {
                            UmengEventHandler.submitEvent(getContext(), "dr110");
                            MedicalRecordActivity.intent2Here(getContext(), question);
                        }

                    }
                }
            }
        });
        // A null or empty text hides the label, and only if it was already inflated.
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
}
