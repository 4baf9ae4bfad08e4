/*
 * Shows one question's conversation read-only, in a ConversationFragment placed in the layout's
 * data container. onCreate takes the question id and the answering doctor from the intent and
 * requests the question. onSuccess reports an error, closes on a missing question, or puts the
 * doctor's identity on the question and attaches the fragment. Voice playback is released whenever
 * the screen pauses.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;

import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.VoiceFileUtils;

/**
 * 查看其他医生与患者的会话（只读，没有输入栏）。
 * @Extra question_id 问题 id
 * @Extra doctor 回答该问题的医生（DoctorId、NickName、Head），医生回复显示其头像
 */
public class ViewConversationActivity extends DoctorBaseActivity implements OnResponseListener<Question> {
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";

    private int mQuestionId;
    private Doctor mDoctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        setTitle(R.string.title_view_conversation);

        mQuestionId = getIntent().getIntExtra("question_id", 0);
        mDoctor = getIntent().getParcelableExtra("doctor");
        // After recreation the fragment manager has already restored the fragment under
        // FRAGMENT_TAG, so the request and the loading dialog happen only the first time.
        if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG) == null) {
            showLoadingDialog(true);
            // Without a doctor extra the request goes out with doctor id 0.
            int doctorId = mDoctor == null ? 0 : mDoctor.DoctorId;
            DoctorRequestHandler.newInstance(this).getQuestionsInfo(mQuestionId, doctorId, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoiceFileUtils.release();
    }

    @Override
    public void onSuccess(ResponseResult<Question> result) {
        showLoadingDialog(false);
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else if (result.mResultResponse == null || result.mResultResponse.QuestionId == 0) {
            DialogUtils.showErrorMsg(getApplicationContext(), getString(R.string.error_question_noexist));
            finish();
        } else {
            Question question = result.mResultResponse;
            // The intent's doctor fields replace those the server returned, so replies show the
            // answering doctor's name, head and title.
            if (mDoctor != null) {
                question.DoctorId = mDoctor.DoctorId;
                question.DoctorName = mDoctor.NickName;
                question.Head = mDoctor.Head;
                question.ProfessionTitle = mDoctor.ProfessionTitle;
            }
            // The reply can come after the user has left; commitAllowingStateLoss keeps the commit
            // from throwing once the state is saved.
            if (!isFinishing()) {
                ConversationFragment fragment = ConversationFragment.newInstance(question,
                        SkinApplication.getInstance().getSession(), 1);
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.layout_data, fragment, FRAGMENT_TAG)
                        .commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<Question> errorResult) {
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
    }
}
