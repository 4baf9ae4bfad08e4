/*
 * Shows a patient's voice reply. The reply content is read as the clip length and passed with the
 * voice info to an inflated VoicePlayView, and a tap anywhere on this view starts playback unless
 * audio is being recorded.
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
import com.welrenix.library.view.VoicePlayView;

public class PatientReplyVoiceView extends BasePatientReplyView {

    VoicePlayView mVoiceView;

    public PatientReplyVoiceView(Context context) {
        super(context);
    }

    public PatientReplyVoiceView(Context context, AttributeSet attrs) {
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
    public void setData(Reply reply, Question question, Cursor cursor){
        super.setData(reply, question, cursor);
        int len=0;
        try{
            // Content holds the length as a decimal string; non-numeric content leaves len at 0
            // instead of failing setData.
            len = Integer.parseInt(reply.Content);
        }catch(NumberFormatException e){
            e.printStackTrace();
        }
        mVoiceView.bindData(reply.VoiceInfo, len);
        // Set on every setData call, replacing the previous listener when the view is reused for
        // another reply.
        setOnClickListener(
                new OnClickListener(){
                    @Override
                    public void onClick(View view){
                        if(!isRecordingAudio()){
                            mVoiceView.performPlayClick();
                        }
                    }
                }
        );
    }
}
