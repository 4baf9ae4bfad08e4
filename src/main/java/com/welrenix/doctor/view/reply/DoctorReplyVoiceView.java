/*
 * Row view for a voice message the doctor sent. It inflates the voice stub into a VoicePlayView
 * once. For a completed reply, setData gives the player the voice data and a duration in seconds
 * read from Content. A tap anywhere on the row then plays it, unless audio is recording. Replies
 * in any other state clear the tap and bind an empty player.
 */
package com.welrenix.doctor.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;

import com.welrenix.doctor.R;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.library.view.VoicePlayView;

public class DoctorReplyVoiceView extends BaseDoctorReplyView {

    VoicePlayView mVoiceView;

    public DoctorReplyVoiceView(Context context) {
        super(context);
    }

    public DoctorReplyVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_voice);
        if (stub != null) {
            mVoiceView = (VoicePlayView) stub.inflate();
        }
    }

    @Override
    public void setData(final Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);

        // Before completion there is no playable voice, hence the else branch.
        if (reply.DBState == ActionStateEnum.COMPLETE.getValue()) {
            // Reply Content保存了语音时间
            int voiceSecond = 0;
            // A non-numeric or null Content leaves the duration at 0 instead of failing the bind.
            // For example, "12" gives 12 and "" gives 0.
            try {
                voiceSecond = Integer.parseInt(reply.Content);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            mVoiceView.bindData(reply.VoiceInfo, voiceSecond);

            // The listener is set on the whole row, not on the player, so any tap on the row
            // triggers playback.
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isRecordingAudio()) {
                        mVoiceView.performPlayClick();
                    }
                }
            });
        } else {
            setOnClickListener(null);
            // The null and 0 reset the player, so a recycled row does not replay an earlier voice.
            mVoiceView.bindData(null, 0);
        }
    }
}
