/*
 * Builds question-list rows from Question entities and uses a QuestionRecord, opened on the same
 * context, to look up saved drafts. getView fetches the question and passes the recycled view to
 * bindNormalItem. That method inflates item_question_list once, caches a findViewById-based
 * ViewHolder in the tag, and fills the head image, patient name with VIP and draft marks,
 * description, unread badge, date, amount, image flag and voice player. bindDuduDoctorItem and
 * getFormatInfo build a shorter row on item_dudu_question_list through the ButterKnife-bound
 * ViewDuduHolder. getItemViewType picks between the two declared types using isDuduDoctor.
 */
package com.welrenix.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.database.QuestionRecord;
import com.welrenix.doctor.ui.DuduDoctorPhoneActivity;
import com.welrenix.library.entity.Question;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.util.StringUtils;
import com.welrenix.library.util.TimeUtils;
import com.welrenix.library.view.VoicePlayView;

import java.util.List;

public class QuestionListAdapter extends android.widget.BaseAdapter {
    private List<Question> mDataList;
    private Context mContext;
    /**
     * The type codes 0 and 1 fall within the range 0 to getViewTypeCount() minus one, which
     * ListView expects of getItemViewType.
     */
    private int ITEM_TYPE_NORMAL = 0;
    private int ITEM_TYPE_DUDUDOCTOR = 1;

    private QuestionRecord mRecord;

    public QuestionListAdapter(Context context, List<Question> msgList) {
        this.mContext = context;
        this.mDataList = msgList;
        this.mRecord = new QuestionRecord(context);
    }

    @Override
    public int getCount() {
        return mDataList != null ? mDataList.size() : 0;
    }

    @Override
    public Question getItem(int position) {
        // A null or empty list yields null for any position; otherwise the list is indexed
        // directly.
        return mDataList != null && mDataList.size() > 0
                ? mDataList.get(position)
                : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Question question = getItem(position);
        // A missing question falls back to the normal type, so one of the two valid codes is still
        // returned.
        if (question == null){
            return ITEM_TYPE_NORMAL;
        }
        return question.isDuduDoctor()
                ? ITEM_TYPE_DUDUDOCTOR
                : ITEM_TYPE_NORMAL;
    }

    @SuppressLint("SimpleDateFormat")
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Question qe = getItem(position);
        // With no question, the recycled view is returned untouched, and it may be null.
        if (qe != null) {
            getItemViewType(position);
            // all items are shown with the normal layout
            int itemType = ITEM_TYPE_NORMAL;
            if (itemType == ITEM_TYPE_NORMAL){
                convertView = bindNormalItem(convertView, qe);
            }
            else{
                convertView = bindDuduDoctorItem(convertView, qe);
            }
        }

