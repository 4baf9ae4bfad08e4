/*
 * Card that shows a consultation question: its description, who it is for, when it was created,
 * attached images, a voice clip and the asker's avatar. After inflation onFinishInflate looks up
 * the children, and setData then binds a question. A null question changes nothing, and a null
 * CreateTime leaves only the description and patient-name lines updated. The interaction tip, the
 * timeline text and the avatar click handler are set only when the layout contains the tip view.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.ImageInfoAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.ui.DuduDoctorPhoneActivity;
import com.welrenix.doctor.ui.MedicalRecordActivity;
import com.welrenix.library.entity.Question;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.util.ReplyTimeUtils;
import com.welrenix.library.util.UIUtils;
import com.welrenix.library.view.VoicePlayView;

import java.text.ParseException;

/**
 * 问诊信息卡片
 */
public class QuestionInfoView extends LinearLayout {
    private TextView mDescriptionView;
    private TextView mTimeView;
    private TextView mPatientName;
    private GridView mGridView;
    private VoicePlayView mVoicePlayView;
    private ImageView mHeadView;
    private View mTipView;
    private Context mContext;
    private TextView mTvTimelineSplit;

    public QuestionInfoView(Context context) {
        this(context, null);
    }

    public QuestionInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mDescriptionView = (TextView) findViewById(R.id.tv_question_des);
        mTvTimelineSplit = (TextView) findViewById(R.id.tv_timeline_split);
        mPatientName = (TextView) findViewById(R.id.tv_patient_name);
        mTimeView = (TextView) findViewById(R.id.tv_time);
        mGridView = (GridView) findViewById(R.id.gv_pickedimg);
        mVoicePlayView = (VoicePlayView) findViewById(R.id.view_voiceplay);
        mHeadView = (ImageView) findViewById(R.id.img_patient_head);
        mTipView = findViewById(R.id.layout_tip);
    }

    /**
     * bind data
     */
    public void setData(final Question question) {
        setData(question, false);
    }

    /**
     * isReplied comes from the caller and works alongside question.IsReplied: if either one marks
     * a reply, the interaction tip is hidden. The one-argument overload passes false.
     */
    public void setData(final Question question, boolean isReplied) {
        if (question != null) {
            if (TextUtils.isEmpty(question.Description)) {
                mDescriptionView.setVisibility(GONE);
            } else {
                mDescriptionView.setVisibility(VISIBLE);
                mDescriptionView.setText(question.Description);
            }

            mPatientName.setText(mContext.getString(R.string.tip_for_who_question, DuduDoctorPhoneActivity.getPatientName(question.NickName)));
            if (question.CreateTime != null) {
                try {
                    // CreateTime is read as an integer and formatted by ReplyTimeUtils. If that
                    // throws ParseException, the raw CreateTime string is shown instead.
                    mTimeView.setText(ReplyTimeUtils.getRightTime(Integer.valueOf(question.CreateTime)));
                } catch (ParseException e) {
                    mTimeView.setText(question.CreateTime);
                }
                // There is no else branch here, so with no images the grid keeps whatever adapter
                // and visibility it had before.
                if (question.ImgInfo != null && question.ImgInfo.size() > 0) {
                    mGridView.setAdapter(new ImageInfoAdapter(mContext,question.ImgInfo));
                    mGridView.setVisibility(VISIBLE);
                }
                if (!TextUtils.isEmpty(question.VoiceInfo)) {//是否有音频
                    mVoicePlayView.bindData(question.VoiceInfo, question.VoiceLength);
                }

                // UserHead takes precedence and HeadUrl is the fallback. If both are empty nothing
                // is loaded, and the ImageView keeps its current image.
                String head = TextUtils.isEmpty(question.UserHead) ? question.HeadUrl : question.UserHead;//头像
                if (!TextUtils.isEmpty(head)) {
                    AsyncImageLoader.load(head, mHeadView, R.drawable.ic_default_user);
                }

                if (mTipView != null) {
                    //已认领 未回复 未关闭 设置了互动次数 无人回复 状态有效
                    if (question.ClaimTime != 0 && !isReplied && question.IsClosed == 0 && question.MaxInteractionNum != 0
                            && question.IsReplied == 0 && question.Status != 0) {
                        mTipView.setVisibility(VISIBLE);
                        TextView tipText = (TextView) mTipView.findViewById(R.id.tv_tip);
                        tipText.setText(mContext.getString(R.string.tip_interact_tip, question.MaxInteractionNum));
                    } else {
                        mTipView.setVisibility(GONE);
                    }

                    if (!TextUtils.isEmpty(question.QuestionTimeLineText)) {
                        mTvTimelineSplit.setText(question.QuestionTimeLineText);
                        mTvTimelineSplit.setVisibility(VISIBLE);
                    } else {
                        mTvTimelineSplit.setVisibility(GONE);
                    }
                    // The listener captures the question passed to this call. A later setData
                    // replaces the listener with one for the new question.
                    mHeadView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only the doctor whose id matches the logged-in user reacts to the
                            // tap. For that doctor, Status below 3 shows a toast, and 3 or higher
                            // opens the medical record and logs event "dr110".
                            if(question.DoctorId==LocalConfig.getUserId()){
                                if (question.Status < 3) {
                                    UIUtils.showToast(getContext(), "患者暂未生成病例");
                                } else {
                                    MedicalRecordActivity.intent2Here(getContext(), question);
                                    UmengEventHandler.submitEvent(getContext(),"dr110");
                                }
                            }
                        }
                    });
                }
            }
        }
    }

}
