/*
 * Lets the user pick one booking period (morning, afternoon or evening) for a date, then opens
 * AddNumDialogFragment with that choice. A caller first passes a Question or a NumApply, plus the
 * day's NumBookInfo, through bindData. bindData labels the radio buttons with per-period counts,
 * shows the highlighted total and clears the selection. Checking a button sets mDayTime and
 * mAddress and enables the done button. Pressing done hands the period, address, date and
 * whichever of Question or NumApply was bound to the dialog. bindData writes to injected views, so
 * it must be called after onCreateView.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.NumBookInfo;
import com.welrenix.library.entity.NumApply;
import com.welrenix.library.entity.Question;
import com.welrenix.library.util.UIUtils;

public class ScheduleFragment extends Fragment{
    /**
     * Each period code equals the radio button's position in mRbTime plus one, so the buttons must
     * stay in the layout in the order morning, afternoon, evening.
     */
    public static final int BOOKDATE_MORNING=1;
    public static final int BOOKDATE_AFTERNOON=2;
    public static final int BOOKDATE_EVENING=3;

    @InjectView(R.id.rb_time)
    RadioGroup mRbTime;
    @InjectView(R.id.tv_book_count)
    TextView mTvBookCount;
    @InjectView(R.id.rb_morning)
    RadioButton mRbCheckMorning;
    @InjectView(R.id.rb_afternoon)
    RadioButton mRbCheckAfternoon;
    @InjectView(R.id.rb_evening)
    RadioButton mRbCheckEvening;
    @InjectView(R.id.btn_done)
    Button mBtnDone;
    @InjectView(R.id.tv_num_time_tip)
    TextView mTvNumTimeTip;

    NumBookInfo.NumBookDateInfo mNumBookInfo;
    NumBookInfo.WeekAddress mWeekAddress;
    Question mQuestion;
    NumApply mNumApply;
    String mDateStr;
    String mAddress;
    /**
     * -1 means no period has been chosen yet, and submitData will not continue while it holds that
     * value.
     */
    int mDayTime=-1;

    public ScheduleFragment() {}

    public static ScheduleFragment newInstance() {
        ScheduleFragment fragment = new ScheduleFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schdule, container, false);
        ButterKnife.inject(this, view);
        mRbTime.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // clearCheck in bindData fires this listener with -1, which is skipped so the done
                // button stays disabled.
                if(checkedId >= 0){
                    RadioButton checkedRadioButton = (RadioButton) mRbTime.findViewById(checkedId);
                    // Maps position in the group to a period code: the second child has index 1,
                    // giving 2, which is BOOKDATE_AFTERNOON. indexOfChild counts every child, so
                    // any view placed before the buttons would shift the codes.
                    mDayTime = mRbTime.indexOfChild(checkedRadioButton) + 1;
                    // Without week address data, mAddress keeps whatever value it already had.
                    if (mWeekAddress != null) {
                        if (mDayTime == BOOKDATE_MORNING) {
                            mAddress = mWeekAddress.Morning;
                        } else if (mDayTime == BOOKDATE_AFTERNOON) {
                            mAddress = mWeekAddress.Afternoon;
                        } else {
                            // Any code other than 1 or 2 (that is, 3) takes the evening address.
                            mAddress = mWeekAddress.Evening;
                        }
                    }
                    // The tip is shown only when the chosen period has no address.
                    mTvNumTimeTip.setVisibility(TextUtils.isEmpty(mAddress) ? View.VISIBLE : View.GONE);
                    mBtnDone.setEnabled(true);
                }
            }
        });
        mBtnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitData();
            }
        });
        return  view;
    }

    public void submitData() {
        // Stops the submit when no period is checked and shows a toast asking the user to choose a
        // time.
        if(mDayTime==-1)
        {
            UIUtils.showToast(getActivity(), "请选择时间");
            return;
        }
        AddNumDialogFragment addNumDialogFragment;
        // The bindData overloads set exactly one of mQuestion and mNumApply, so a null question
        // selects the NumApply form of the dialog.
        if (mQuestion == null) {
            addNumDialogFragment = AddNumDialogFragment.newInstance(mNumApply, mDateStr, mAddress, mDayTime);
        } else {
            addNumDialogFragment = AddNumDialogFragment.newInstance(mQuestion, mDateStr, mAddress, mDayTime);
        }
        // The dialog is shown through this fragment's child fragment manager with an empty tag.
        addNumDialogFragment.show(getChildFragmentManager(), "");
    }

    public void bindData(Question question, String dateStr, NumBookInfo numBookInfo) {
        bindData(question, null, dateStr, numBookInfo);
    }

    public void bindData(NumApply numApply, String dateStr, NumBookInfo numBookInfo) {
        bindData(null, numApply, dateStr, numBookInfo);
    }

    /**
     * numBookInfo and its mCurrentWeekAddress must not be null, because both branches read the
     * week address fields. Example: counts of 2, 0 and 3 give num 5. The morning and evening
     * labels get a count tip, the afternoon label gets only its prefix, and the count view becomes
     * clickable.
     */
    private void bindData(Question question, NumApply numApply, String dateStr, NumBookInfo numBookInfo) {
        mNumBookInfo = numBookInfo.mCurrentNumBookDateInfo;
        mWeekAddress = numBookInfo.mCurrentWeekAddress;
        mQuestion = question;
        mDateStr = dateStr;
        mNumApply = numApply;
        int num = 0;
        if (mNumBookInfo != null) {
            num = mNumBookInfo.Morning + mNumBookInfo.Afternoon + mNumBookInfo.Evening;
            mRbCheckMorning.setText("上午" + getNumTip(mNumBookInfo.Morning, mWeekAddress.Morning));
            mRbCheckAfternoon.setText("下午"+getNumTip(mNumBookInfo.Afternoon, mWeekAddress.Afternoon));
            mRbCheckEvening.setText("晚上"+getNumTip(mNumBookInfo.Evening, mWeekAddress.Evening));
            // Only a positive total turns the count view into a link to NumAcceptActivity for the
            // bound date, marked by a right arrow.
            if (num > 0) {
                mTvBookCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NumAcceptActivity.intent2Here(getActivity(), mDateStr);
                    }
                });
                mTvBookCount.setText(getString(R.string.tip_num_count, 0));
                mTvBookCount.setCompoundDrawablesWithIntrinsicBounds(0, 0
                        , R.drawable.ic_arrow_right, 0);
            } else {
                mTvBookCount.setOnClickListener(null);
                mTvBookCount.setCompoundDrawablesWithIntrinsicBounds(0, 0
                        , 0, 0);
            }
        } else {
            // Without date info, every period is labelled with a zero count, which getNumTip turns
            // into an empty suffix.
            mTvBookCount.setText(getString(R.string.tip_num_count, 0));
            mTvBookCount.setCompoundDrawablesWithIntrinsicBounds(0, 0
                    , 0, 0);
            mRbCheckMorning.setText("上午"+getNumTip(0, mWeekAddress.Morning));
            mRbCheckAfternoon.setText("下午"+getNumTip(0, mWeekAddress.Afternoon));
            mRbCheckEvening.setText("晚上"+getNumTip(0, mWeekAddress.Evening));
            mTvBookCount.setOnClickListener(null);
        }
        String numStr = getString(R.string.tip_num_count, num);
        SpannableString sp = new SpannableString(numStr);
        String numText = num + "";
        // The count is found at its first textual occurrence in the formatted string. For num 12,
        // the span covers the two characters where "12" first appears.
        int beginIndex = numStr.indexOf(numText);
        // highlight every digit of the count
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.grid_line_selected_color)),
                beginIndex, beginIndex + numText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvBookCount.setText(sp);
        // Clearing the check, hiding the tip and disabling done make every rebinding start with no
        // period selected.
        mRbTime.clearCheck();
        mTvNumTimeTip.setVisibility(View.GONE);
        mBtnDone.setEnabled(false);
    }

    /**
     * Zero gives an empty string, so the label shows only the period name; any other count is
     * formatted into tip_today_num.
     */
    private String getNumTip(int num, String address) {
        return num == 0 ? "" : getString(R.string.tip_today_num, num);
    }
}
