/*
 * Row view for a prescription the doctor sent. It inflates the stub that holds a view button, and
 * setData enables that button only once the reply's send state is complete. A click, when no audio
 * is recording, opens PrescriptionDetailActivity. It passes the question id and a prescription id
 * parsed from the reply content.
 */
package com.welrenix.doctor.view.reply;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.welrenix.doctor.R;
import com.welrenix.doctor.ui.PrescriptionDetailActivity;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.provider.ActionStateEnum;

public class DoctorReplyPrescriptionView extends BaseDoctorReplyView {
    Button mBtnView;

    public DoctorReplyPrescriptionView(Context context) {
        super(context);
    }

    public DoctorReplyPrescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub viewStub = (ViewStub) findViewById(R.id.viewstub_prescription);
        // Without the stub, mBtnView stays null and setData would fail on it.
        if (viewStub != null) {
            View inflateView = viewStub.inflate();
            mBtnView = (Button) inflateView.findViewById(R.id.btn_view);
        }
    }

    @Override
    public void setData(final Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);
        // Clears the listener so a recycled row in the sending or failed state cannot open a
        // prescription from an earlier bind.
        if (reply.DBState != ActionStateEnum.COMPLETE.getValue()) {// 未算完成处理
            mBtnView.setOnClickListener(null);
        } else {
            mBtnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isRecordingAudio()) {
                        Intent intent = new Intent(getContext(), PrescriptionDetailActivity.class);
                        intent.putExtra("question_id", reply.QuestionId);
                        // A null Content makes the click do nothing. Otherwise Content must hold a
                        // decimal integer id, because Integer.parseInt throws on anything else.
                        if (reply.Content != null) {
                            intent.putExtra("PARA_PRESCRIPTION_ID", Integer.parseInt(reply.Content));
                            getContext().startActivity(intent);
                        }
                    }
                }
            });
        }

    }
}
