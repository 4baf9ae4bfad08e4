/*
 * Shows a patient's text reply in a chat bubble and turns digit runs that look like phone numbers
 * into blue underlined links. onFinishInflate inflates the text view from its stub and adds a
 * long-click handler. setData then fills the text and calls initClickStyle once per regex match,
 * and each call rebuilds the text with one more clickable span. Tapping a link opens a call dialog
 * for that number unless audio recording is under way.
 */
package com.welrenix.doctor.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.TextLongClickListener;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 患者文本回复气泡
 */
public class PatientReplyTextView extends BasePatientReplyView{

    TextView mTvText;

    public PatientReplyTextView(Context context) {
        super(context);
    }

    public PatientReplyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A ViewStub removes itself once inflated, so the null check keeps a second pass from
        // failing; setData relies on mTvText having been set here.
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_text);
        if (stub != null) {
            mTvText = (TextView) stub.inflate();
            mTvText.setOnLongClickListener(new TextLongClickListener(getContext(), mTvText));
        }
    }

    @Override
    public void setData(final Reply reply, final Question question, Cursor cursor){
        super.setData(reply, question, cursor);
        mTvText.setText(reply.Content);
        //识别手机号
        Pattern p = Pattern.compile("(1[34578]\\d(\\d){4}(\\d){4})|(\\d{8,})");
        int num =0;
        Matcher m = p.matcher(reply.Content);
        while(m.find()){
            String mo = m.group();
            if(!"".equals(mo)){
                num ++;
                initClickStyle(mTvText,mo,question);
            }
        }
    }

    private void initClickStyle(TextView textView, final String subText, final Question question){
        CharSequence text = mTvText.getText();
        // Copying the current text keeps the spans added for earlier matches, so each call adds
        // one link on top of the previous ones.
        SpannableString spStr = new SpannableString(text);
        String ss = text.toString();

        // The span goes on the first occurrence of the matched digits; if they are not found (-1),
        // the text is left unchanged.
        int begin = ss.indexOf(subText);
        int end = begin + subText.length();

        if(begin != -1){
            spStr.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(Color.BLUE);
                    ds.setUnderlineText(true);
                }

                @Override
                public void onClick(View widget) {
                    // While recording is in progress the tap does nothing, so a call dialog cannot
                    // interrupt it.
                    if(!isRecordingAudio()) {
                        DialogUtils.showCallDialog(getContext(), question, subText, true);
                    }
                }
            },begin,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textView.setText(spStr);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
