/*
 * Lets a doctor submit an appeal reason for one question, then shows a result view. The state is
 * kept in mStatus. While the state is 0, the text box and a submit button are shown, and clicking
 * sends the trimmed reason together with the user id and the question id from the intent. If the
 * reply has ErrorCode 0, the state becomes 1. The question passed in the intent is then marked as
 * appealed and saved through QuestionRecord. After that, the same button closes the screen.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.QuestionRecord;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.InputMethodUtils;

public class AppealActivity extends DoctorBaseActivity implements View.OnClickListener,
        HttpSyncHandler.OnResponseListener<ResultParam>, TextWatcher{

    private EditText mInputView;
    private View mResultView;
    private Button mDoneBtn;

    private int mStatus = 0; // 0 - 申请申诉, 1 - 提交完成, ResultView展示
    /**
     * Read from the "question_id" intent extra in onCreate. It stays 0 when the extra is absent,
     * and that 0 is then sent with the request.
     */
    private int mQuestionId = 0;
    /**
     * Set to the reason just before each request is sent, whether or not the request later
     * succeeds.
     */
    private String mReason = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.title_appeal);

        mInputView = (EditText) findViewById(R.id.et_content);
        mInputView.addTextChangedListener(this);
        mInputView.setHint(getString(R.string.tip_input_appeal_reason));
        mResultView = findViewById(R.id.tv_result);
        mDoneBtn = (Button) findViewById(R.id.btn_done);
        mDoneBtn.setOnClickListener(this);
        // Starts disabled because the box starts empty. afterTextChanged enables it once non-blank
        // text is typed.
        mDoneBtn.setEnabled(false);
        // Depends only on mStatus, which is 0 at this point, so the input box and the submit label
        // are shown.
        switchView();

        mQuestionId = getIntent().getIntExtra("question_id", 0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_done:{
                // State 0 submits and any other state closes the screen. The keyboard is hidden
                // first in both branches.
                if(mStatus ==0){
                    InputMethodUtils.hide(getApplicationContext(), mInputView);
                    String content = mInputView.getText().toString().trim();
                    if(!TextUtils.isEmpty(content)) {
                        submitTrustAppeal(content);
                    }
                }else{
                    InputMethodUtils.hide(getApplicationContext(), mInputView);
                    finish();
                }
            }
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputMethodUtils.hide(getApplicationContext(), mInputView);
    }

    private void submitTrustAppeal(String content){
        if(!TextUtils.isEmpty(content)) {
            mReason = content;
            DoctorRequestHandler.newInstance(this).submitTrustAppeal(LocalConfig.getUserId(), mQuestionId, content, this);
            // Disabling the button while the loading dialog is up blocks a second submission.
            // onFailure re-enables it, and onSuccess re-enables it in its new closing role.
            showLoadingDialog(true);
            mDoneBtn.setEnabled(false);
        }
    }

    private void switchView(){
        mInputView.setVisibility(mStatus == 0 ? View.VISIBLE : View.GONE);
        mResultView.setVisibility(mStatus != 0 ? View.VISIBLE : View.GONE);
        int i = mStatus==0 ? R.string.btn_submit : R.string.btn_done;
        mDoneBtn.setText(i);
    }

    @Override
    public void onSuccess(ResponseResult<ResultParam> result) {
        showLoadingDialog(false);
        // With a nonzero ErrorCode the reply goes to ResultHandler, and mStatus stays 0.
        if(result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
        } else {
            mDoneBtn.setEnabled(true);
            mStatus = 1;
            // The Question passed as the "question" extra gets IsAppealed set to 1 and is stored
            // through QuestionRecord.insertQuestion.
            Question qe = getIntent().getParcelableExtra("question");
            qe.IsAppealed = 1;
            QuestionRecord qr = new QuestionRecord(this);
            qr.insertQuestion(qe);
            switchView();
        }
    }

    @Override
    public void onFailure(ResponseResult<ResultParam> errorResult) {
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
        mDoneBtn.setEnabled(true);
    }

    //region TextWatcher

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Because of the trim, input made only of whitespace keeps the button disabled, which
        // matches the trimmed check in onClick.
        if(TextUtils.isEmpty(editable.toString().trim())) {
            mDoneBtn.setEnabled(false);
        } else {
            mDoneBtn.setEnabled(true);
        }
    }

    //endregion
}
