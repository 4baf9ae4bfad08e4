/*
 * Row view for a text message the doctor sent. After inflation it swaps the text stub for a
 * TextView and attaches TextLongClickListener to it. setData runs the shared doctor binding, then
 * sets the reply content as the text.
 */
package com.welrenix.doctor.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.ViewStub;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.TextLongClickListener;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;

public class DoctorReplyTextView extends BaseDoctorReplyView {

    TextView mTvContent;

    public DoctorReplyTextView(Context context) {
        super(context);
    }

    public DoctorReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_text);
        // With no stub, mTvContent stays null and setData would fail.
        if (stub != null) {
            mTvContent = (TextView) stub.inflate();
            mTvContent.setOnLongClickListener(new TextLongClickListener(getContext(), mTvContent));
        }
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        super.setData(reply, question, cursor);

        // Content is set as is, and a null reply content gives an empty text.
        mTvContent.setText(reply.Content);
    }
}
