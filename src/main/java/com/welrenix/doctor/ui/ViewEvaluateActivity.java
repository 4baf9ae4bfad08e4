/*
 * Shows the patient's trust evaluation of one question, lets the doctor open an appeal, and embeds
 * the question's conversation. The question id comes from the "question_id" extra or from an
 * appeal-result push, and is replaced when a new push arrives through onNewIntent. The question is
 * read from the local QuestionRecord or fetched from the server and then cached, after which
 * initData attaches the conversation fragment once. The evaluation is fetched on every onResume,
 * and updateEvaluateView picks the layout from its IsAppealed state. The request is cancelled in
 * onStop.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.QuestionRecord;
import com.welrenix.doctor.entity.Evaluate;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.view.EvaluateImageView;
import com.welrenix.library.common.PushTypeEnum;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.library.util.DialogUtils;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 查看评价
 * @Extra Evaluate
 */
public class ViewEvaluateActivity extends DoctorBaseActivity implements OnResponseListener<Question>, OnClickListener
{
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";
    private Question mQuestion;

    private ConversationFragment mListView;
    private int mQuestionId;
    private Evaluate mData;

    private DoctorRequestHandler mHandler;
    private QuestionRecord mRecord;

    private View mEvaluateLayout;
    private View mDividerView;
    private TextView mAppealView;
    private TextView mValueView;
    private EvaluateImageView mHeartView;
    private TextView mCommentView;

