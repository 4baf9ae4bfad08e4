/*
 * Lets a doctor accept or decline a paid question, switching one activity between two layouts
 * tracked by mType: 0 shows the question with accept and decline buttons, 1 shows a single-choice
 * list of decline reasons. The question comes from the intent's parcelable extra, else from the
 * local QuestionRecord by id, else from the server, and initData then decides whether to show it,
 * report it as rejected, or forward to ConversationActivity. Accepting calls claimSpecialQuestion
 * and opens the conversation. Declining sends a RejectParam whose reply arrives in this activity's
 * own onSuccess and onFailure. Back from the reason list returns to mode 0 instead of closing.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.QuestionRecord;
import com.welrenix.doctor.entity.RejectParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.view.QuestionInfoView;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.NotificationUtils;
import com.welrenix.library.util.UIUtils;
import com.welrenix.library.util.VoiceFileUtils;

public class PayQuestionActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<ResultParam>, AdapterView.OnItemClickListener {

    private DoctorRequestHandler mHandler;
    private Question mQuestion;
    private QuestionRecord mRecord;

    /**
     * 0 for the question view, 1 for the decline-reason list; back() reads it to decide between
     * stepping back and closing.
     */
    private int mType;
    private ListView mListView;
    /**
     * Index into the reject_reason array of the chosen reason; -1 means none, which blocks the
     * done button.
     */
    private int mSelected = -1;
    /**
     * Set only when the question is fetched from the server, and dismissed in both of that
     * request's callbacks.
     */
    private Dialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_question);
        mRecord = new QuestionRecord(this);
        mHandler = DoctorRequestHandler.newInstance(this);
        // Mode 0 runs the whole loading path, so the layout set just above is replaced once
        // initData shows the question.
        switchView(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        VoiceFileUtils.release();
    }

    private void switchView(int type) {
        mType = type;
        //付费会话需求页面
        if (mType == 0) {
            // Re-reading the extra on each return to mode 0 restores the question from the launch
            // intent; when the activity was started with only an id, this yields null and the
            // lookup below runs again.
            mQuestion = getIntent().getParcelableExtra("question");
            if(mQuestion == null){
                // 获取问题
                getQuestionInfo(getIntent().getIntExtra("question_id", 0));
            } else {
                initData();
            }
        }
        //拒绝原因
        else if (mType == 1) {
            // Reset so a reason picked on an earlier visit to the list is not reused.
            mSelected = -1;
            setContentView(R.layout.view_decline_question);
            setTitle(R.string.title_decline_reason);
            mListView = (ListView) findViewById(R.id.lv_reason);
            // Rows come from the same reject_reason array that onClick indexes with mSelected, so
            // list positions line up with reason strings.
            ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(this,
                    R.layout.item_checked_single, getResources().getStringArray(R.array.reject_reason));
            mListView.setAdapter(mAdapter);
            // Single choice makes setItemChecked in onItemClick replace the previous check.
            mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            mListView.setOnItemClickListener(this);
            findViewById(R.id.btn_done).setOnClickListener(this);
        }
    }

    private void initData() {
        // initData is also reached from the network callback, so it forces mode 0 itself.
        mType = 0;
        if (mQuestion == null) {
            DialogUtils.showErrorMsg(this, R.string.error_get_question_failed);
            finish();
        } else {
            NotificationUtils.clearNofication(this, mQuestion.QuestionId);
            // A Status of 4 shows the tip_question_rejected message and closes.
            if(mQuestion.Status == 4){
                DialogUtils.showErrorMsg(this, R.string.tip_question_rejected);
                finish();
            }else if(mQuestion.ClaimTime != 0){
                Intent intent = new Intent(this, ConversationActivity.class);
                intent.putExtra("question", mQuestion);
                intent.putExtra("question_id", mQuestion.QuestionId);
                startActivity(intent);
                finish();
            }else{
                // The layout is set again here because returning from mode 1 leaves the reason
                // layout showing.
                setContentView(R.layout.activity_pay_question);
                setTitle(R.string.title_pay_question);
                findViewById(R.id.btn_positive).setOnClickListener(this);
                findViewById(R.id.btn_negative).setOnClickListener(this);
                QuestionInfoView infoView = (QuestionInfoView) findViewById(R.id.layout_question);
                infoView.setData(mQuestion);
            }
        }
    }

    private void getQuestionInfo(int questionId) {
        // The local record is checked first so no request is sent when the question is already
        // stored.
        mQuestion = mRecord.getSelectedQuestion(questionId);
        if (mQuestion != null) {
            initData();
        } else {
            mLoadingDialog = UIUtils.showLoadingDialog(this);
            /**请求问题详情*/
            mHandler.getQuestionsInfo(questionId, new HttpSyncHandler.OnResponseListener<Question>() {
                @Override
                public void onSuccess(ResponseResult<Question> result) {
                    mLoadingDialog.dismiss();
                    // Checks run in order: server error code, then missing payload, then success;
                    // only the success branch stores the question locally.
                    if (result.ErrorCode != 0) {
                        ResultHandler.handleCodeError(PayQuestionActivity.this, result);
                    } else if(result.mResultResponse == null){
                        // The activity stays open with no question here; onClick ignores taps
                        // while mQuestion is null.
                        DialogUtils.showErrorMsg(getApplicationContext(), getString(R.string.error_question_noexist));
                    }else {
                        mQuestion = result.mResultResponse;
                        initData();
                        mRecord.insertQuestion(mQuestion);
                    }
                }

                @Override
                public void onFailure(ResponseResult<Question> errorResult) {
                    mLoadingDialog.dismiss();
                    ResultHandler.handleErrorMsg(errorResult);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps until a question has been loaded.
        if (mQuestion == null) return;
        switch (v.getId()) {
            /** 接单  接口请求 */
            case R.id.btn_positive:
                claimSpecialQuestion();
                break;
            /** 拒绝 */
            case R.id.btn_negative:
                switchView(1);
                break;

            /** 选完原因 接口请求 */
            case R.id.btn_done:
                // Done without a selection shows a tip and sends nothing.
                if(mSelected < 0){
                    DialogUtils.showErrorMsg(getApplicationContext(), R.string.tip_decline_reason);
                    return;
                }
                // Picking the third row gives mSelected 2, so the third reject_reason string is
                // sent as the reason text.
                declineQuestion(getResources().getStringArray(R.array.reject_reason)[mSelected]);
                break;

            /** 返回 */
            case R.id.btn_back:
                switchView(0);
                break;
        }
    }

    /**
     * 接单
     */
    private void claimSpecialQuestion() {
        // On success ClaimTime is set locally before the question is passed on, so
        // ConversationActivity receives it already marked as claimed.
        showLoadingDialog(true);
        mHandler.claimSpecialQuestion(LocalConfig.getUserId(), mQuestion.QuestionId,
                mQuestion.UserId, new HttpSyncHandler.OnResponseListener<Integer>() {
                    @Override
                    public void onSuccess(ResponseResult<Integer> result) {
                        showLoadingDialog(false);
                        if (result.ErrorCode != 0) {
                            ResultHandler.handleCodeError(PayQuestionActivity.this, result);
                        } else {
                            // Seconds, not milliseconds: 1,700,000,000,000 ms becomes
                            // 1,700,000,000.
                            mQuestion.ClaimTime = System.currentTimeMillis()/1000;
                            Intent intent = new Intent(PayQuestionActivity.this, ConversationActivity.class);
                            intent.putExtra("question", mQuestion);
                            startActivity(intent);
                            finish();
                        }
                    }

                    @Override
                    public void onFailure(ResponseResult<Integer> errorResult) {
                        showLoadingDialog(false);
                        ResultHandler.handleErrorMsg(errorResult);
                    }
                });
    }

    /**
     * The server reply is handled by this activity's own onSuccess and onFailure below.
     */
    private void declineQuestion(String reason) {
        RejectParam param = new RejectParam();
        param.DoctorId = LocalConfig.getUserId();
        param.UserId = mQuestion.UserId;
        param.QuestionId = mQuestion.QuestionId;
        param.RejectReason = reason;
        showLoadingDialog(true);
        mHandler.rejectPayQuestion(param, this);
    }

    @Override
    protected boolean onPrePressBackBtn() {
        back();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only KEYCODE_BACK is consumed here; other keys go to the base class.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                handled = true;
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void back() {
        if (mType == 1)
            switchView(0);
        else
            finish();
    }

    @Override
    public void onSuccess(ResponseResult<ResultParam> result) {
        showLoadingDialog(false);
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else if(result.mResultResponse.Result == 1){
            mRecord.removeQuestion(mQuestion.QuestionId);
            DialogUtils.showErrorMsg(this, R.string.tip_declined_question);
            finish();
        } else {
            DialogUtils.showErrorMsg(this, TextUtils.isEmpty(result.ErrorMessage) ? getString(R.string.error_network_error) : result.ErrorMessage);
        }
    }

    @Override
    public void onFailure(ResponseResult<ResultParam> errorResult) {
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Stored for btn_done, which turns it into the reason string.
        mSelected = position;
        mListView.setItemChecked(position, true);
    }
}
