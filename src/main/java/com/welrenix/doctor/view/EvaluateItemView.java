/*
 * Shows one Evaluate as a list row. setData takes TrustValue when type is 0 and EffectValue
 * otherwise. It then shows either an appeal-success note (IsAppealed 3) or the hearts, rating
 * text, patient name and comment. It also marks failed appeals (IsAppealed 2) and unread items
 * (IsRead 0), and loads the avatar asynchronously, using Head unless it is empty and HeadUrl then.
 * Views bind in onFinishInflate, so setData must come after inflation.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.Evaluate;
import com.welrenix.doctor.ui.DuduDoctorPhoneActivity;
import com.welrenix.library.network.AsyncImageLoader;

public class EvaluateItemView extends RelativeLayout {
    private TextView mValueTipView;
    private TextView mValueView;
    private TextView mCommentView;
    private TextView mNameView;
    private TextView mAppealView;
    private View mUnreadView;
    private ImageView mIconView;
    private EvaluateImageView mHeartView;
    private Context mContext;

    public EvaluateItemView(Context context) {
        super(context);
    }

    public EvaluateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public EvaluateItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mValueTipView = (TextView) findViewById(R.id.tv_value_tip);
        mValueView = (TextView) findViewById(R.id.tv_value);
        mCommentView = (TextView) findViewById(R.id.tv_comment);
        mNameView = (TextView) findViewById(R.id.tv_nickname);
        mAppealView = (TextView) findViewById(R.id.tv_appeal_failed);
        
        mUnreadView = findViewById(R.id.view_unread);

        mIconView = (ImageView) findViewById(R.id.iv_photo);
        mHeartView = (EvaluateImageView) findViewById(R.id.view_heart);
    }

    public void setData(Evaluate data, int type) {
        int value;
        if (type == 0) {
            value = data.TrustValue;
        } else {
            value = data.EffectValue;
        }
        if (type == 1) {
            mNameView.setVisibility(GONE);
        }
        // 3: appeal succeeded
        if (data.IsAppealed == 3) {
            mHeartView.setVisibility(GONE);
            mValueTipView.setVisibility(GONE);
            mValueView.setVisibility(VISIBLE);
            mValueView.setText(getContext().getString(R.string.tip_appeal_success));
            mNameView.setVisibility(GONE);
            // Prefixes the appeal message with the remark label, replacing the comment text.
            mCommentView.setText(getContext().getString(R.string.tip_evaluate_remark) + data.AppealedMessge);
        } else {
            mHeartView.setVisibility(VISIBLE);
            mValueTipView.setVisibility(VISIBLE);
            mHeartView.setData(value);
            // The rating text is filled but kept invisible, still taking its place in the layout,
            // so only the hearts show the score.
            mValueView.setVisibility(View.INVISIBLE);
            mValueView.setText(getEvaluateText(value, type));
            mNameView.setVisibility(type == 1 ? GONE : VISIBLE);
            mNameView.setText(mContext.getString(R.string.tip_evaluate_name) + DuduDoctorPhoneActivity.getPatientName(data.NickName));
            // The comment label is set first, then either the content or the no-evaluation text is
            // appended after it.
            mCommentView.setText(R.string.tip_evaluate_comment);
            if (TextUtils.isEmpty(data.Content)) {
                mCommentView.append(mContext.getString(R.string.tip_no_evaluate));
            } else {
                mCommentView.append(data.Content);
            }
        }

        // 2: appeal failed
        mAppealView.setVisibility(data.IsAppealed == 2 ? VISIBLE : GONE);
        mUnreadView.setVisibility(data.IsRead == 0 ? VISIBLE : GONE);

        AsyncImageLoader.load(TextUtils.isEmpty(data.Head) ? data.HeadUrl : data.Head, mIconView, R.drawable.ic_default_user);
    }

    /**
     * Values 3 to 5 map to entries 0 to 2 of the effect array (type 1) or the evaluate array; any
     * other value gives the default comment. For example, a value of 4 gives entry 1, and a value
     * of 2 gives the default.
     */
    public String getEvaluateText(int value, int type) {
        int resId;
        if (type == 1) {
            resId = R.array.effect;
        } else {
            resId = R.array.evaluate;
        }
        String[] list = mContext.getResources().getStringArray(resId);
        int index = value - 3;
        return index > 2 || index < 0 ? mContext.getString(R.string.tip_evaluate_comment_default) : list[index];
    }
}