    /**
     * Callback for the evaluation request: on success it tells EvaluateListFragment to refresh its
     * unread state for this question, then renders the evaluation. Either way the loading dialog
     * is closed first.
     */
    OnResponseListener<Evaluate> mListener = new OnResponseListener<Evaluate>()
    {
        @Override
        public void onSuccess(ResponseResult<Evaluate> result)
        {
            showLoadingDialog(false);
            if (result.ErrorCode != 0)
            {
                ResultHandler.handleCodeError(ViewEvaluateActivity.this, result);
            }
            else
            {
                EventBus.getDefault().post(new EvaluateListFragment.UnreadRefreshEvent(true, mQuestionId));
                updateEvaluateView(result.mResultResponse);
            }
        }

        @Override
        public void onFailure(ResponseResult<Evaluate> errorResult)
        {
            showLoadingDialog(false);
            ResultHandler.handleErrorMsg(errorResult);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_evaluate);

        mEvaluateLayout = findViewById(R.id.layout_evaluate);
        mDividerView = findViewById(R.id.divider);

        mAppealView = (TextView)findViewById(R.id.tv_appeal);
        mAppealView.setOnClickListener(this);

        mValueView = (TextView)findViewById(R.id.tv_value);
        mCommentView = (TextView)findViewById(R.id.tv_comment);
        mHeartView = (EvaluateImageView)findViewById(R.id.view_heart);

        mHandler = DoctorRequestHandler.newInstance(this);
        mRecord = new QuestionRecord(this);
        // Defaults to 0 when the extra is absent, which is the cue to look for a push payload
        // instead.
        mQuestionId = getIntent().getIntExtra("question_id", 0);
        if(mQuestionId == 0 && getIntent().hasExtra("PARA_PUSHDATA")) {
            PushData pushData = getIntent().getParcelableExtra("PARA_PUSHDATA");
            if(pushData != null && pushData.getPushType() == PushTypeEnum.APPEAL_RESULT) {
                try {
                    // The push payload is JSON text; if it fails to parse, mQuestionId stays 0.
                    mQuestionId = new JSONObject(pushData.Data).getInt("QuestionId");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        updateBasicInfo();
    }

    /**
     * 申诉成功后push需要刷新页面，update UI
     */
    private void updateBasicInfo() {
        // A cache hit builds the page at once; a miss defers initData to onSuccess after the
        // network fetch.
        mQuestion = mRecord.getSelectedQuestion(mQuestionId);
        if (mQuestion == null)
        {
            mHandler.getQuestionsInfo(mQuestionId, this);
        }
        else
        {
            initData();
        }
        mData = getIntent().getParcelableExtra("data");
    }

    /**
     * 更新评价信息
     * @param data 更新数据
     */
    private void updateEvaluateView(Evaluate data) {
        // IsAppealed 3 hides the evaluation and shows only the success notice and remark; 0 allows
        // a new appeal; 1 shows the appealed tip; any other value falls into the failure text with
        // the remark appended.
        if(data.IsAppealed == 3) {
            // 申诉成功
            mEvaluateLayout.setVisibility(View.GONE);
            mAppealView.setEnabled(false);
            mAppealView.setGravity(Gravity.CENTER_VERTICAL);
            mAppealView.setText(R.string.tip_appeal_success);
            mAppealView.append("\n" + getString(R.string.tip_evaluate_remark) + data.AppealedMessge);
            mAppealView.setTextColor(getResources().getColor(R.color.evaluate_text));
        } else {
            mValueView.setText(getEvaluateText(data.TrustValue));
            // The label text is still set but kept invisible, so it keeps its layout space while
            // the heart view shows the trust value.
            mValueView.setVisibility(View.INVISIBLE);
            if (TextUtils.isEmpty(data.Content))
            {
                mCommentView.setText(R.string.tip_no_evaluate);
            }
            else
            {
                mCommentView.setText(data.Content);
            }
            mHeartView.setData(data.TrustValue);
            if(data.IsAppealed == 0) {
                // 未申诉，可以申诉
                mAppealView.setEnabled(true);
                mAppealView.setText(R.string.tip_appeal_question);
                mAppealView.setTextColor(getResources().getColor(R.color.white));
            } else {
                mAppealView.setEnabled(false);
                mDividerView.setVisibility(View.VISIBLE);
                mAppealView.setTextColor(getResources().getColor(R.color.secondary_text));
                if(data.IsAppealed == 1) {
                    mAppealView.setText(R.string.tip_question_appealed);
                } else {
                    // 申诉失败
                    mAppealView.setGravity(Gravity.CENTER_VERTICAL);
                    String text = getString(R.string.tip_appeal_failed)+"\n"+getString(R.string.tip_evaluate_remark)+data.AppealedMessge;
                    mAppealView.setText(text);
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so updateBasicInfo's later getIntent() reads this intent's
        // extras, not the first one's.
        setIntent(intent);
        if(intent.hasExtra("PARA_PUSHDATA")) {
            PushData pushData = intent.getParcelableExtra("PARA_PUSHDATA");
            if(pushData != null && pushData.getPushType() == PushTypeEnum.APPEAL_RESULT) {
                handleAppealPush(pushData);
            }
        }
    }

    /**
     * Reloads the question for the pushed id; the evaluation is refetched when onResume runs after
     * onNewIntent. Because mListView is already set, initData does not rebuild the conversation
     * fragment.
     */
    private void handleAppealPush(PushData pushData) {
        try {
            mQuestionId = new JSONObject(pushData.Data).getInt("QuestionId");
            updateBasicInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps trust values 3 to 5 onto the first three entries of the evaluate array, for example 4
     * gives index 1. Any other value returns the default comment string.
     */
    public String getEvaluateText(int value)
    {
        String[] list = getResources().getStringArray(R.array.evaluate);
        int index = value - 3;
        return (index <= 2 && index >= 0) ? list[value - 3] : getString(R.string.tip_evaluate_comment_default);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        getTrustEvaluate(mListener);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Cancels the pending evaluation request so its callback does not touch the views after
        // the activity stops.
        mHandler.cancelRequest(mListener);
    }

    private void getTrustEvaluate(OnResponseListener<Evaluate> listener)
    {
        // The loading dialog is shown only when a listener exists to close it.
        if (listener != null)
            showLoadingDialog(true);
        mHandler.getTrustEvaluate(LocalConfig.getUserId(), mQuestionId, listener);
    }

    /**
     * 更新医生信息
     */
    private void updateDoctorInfo()
    {
        // Overwrites the question's doctor name, head and title with the logged-in doctor's, so
        // the conversation shows the current profile.
        Doctor mDoctor = LocalConfig.getDoctor();
        mQuestion.DoctorName = mDoctor.NickName;
        mQuestion.Head = mDoctor.Head;
        mQuestion.ProfessionTitle = mDoctor.ProfessionTitle;
    }

    private void initData()
    {
        updateDoctorInfo();
        // Guards against adding the fragment twice when initData runs again after a push.
        if (mListView == null)
        {
            // Avoid activity destroyed
            if (!isFinishing()) {
                mListView = ConversationFragment.newInstance(mQuestion, SkinApplication.getInstance().getSession(), 1);
                // Uses commitAllowingStateLoss because this can run from a network callback after
                // the state has been saved, where a plain commit would throw.
                getSupportFragmentManager().beginTransaction().replace(R.id.listView_message, mListView, FRAGMENT_TAG).commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSuccess(ResponseResult<Question> result)
    {
        if (result.ErrorCode != 0)
        {
            ResultHandler.handleCodeError(this, result);
        }
        else if (result.mResultResponse == null || result.mResultResponse.QuestionId == 0)
        {
            DialogUtils.showErrorMsg(getApplicationContext(), getString(R.string.error_question_noexist));
            mAppealView.setEnabled(false);
        }
        else
        {
            mQuestion = result.mResultResponse;
            mQuestion.IsClosed = 0; // 评价界面显示要可以聊天
            initData();
            // Caching the question lets the next visit skip the network fetch in updateBasicInfo.
            mRecord.insertQuestion(mQuestion);
        }
    }

    @Override
    public void onFailure(ResponseResult<Question> errorResult)
    {
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
    }

    @Override
    public void onClick(View v) {
        // 注意有没有拉取到数据就点击，导致mQuestion为空
        if(mQuestion == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_appeal:
                // Blocks double taps for 2 seconds so one click starts only one AppealActivity;
                // the Handler posts on the main thread that created it.
                mAppealView.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAppealView.setClickable(true);
                    }
                }, 2000);

                Intent intent = new Intent(this, AppealActivity.class);
                intent.putExtra("question_id", mQuestionId);
                intent.putExtra("question", mQuestion);
                startActivity(intent);
                break;
        }
    }
}