        return convertView;
    }

    @NonNull
    private View bindNormalItem(View convertView, Question qe) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflating with a null parent means the item root's layout_ attributes are not
            // resolved against the list.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_question_list, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The background is set on every bind, not only at inflation, so recycled rows get it too.
        viewHolder.layout.setBackgroundResource(R.drawable.common_btn_bg);

        // 将头像设置为网络图片，若为空串则使用旧的headurl
        String head;
        if (TextUtils.isEmpty(qe.UserHead))
            head = qe.HeadUrl;
        else
            head = qe.UserHead;

        AsyncImageLoader.load(head, viewHolder.userHead, R.drawable.ic_default_user);

        // 患者信息
        viewHolder.patientInfo.setText("患者："+DuduDoctorPhoneActivity.getPatientName(qe.NickName));
        // Only IsVip equal to 1 shows the VIP tag on the right; a resource id of 0 clears any tag
        // a recycled row still shows.
        int resId = qe.IsVip == 1 ? R.drawable.ic_tag_vip : 0;
        viewHolder.patientInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);

        // 内容
        viewHolder.contentText.setVisibility(View.VISIBLE);
        // 内容为空
        if (TextUtils.isEmpty(qe.Description))
            viewHolder.contentText.setVisibility(View.GONE);
            // 内容不为空
        else {
            // 有语音时最大1行显示
            if (!TextUtils.isEmpty(qe.VoiceInfo))
                viewHolder.contentText.setMaxLines(1);
                // 有图片时最大2行显示
            else if (qe.ImgInfo != null && qe.ImgInfo.size() > 0)
                viewHolder.contentText.setMaxLines(2);
            // The description gets the tip_detail_semicolon text as a prefix. Voice is checked
            // before images, so a question with both is limited to 1 line.
            viewHolder.contentText.setText(mContext.getString(R.string.tip_detail_semicolon) + qe.Description);
        }

        // 草稿 标记
        if (qe.Status != 0 && qe.IsClosed == 0)
            if (!TextUtils.isEmpty(mRecord.getQuestionDraft(qe.QuestionId))) {
                // The draft mark is added only when Status is not 0, IsClosed is 0 and a non-empty
                // draft is stored for QuestionId. It is appended after the patient text set above,
                // styled with a font tag.
                viewHolder.patientInfo.append(Html.fromHtml("<font color='#e54f1a'> " + mContext.getString(R.string.tip_question_raft) + "</font>"));
            }
        // 未读标记
        if (qe.UnReadQuantity > 0 && qe.Status != 0 && qe.Status != 2) {
            // The badge shows only for a positive count with a Status other than 0 and 2; for
            // example, UnReadQuantity 3 with Status 1 shows "3".
            viewHolder.unReadView.setVisibility(View.VISIBLE);
            viewHolder.unReadView.setText(String.valueOf(qe.UnReadQuantity));
        } else {
            viewHolder.unReadView.setVisibility(View.GONE);
        }

        // UpdateTime is a numeric string of seconds, multiplied by 1000 to give milliseconds
        // before formatting as a date. A string that is not a number makes Long.parseLong throw
        // NumberFormatException.
        viewHolder.editTime.setText(TimeUtils.formatTime(Long.parseLong(qe.UpdateTime) * 1000, "yyyy-MM-dd"));
        // 支付金额
        if (qe.Money < 100) {
            // Amounts under 100 hide the view, so the integer division below never shows 0 here.
            viewHolder.moneyView.setVisibility(View.GONE);
        } else {
            viewHolder.moneyView.setVisibility(View.VISIBLE);
            // Money is divided by 100 in integer arithmetic, which drops the remainder: Money 250
            // shows "2元".
            viewHolder.moneyView.setText(String.valueOf(qe.Money / 100) + "元");
        }
        // 有图片
        if (qe.ImgInfo != null && qe.ImgInfo.size() > 0)
            viewHolder.imageView.setVisibility(View.VISIBLE);
        else
            viewHolder.imageView.setVisibility(View.GONE);
        // 有语音
        if (!TextUtils.isEmpty(qe.VoiceInfo)) {
            viewHolder.voiceView.setVisibility(View.VISIBLE);
            // The player is bound with VoiceInfo and VoiceLength only when voice is present;
            // otherwise it is just hidden.
            viewHolder.voiceView.bindData(qe.VoiceInfo, qe.VoiceLength);
        } else
            viewHolder.voiceView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Unlike the normal row, this one does not touch the unread badge, draft mark or any
     * visibility. It always shows the amount, so Money 50 gives "0元".
     */
    private View bindDuduDoctorItem(View convertView, Question qe) {
        ViewDuduHolder viewHolder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dudu_question_list, null);
            viewHolder = new ViewDuduHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else{
            viewHolder = (ViewDuduHolder) convertView.getTag();
        }

        String userBrief = mContext.getString(R.string.tip_patient_semicolon)
                + getFormatInfo(qe);
        viewHolder.mTvUserBrief.setText(userBrief);
        // 将头像设置为网络图片，若为空串则使用旧的headurl
        AsyncImageLoader.load(
                !TextUtils.isEmpty(qe.UserHead)
                    ? qe.UserHead
                    : qe.HeadUrl,
                viewHolder.mIvUserHead,
                R.drawable.ic_default_user);

        viewHolder.mTvQuestionBrief.setText(qe.Description);
        viewHolder.mTvTime.setText(TimeUtils.formatTime(Long.parseLong(qe.UpdateTime) * 1000, "yyyy-MM-dd"));
        viewHolder.mTvPay.setText(String.valueOf(qe.Money / 100) + "元");

        return convertView;
    }

    /**
     * Builds the patient summary from three parts. The patient name comes from getPatientName and
     * is shortened by StringUtils.getShortName with limit 5 and tip_default_nickname as fallback.
     * A comma and space follow, then the question's own getPatientFormatInfo text.
     */
    public String getFormatInfo(Question question){
        StringBuilder con = new StringBuilder();
        con.append(StringUtils.getShortName(DuduDoctorPhoneActivity.getPatientName(question.NickName), 5, mContext.getString(R.string.tip_default_nickname)))
                .append(", ");
        con.append(question.getPatientFormatInfo(mContext));

        return con.toString();
    }

    class ViewDuduHolder {
        @InjectView(R.id.tv_user_brief)
        TextView mTvUserBrief;
        @InjectView(R.id.tv_pay)
        TextView mTvPay;
        @InjectView(R.id.iv_user_head)
        ImageView mIvUserHead;
        @InjectView(R.id.tv_unread_msg)
        TextView mTvUnreadMsg;
        @InjectView(R.id.tv_question_brief)
        TextView mTvQuestionBrief;
        @InjectView(R.id.tv_time)
        TextView mTvTime;

        ViewDuduHolder(View view){
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Holds the normal row's views, found by id once at inflation. It uses some of the same ids as
     * ViewDuduHolder, such as tv_user_brief and tv_pay, but on the other layout.
     */
    static class ViewHolder {
        View layout;
        ImageView userHead;

        VoicePlayView voiceView;
        View imageView;

        TextView unReadView;
        TextView patientInfo;
        TextView contentText;
        TextView editTime;
        TextView moneyView;

        public ViewHolder(View view) {
            layout = view.findViewById(R.id.layout_question_info);
            userHead = (ImageView) view.findViewById(R.id.iv_user_head);
            voiceView = (VoicePlayView) view.findViewById(R.id.view_voiceplay);
            imageView = view.findViewById(R.id.tv_image);
            editTime = (TextView) view.findViewById(R.id.tv_time);
            contentText = (TextView) view.findViewById(R.id.tv_question_brief);
            patientInfo = (TextView) view.findViewById(R.id.tv_user_brief);
            unReadView = (TextView) view.findViewById(R.id.tv_unread_msg);
            moneyView = (TextView) view.findViewById(R.id.tv_pay);
        }
    }
}
