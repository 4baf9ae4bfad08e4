/*
 * Row view for an add-number (extra appointment) reply. ButterKnife binds its three text fields
 * after inflation. setData fills the info text with the current doctor's nickname and the type
 * text with the price from the reply's NumApplyV2 details. It always hides the status text, then
 * shows or hides the timeline split label, which is lazily inflated from a ViewStub and kept for
 * reuse.
 */
package com.welrenix.doctor.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.NumApplyV2;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.view.reply.BaseReplyView;

public class DoctorReplyAddNumView extends BaseReplyView {
	@InjectView(R.id.tv_status)
    TextView mTvStatus;
	@InjectView(R.id.tv_info)
    TextView mTvInfo;
	@InjectView(R.id.tv_type)
    TextView mTvType;
    /**
     * Not injected by ButterKnife. It is inflated on the first bind that has timeline text.
     */
    TextView mTvTimelineSplit;

    public DoctorReplyAddNumView(Context context) {
        super(context);
    }

    public DoctorReplyAddNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Fills the three @InjectView fields. It must run before setData, which uses them without
        // null checks.
        ButterKnife.inject(this, this);
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {
        // Calls BaseReplyView directly, so this row has none of the doctor or patient head, time,
        // or send-state handling.
        super.setData(reply, question, cursor);
		NumApplyV2 regEntity = reply.AddRegDetals;
        // With no add-number details, the info and type texts keep whatever an earlier bind put
        // there.
        if(regEntity != null) {
            Doctor doctor = SkinApplication.getInstance().getDoctor();
            mTvInfo.setText(getResources().getString(R.string.text_tpl_addnum,doctor.NickName));
            // Money is in hundredths and divided as an int, so the fraction is dropped. For
            // example, 0 gives the free text, 1550 gives ￥15, and 99 gives ￥0. The result is
            // formatted into the template and parsed as HTML.
            mTvType.setText(Html.fromHtml(getResources().getString(R.string.text_order_detail, regEntity.Money == 0 ? "免费" : "￥" + regEntity.Money/100)));
		}
        // Hidden on every bind regardless of the reply's state.
        mTvStatus.setVisibility(View.GONE);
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
