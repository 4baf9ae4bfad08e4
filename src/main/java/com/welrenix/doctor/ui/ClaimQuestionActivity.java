/*
 * Shows a question passed in the "question" extra and offers three actions: claim it, report or
 * ignore it, or refer it to another department. The "ISALLOCATE" extra switches the claim
 * endpoint, the negative button's label and action, and how a null claim result is treated. Claims
 * return to this activity's onSuccess, which opens ConversationActivity on success. Report and
 * referral share mListener, which shows the server message and closes the page. Ignore uses its
 * own listener. The referral department list is read from a DepartmentRecord database or fetched
 * from the server, then picked in a single-choice dialog.
 */
package com.welrenix.doctor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.DepartmentRecord;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.doctor.view.QuestionInfoView;
import com.welrenix.doctor.view.SingleListView;
import com.welrenix.library.entity.Department;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.VoiceFileUtils;

import java.util.ArrayList;

public class ClaimQuestionActivity extends DoctorBaseActivity implements View.OnClickListener,
        DialogUtils.OnConfirmListener, HttpSyncHandler.OnResponseListener<Integer> {

    /**
     * Passed to the confirm dialog and handed back in onConfirmClick to tell report from ignore.
     */
    public final int REQ_REPORT = 1;
    public final int REQ_IGNORE = 2;

    private Question mQuestion;
    private ArrayList<Department> mList;
    private DoctorRequestHandler mRequestHandler;
    /**
     * Defaults to false when the extra is absent, which gives the report button and the plain
     * claim request.
     */
    private boolean mIsAllocated;
    /**
     * Created lazily the first time a referral is started.
     */
    private DepartmentRecord mRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_claim_question);
        initView();
        initData();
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

    private void initView() {
        setTitle(R.string.title_new_question);

        findViewById(R.id.btn_positive).setOnClickListener(this);
        findViewById(R.id.btn_neutral).setOnClickListener(this);
        Button btnNegative = (Button) findViewById(R.id.btn_negative);
        btnNegative.setOnClickListener(this);

        Intent intent = getIntent();
        mIsAllocated = intent.getBooleanExtra("ISALLOCATE", false);
        if (mIsAllocated) {
            btnNegative.setText(R.string.btn_ignore);
        } else {
            btnNegative.setText(R.string.btn_report);
        }
    }

    private void initData() {
        mRequestHandler = DoctorRequestHandler.newInstance(this);
        Intent intent = getIntent();
        // Every request method reads QuestionId from this object, so the extra must be present.
        mQuestion = intent.getParcelableExtra("question");

        QuestionInfoView view = (QuestionInfoView) findViewById(R.id.layout_question);
        view.setData(mQuestion);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_positive:
                if (mIsAllocated) {
                    claimSpecialQuestion();
                } else {
                    claimQuestion();
                }
                break;
            case R.id.btn_negative:
                if (mIsAllocated) {
                    // Both branches only open a confirmation. The request itself is sent from
                    // onConfirmClick with REQ_IGNORE or REQ_REPORT.
                    DialogUtils.showConfirmDialog(ClaimQuestionActivity.this,
                            getString(R.string.tip_ignore_query), ClaimQuestionActivity.this, REQ_IGNORE);
                } else {
                    DialogUtils.showConfirmDialog(ClaimQuestionActivity.this,
                            getString(R.string.popup_query_report),
                            getString(R.string.btn_report_question), ClaimQuestionActivity.this, REQ_REPORT);
                }
                break;
            case R.id.btn_neutral:
                referralQuestions();
                break;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only requests registered with mListener, which are report and referral, are cancelled
        // here.
        mRequestHandler.cancelRequest(mListener);
    }

    public void referralQuestion(int depId) {
        showLoadingDialog(true);
        // The doctor's current department from LocalConfig is sent as the source and the
        // department picked in the dialog as the target.
        mRequestHandler.referQuestionDept(
                mQuestion.QuestionId,
                LocalConfig.getDepId(),
                depId, LocalConfig.getUserId(), mListener);
    }

    public void reportQuestion() {
        showLoadingDialog(true);
        mRequestHandler.reportQuestion(mQuestion.QuestionId, LocalConfig.getUserId(), mListener);
    }

    public void ignoreQuestion() {
        showLoadingDialog(true);
        mRequestHandler.ignoreQuestion(LocalConfig.getUserId(), mQuestion.QuestionId, new HttpSyncHandler.OnResponseListener<String>() {
            @Override
            public void onSuccess(ResponseResult<String> result) {
                showLoadingDialog(false);
                if (result.ErrorCode != 0) {
                    ResultHandler.handleCodeError(ClaimQuestionActivity.this, result);
                } else {
                    DialogUtils.showErrorMsg(getApplicationContext(), R.string.tip_ignore_result);
                    // The ignored question's id is saved under "DECLINE_QUESTION" before the page
                    // closes.
                    LocalConfig.putInt("DECLINE_QUESTION", mQuestion.QuestionId);
                    finish();
                }
            }

            @Override
            public void onFailure(ResponseResult<String> errorResult) {
                showLoadingDialog(false);
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    public void claimQuestion() {
        showLoadingDialog(true);
        mRequestHandler.claimQuestion(LocalConfig.getUserId(), mQuestion.QuestionId, this);
    }

    public void claimSpecialQuestion() {
        showLoadingDialog(true);
        mRequestHandler.claimSpecialQuestion(LocalConfig.getUserId(), mQuestion.QuestionId, mQuestion.UserId, this);
    }

    /**
     * 跳转到询诊会话页
     */
    private void toConversationPage() {
        Intent intent = new Intent(ClaimQuestionActivity.this, ConversationActivity.class);
        // The status is set locally before the question is passed on. finish() keeps Back from
        // returning to the claim page.
        mQuestion.Status = 1;
        intent.putExtra("question", mQuestion);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSuccess(ResponseResult<Integer> result) {
        showLoadingDialog(false);
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(ClaimQuestionActivity.this, result);
            return;
        }
        // Stored in seconds: a currentTimeMillis of 1234567 gives 1234.
        mQuestion.ClaimTime = System.currentTimeMillis() / 1000;

        // For an allocated question, a success with a null payload counts as claimed. For a normal
        // question, null falls through to the generic error.
        if (result.mResultResponse == null && mIsAllocated) {
            toConversationPage();
            return;
        }

        if (result.mResultResponse != null && result.mResultResponse == 1) {
            toConversationPage();
            return;
        }

        int resId = R.string.error_update_status_failed;
        // Codes 2, 3 and 4 are looked up by resource name. For example, 3 resolves
        // "<package>:string/error_claim_question_3". Code 0, 5 or above, negatives and null keep
        // error_update_status_failed.
        if (result.mResultResponse != null && result.mResultResponse >= 2 && result.mResultResponse < 5) {
            resId = getResources().getIdentifier(
                    getPackageName() + ":string/error_claim_question_" + String.valueOf(result.mResultResponse), null, null);
        }
        DialogUtils.showErrorMsg(getApplicationContext(), resId);
    }

    /**
     * Shared by report and referral. On success the server's ErrorMessage text is shown as the
     * result and the page closes. On a code error the page stays open.
     */
    private HttpSyncHandler.OnResponseListener<ResultParam> mListener = new HttpSyncHandler.OnResponseListener<ResultParam>() {
        @Override
        public void onSuccess(ResponseResult<ResultParam> result) {
            showLoadingDialog(false);
            if (result.ErrorCode != 0) {
                ResultHandler.handleCodeError(ClaimQuestionActivity.this, result);
            } else {
                DialogUtils.showErrorMsg(getApplicationContext(), result.ErrorMessage);
                finish();
            }
        }

        @Override
        public void onFailure(ResponseResult<ResultParam> errorResult) {
            showLoadingDialog(false);
            ResultHandler.handleErrorMsg(errorResult);
        }
    };

    @Override
    public void onFailure(ResponseResult<Integer> errorResult) {
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    public void onConfirmClick(int requestCode, int witch) {
        switch (requestCode) {
            case REQ_REPORT:
                reportQuestion();
                break;
            case REQ_IGNORE:
                ignoreQuestion();
                break;
        }
    }

    private void referralQuestions() {
        if (mRecord == null) {
            mRecord = new DepartmentRecord(ClaimQuestionActivity.this);
        }
        boolean isGetDepartment = false;
        // When "department_update_time" was never stored, the default 0 makes the difference equal
        // to the current time, which is far above 86400, so the list is fetched.
        if (System.currentTimeMillis() - LocalConfig.getLong("department_update_time", 0L) > 24 * 3600) {
            isGetDepartment = true;
        } else {
            // get department from database
            mList = mRecord.getDepartmentNotLocal();
            // A null or empty database result also forces a server fetch instead of an empty
            // dialog.
            if (mList == null || mList.size() < 1) {
                isGetDepartment = true;
            }
        }
        if (isGetDepartment) {
            getDepartmentList();
        } else {
            showDepartmentDialog();
        }
    }

    private void getDepartmentList() {
        showLoadingDialog(true);
        mRequestHandler.getDepartmentList(LocalConfig.getUserId(),1, new HttpSyncHandler.OnResponseListener<ArrayList<Department>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<Department>> result) {
                showLoadingDialog(false);
                if (result.ErrorCode != 0) {
                    ResultHandler.handleCodeError(ClaimQuestionActivity.this, result);
                    return;
                }
                // With a null payload the loading dialog is closed and nothing else happens.
                if (result.mResultResponse != null) {
                    // 更新本地数据库
                    mRecord.clearAllData();
                    mRecord.insertRecordList(result.mResultResponse);

                    handleDepartmentInfo(result.mResultResponse);
                    showDepartmentDialog();
                }
            }

            @Override
            public void onFailure(ResponseResult<ArrayList<Department>> errorResult) {
                showLoadingDialog(false);
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    /**
     * Mutates the passed list in place and makes it mList. Only the first department whose id
     * equals LocalConfig.getDepId() is removed, and the loop breaks at once, so the stale len is
     * never used after the removal. Example: ids [3, 7, 9] with depId 7 become [3, 9].
     */
    private void handleDepartmentInfo(ArrayList<Department> list) {
        mList = list;
        int len = list.size();
        int depId = LocalConfig.getDepId();
        for (int i = 0; i < len; i++) {
            Department dep = mList.get(i);
            if (dep.DepartmentId == depId) {
                mList.remove(i);
                break;
            }
        }
    }

    /**
     * Names keep the list's order, so a dialog position maps directly back to mList.
     */
    private ArrayList<String> getDepartmentName(ArrayList<Department> mResult) {
        ArrayList<String> list = new ArrayList<>();
        int len = mResult.size();
        for (int i = 0; i < len; i++) {
            Department dep = mResult.get(i);
            list.add(dep.DepartmentName);
        }
        return list;
    }

    public void showDepartmentDialog() {
        CustomDialog.Builder dialog = new CustomDialog.Builder(ClaimQuestionActivity.this);
        final SingleListView view = new SingleListView(ClaimQuestionActivity.this,
                getDepartmentName(mList));
        dialog.setTitle(R.string.title_list_department);
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int position = view.getSelectedPosition();
                // A negative position means nothing was picked. dismiss() is called only when a
                // referral is actually sent.
                if (position < 0) {
                    DialogUtils.showErrorMsg(ClaimQuestionActivity.this, R.string.error_department_required);
                } else {
                    int depId = mList.get(position).DepartmentId;
                    // The database path never passes through handleDepartmentInfo, so this check
                    // is what rejects the doctor's own department there.
                    if (depId == LocalConfig.getDepId()) {
                        DialogUtils.showErrorMsg(ClaimQuestionActivity.this, R.string.error_same_department);
                    } else {
                        referralQuestion(depId);
                        dialog.dismiss();
                    }
                }
            }
        });
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.create().show();
    }
}
