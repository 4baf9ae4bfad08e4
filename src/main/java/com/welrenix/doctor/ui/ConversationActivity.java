/*
 * Runs the doctor's side of one question's conversation. It first resolves the question from the
 * intent, then the local QuestionRecord, then the server, and hosts a ConversationFragment for the
 * reply list while driving the input bar below it. Each text, voice or image reply is built twice:
 * a local Reply shown at once and a SubmitReplyParam for the server, both handed to the fragment's
 * sendReply. Prescriptions and close requests go straight to request handlers and then call
 * refreshData on the fragment. Every question fetch lands in onSuccess, which calls initData the
 * first time and afterwards only updates the doctor fields, the input bar and the list.
 * mRecordStatus, set through the RecordFragment callbacks, locks the panels and sending while it
 * is 1.
 */
package com.welrenix.doctor.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.QuestionRecord;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.receiver.DoctorPushReceiver;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.common.CommonConstants;
import com.welrenix.library.common.PushTypeEnum;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.PrescriptionData;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.SubmitReplyParam;
import com.welrenix.library.network.CommonRequestHandler;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.library.ui.BaseConversationFragment;
import com.welrenix.library.util.AsyncTaskUtils;
import com.welrenix.library.util.CameraUtils;
import com.welrenix.library.util.ImageUtils;
import com.welrenix.library.util.InputMethodUtils;
import com.welrenix.library.util.NotificationUtils;
import com.welrenix.library.util.StringUtils;
import com.welrenix.library.util.TimeUtils;
import com.welrenix.library.util.VoiceFileUtils;

import de.greenrobot.event.EventBus;

/**
 * 医生与患者的问诊会话。会话列表为 ConversationFragment；本页是下方的输入栏：文字、语音
 * （RecordFragment）、图片、回复模板（TemplateListActivity）、处方（PrescriptionEditActivity）、
 * 加号（NumSetTimeActivity）、免费电话（PhonePreviewActivity）和申请结束咨询。
 * 文字、语音、图片回复经 ConversationFragment.sendReply 发送，列表中显示发送状态，失败的回复
 * 点重发时收到 ReplyRetryEvent。输入框中未发送的文字按问题存为草稿（QuestionRecord）。
 * @Extra question 问题（可选）
 * @Extra question_id 问题 id（没有 question 时按 id 从本地记录或服务器取问题）
 */
public class ConversationActivity extends DoctorBaseActivity implements View.OnClickListener,
        OnReplySendFinishListener, BaseConversationFragment.OnQuestionStatusChangedListener,
        RecordFragment.FragmentCallBack, OnResponseListener<Question> {
    /**
     * The tags let initData and toggleRecordView find a fragment the FragmentManager already
     * holds, for example after recreation, instead of adding a second copy.
     */
    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";
    private static final String RECORD_TAG = "RECORD_TAG";

    /**
     * These request codes are passed to startActivityForResult and matched in onActivityResult, so
     * each must stay distinct.
     */
    private static final int REQCODE_TEMPLATE = 1;
    private static final int REQCODE_PRESCRIPTION = 2;
    private static final int REQCODE_PHOTO_GALLERY = 3;
    private static final int REQCODE_IMAGE_CAPTURE = 4;

    /** 发给服务器的回复类型：0 文字，1 图片，2 语音 */
    private static final int REPLY_TYPE_TEXT = 0;
    private static final int REPLY_TYPE_IMAGE = 1;
    private static final int REPLY_TYPE_VOICE = 2;

    /**
     * Null until a question is found. onClick, saveDraft and the handlers check it, and onSuccess
     * treats null as the first arrival.
     */
    private Question mQuestion;
    /**
     * Known before mQuestion: it comes from the question_id extra, falling back to the passed
     * question's id. It is also published to DoctorPushReceiver while the page is resumed.
     */
    private int mQuestionId;
    private ConversationFragment mConversationFragment;
    /**
     * Local store used here for cached questions, for drafts, and for saving every question
     * fetched from the server.
     */
    private QuestionRecord mRecord;
    private DoctorRequestHandler mRequestHandler;

    private View mInputLayout;
    private View mMoreLayout;
    private View mRecordLayout;
    private EditText mInputText;
    private TextView mStatusTipView;
    private TextView mCountView;
    /**
     * Looked up or created in toggleRecordView, so it stays null until the voice panel first
     * opens.
     */
    private RecordFragment mRecordFragment;
    /** 拍照时图片的保存路径 */
    private String mImgPath;
    /** 录音中（RecordFragment 状态 1）不能发送或离开输入栏 */
    private int mRecordStatus = 0;

    /**
     * 显示时从服务器取问题（状态以服务器为准）并刷新回复：打开时，以及从其他页面（加号、
     * 电话等）回来时。本页不可见时请求会被取消（DoctorBaseActivity.onStop）。
     */
    private boolean mNeedRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation);

        mInputLayout = findViewById(R.id.vg_input);
        mMoreLayout = findViewById(R.id.vg_more);
        mRecordLayout = findViewById(R.id.layout_record);
        mInputText = (EditText) findViewById(R.id.et_content);
        mStatusTipView = (TextView) findViewById(R.id.tv_status_tip);
        mCountView = (TextView) findViewById(R.id.tv_count_backwards);
        findViewById(R.id.btn_send).setOnClickListener(this);
        findViewById(R.id.btn_voice).setOnClickListener(this);
        findViewById(R.id.btn_more).setOnClickListener(this);
        findViewById(R.id.tv_reply_image).setOnClickListener(this);
        findViewById(R.id.tv_reply_template).setOnClickListener(this);
        findViewById(R.id.tv_reply_prescription).setOnClickListener(this);
        findViewById(R.id.tv_reply_addnum).setOnClickListener(this);
        findViewById(R.id.tv_reply_phone).setOnClickListener(this);
        findViewById(R.id.tv_reply_close).setOnClickListener(this);
        mInputText.setOnClickListener(this);

        // Registering here pairs with the unregister in onDestroy, so the onEventMainThread
        // handlers run for the whole life of the activity, including while it is stopped.
        mRecord = new QuestionRecord(this);
        mRequestHandler = DoctorRequestHandler.newInstance(this);
        EventBus.getDefault().register(this);

        if (savedInstanceState != null) {
            // The camera output path must survive recreation between launching the camera and
            // onActivityResult; otherwise REQCODE_IMAGE_CAPTURE would find no path to send.
            mImgPath = savedInstanceState.getString("mImgPath");
        }
        mQuestion = getIntent().getParcelableExtra("question");
        // Example: an intent with only question_id 42 gives 42, and one with only a question gives
        // that question's id. With neither, the value is 0 and the onResume fetch decides whether
        // the page stays open.
        mQuestionId = getIntent().getIntExtra("question_id", mQuestion == null ? 0 : mQuestion.QuestionId);
        if (mQuestion == null) {
            mQuestion = mRecord.getSelectedQuestion(mQuestionId);
        }
        if (mQuestion != null) {
            initData();
        } else {
            // Nothing is built yet. The dialog stays until the onResume request answers, and both
            // onSuccess and onFailure hide it.
            showLoadingDialog(true);
        }
    }

    /**
     * 问题就绪后：标题、草稿、会话列表和输入栏。
     */
    private void initData() {
        // Reset from the question itself, because this method is also reached from onSuccess with
        // the server's copy.
        mQuestionId = mQuestion.QuestionId;
        updateDoctorInfo();
        setTitle(mQuestion.getNickName(this));
        // Removes any notification posted for this question, since its replies are now on screen.
        NotificationUtils.clearNofication(this, mQuestionId);

        String draft = mRecord.getQuestionDraft(mQuestionId);
        // A draft only fills an empty field, so text the EditText kept across recreation is not
        // overwritten.
        if (!TextUtils.isEmpty(draft) && mInputText.getText().length() == 0) {
            mInputText.setText(draft);
            mInputText.setSelection(draft.length());
        }

        mConversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        // The isFinishing check skips adding the list when a late onSuccess reaches a closing
        // page. commitAllowingStateLoss lets the transaction run even when a network callback
        // calls this after the state was saved.
        if (mConversationFragment == null && !isFinishing()) {
            mConversationFragment = ConversationFragment.newInstance(mQuestion, SkinApplication.getInstance().getSession(),
                    CommonConstants.RoleValues.PATIENT);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.listView_message, mConversationFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        }
        updateInputView();

        // 两个提示页各显示一次：长按回复可复制或存为模板；点患者头像看病历
        if (!ConversationGuideActivity.isShowed()) {
            ConversationGuideActivity.intent2Here(this);
        } else if (!ConversationGuide2Activity.isShowed()) {
            ConversationGuide2Activity.intent2Here(this);
        }
    }

    /**
     * 医生回复的头像、姓名取当前登录医生
     */
    private void updateDoctorInfo() {
        // mQuestion is replaced on every fetch, so onSuccess calls this again to keep doctor
        // replies labelled with the logged-in doctor.
        Doctor doctor = getDoctor();
        mQuestion.DoctorName = doctor.NickName;
        mQuestion.Head = doctor.Head;
        mQuestion.ProfessionTitle = doctor.ProfessionTitle;
    }

    /**
     * 已领取且未关闭的问题才能回复；未领取（问题池中查看）或已关闭时只显示提示。
     */
    private boolean isCanReply() {
        // Example: an open, unreported question with ClaimTime 0 and Status 0 cannot be answered,
        // while the same question with Status 1 or any positive ClaimTime can. A null question
        // returns false.
        return mQuestion != null && mQuestion.IsClosed == 0 && mQuestion.IsReported == 0
                && (mQuestion.ClaimTime > 0 || mQuestion.Status != 0);
    }

    private void updateInputView() {
        if (isCanReply()) {
            mInputLayout.setVisibility(View.VISIBLE);
            mStatusTipView.setVisibility(View.GONE);
        } else {
            InputMethodUtils.hide(this, mInputText);
            mInputLayout.setVisibility(View.GONE);
            mStatusTipView.setVisibility(View.VISIBLE);
            // The tip separates the two blocked cases. Status 0 with ClaimTime 0 means unclaimed;
            // every other blocked case, including reported questions, shows the ended text.
            mStatusTipView.setText(mQuestion != null && mQuestion.Status == 0 && mQuestion.ClaimTime == 0
                    ? "该问题尚未领取，领取后才能回复" : "该咨询已结束，不能再回复");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 推送来的本问题的回复直接送到本页，不再通知
        DoctorPushReceiver.mQuestionId = mQuestionId;
        // The fetch runs on first show and after every onStop; a pause without a stop does not
        // refetch. A null mQuestion forces the fetch so a page still loading always gets its
        // question.
        if (mNeedRefresh || mQuestion == null) {
            mRequestHandler.getQuestionsInfo(mQuestionId, this);
        }
        mNeedRefresh = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set back to 0 while paused, so the receiver handles this question's pushes normally
        // again.
        DoctorPushReceiver.mQuestionId = 0;
        VoiceFileUtils.release();
        // The draft is saved on every pause, so it is kept even if the page is never resumed.
        saveDraft();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any state change missed while the page was hidden is picked up by the fetch in the next
        // onResume.
        mNeedRefresh = true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Cancels requests registered with this activity, so the question callbacks cannot run
        // after destruction.
        mRequestHandler.cancelRequest(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mImgPath", mImgPath);
    }

    private void saveDraft() {
        // For a question that cannot be answered the stored draft is neither written nor deleted.
        if (mQuestion == null || !isCanReply()) {
            return;
        }
        String content = mInputText.getText().toString();
        // Whitespace-only text counts as empty and deletes the draft. The timestamp is stored in
        // seconds.
        if (TextUtils.isEmpty(content.trim())) {
            mRecord.removeQuestionDraft(mQuestionId);
        } else {
            mRecord.updateQuestionDraft(mQuestionId, System.currentTimeMillis() / 1000, content);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open panel instead of leaving. While recording it does nothing at
        // all, so the page cannot be left mid-recording.
        if (mMoreLayout.getVisibility() == View.VISIBLE || mRecordLayout.getVisibility() == View.VISIBLE) {
            if (mRecordStatus != 1) {
                hidePanels();
            }
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Every action needs the question, so taps while it is still loading are ignored.
        if (mQuestion == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.btn_send:
                sendTextReply();
                break;
            case R.id.et_content:
                // Tapping the text field closes the more and voice panels.
                hidePanels();
                break;
            case R.id.btn_voice:
                toggleRecordView();
                break;
            case R.id.btn_more:
                toggleMoreView();
                break;
            case R.id.tv_reply_image:
                hidePanels();
                showImageChooser();
                break;
            case R.id.tv_reply_template:
                hidePanels();
                Intent templateIntent = new Intent(this, TemplateListActivity.class);
                templateIntent.putExtra("view_type", 0);
                startActivityForResult(templateIntent, REQCODE_TEMPLATE);
                break;
            case R.id.tv_reply_prescription:
                hidePanels();
                Intent prescriptionIntent = new Intent(this, PrescriptionEditActivity.class);
                prescriptionIntent.putExtra("head", mQuestion.getPatientHead());
                prescriptionIntent.putExtra("user_name", mQuestion.getNickName(this));
                startActivityForResult(prescriptionIntent, REQCODE_PRESCRIPTION);
                break;
            case R.id.tv_reply_addnum:
                hidePanels();
                NumSetTimeActivity.intent2Here(this, mQuestion);
                break;
            case R.id.tv_reply_phone:
                hidePanels();
                DialogUtils.showCallDialog(this, mQuestion, mQuestion.PatientPhone, true);
                break;
            case R.id.tv_reply_close:
                hidePanels();
                DialogUtils.showConfirmDialog(this, "确定申请结束本次咨询吗？", new DialogUtils.OnConfirmListener() {
                    @Override
                    public void onConfirmClick(int requestCode, int which) {
                        applyCloseQuestion();
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * The voice panel stays open while recording, because hideRecordView returns early in that
     * state.
     */
    private void hidePanels() {
        mMoreLayout.setVisibility(View.GONE);
        hideRecordView();
    }

    private void toggleMoreView() {
        // The more panel is locked while recording.
        if (mRecordStatus == 1) {
            return;
        }
        if (mMoreLayout.getVisibility() == View.VISIBLE) {
            mMoreLayout.setVisibility(View.GONE);
        } else {
            // The voice panel and the keyboard are closed first, so only one input area is open at
            // a time; toggleRecordView does the same the other way round.
            hideRecordView();
            InputMethodUtils.hide(this, mInputText);
            mMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    private void toggleRecordView() {
        if (mRecordLayout.getVisibility() == View.VISIBLE) {
            hideRecordView();
            return;
        }
        mMoreLayout.setVisibility(View.GONE);
        InputMethodUtils.hide(this, mInputText);
        mRecordLayout.setVisibility(View.VISIBLE);
        // An existing fragment under RECORD_TAG is reused, so reopening the panel never stacks a
        // second RecordFragment.
        mRecordFragment = (RecordFragment) getSupportFragmentManager().findFragmentByTag(RECORD_TAG);
        if (mRecordFragment == null) {
            mRecordFragment = RecordFragment.newInstance(0, R.string.btn_press_record1);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.layout_record, mRecordFragment, RECORD_TAG)
                    .commitAllowingStateLoss();
        }
    }

    private void hideRecordView() {
        // 录音中不收起，先停止录音
        if (mRecordStatus == 1) {
            return;
        }
        if (mRecordFragment != null) {
            // The fragment releases its player before the panel goes away.
            mRecordFragment.releasePlayer();
        }
        mRecordLayout.setVisibility(View.GONE);
        // The countdown belongs to recording, so it is hidden along with the panel.
        mCountView.setVisibility(View.GONE);
    }

    private void showImageChooser() {
        String[] items = {getString(R.string.popup_option_capture), getString(R.string.popup_option_gallery)};
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getString(R.string.popup_title_picture));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Both capture and gallery need mounted external storage; without it only a toast
                // is shown.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    showToast(R.string.error_no_media);
                } else if (item == 0) {
                    // The returned path is kept because the capture result is handled without
                    // reading the Intent's data. onSaveInstanceState also stores it across
                    // recreation.
                    mImgPath = CameraUtils.openCameraGetImage(ConversationActivity.this, REQCODE_IMAGE_CAPTURE);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(intent, REQCODE_PHOTO_GALLERY);
                }
            }
        });
        builder.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored for every request code, so a canceled capture leaves
        // mImgPath set but sends nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQCODE_TEMPLATE:
                // 选中的模板内容（以";"连接）放进输入框，由医生修改后发送
                String template = data == null ? null : data.getStringExtra("data");
                if (!TextUtils.isEmpty(template)) {
                    // The template is inserted at the cursor. getSelectionStart gives -1 when the
                    // field has no selection, and that is clamped to 0 so the text goes at the
                    // start.
                    mInputText.getText().insert(mInputText.getSelectionStart() < 0 ? 0 : mInputText.getSelectionStart(), template);
                }
                break;
            case REQCODE_PRESCRIPTION:
                PrescriptionData prescription = data == null ? null : (PrescriptionData) data.getParcelableExtra("content");
                if (prescription != null) {
                    // The prescription is not added to the list here; it is submitted at once and
                    // then comes back through a refresh.
                    submitPrescription(prescription);
                }
                break;
            case REQCODE_PHOTO_GALLERY:
                Uri selectedImage = data == null ? null : data.getData();
                // Gallery results can be file or content URIs. getImagePath returns null when
                // neither yields a path, and that case shows the no-media toast.
                String path = selectedImage == null ? null : getImagePath(selectedImage);
                if (TextUtils.isEmpty(path)) {
                    showToast(R.string.error_no_media);
                } else {
                    sendImageReply(path);
                }
                break;
            case REQCODE_IMAGE_CAPTURE:
                // The camera wrote to the stored path, so this result sends that file.
                if (!TextUtils.isEmpty(mImgPath)) {
                    sendImageReply(mImgPath);
                }
                break;
            default:
                break;
        }
    }

    private String getImagePath(Uri uri) {
        // A file URI already carries the path; any other URI is looked up through MediaStore's
        // DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, filePathColumn, null, null, null);
            // Only the first row is read. A null or empty cursor returns null, and the finally
            // block closes the cursor in every case.
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(filePathColumn[0]));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 发送

    /**
     * 列表中立即显示的本地回复
     */
    private Reply generateLocalReply(int type) {
        // Fills only display and ownership fields. ReplyId, TempReplyId, SubmitterRole and DBState
        // are assigned later by the fragment's sendReply.
        Doctor doctor = getDoctor();
        Reply reply = new Reply();
        reply.QuestionId = mQuestionId;
        reply.DoctorId = doctor.DoctorId;
        reply.SubmitterId = doctor.DoctorId;
        reply.SubmitterName = doctor.NickName;
        reply.SubmitterHead = doctor.Head;
        reply.SubmitterProfessionTitle = doctor.ProfessionTitle;
        reply.Type = type;
        // The device's local time is shown until the server's copy replaces this row.
        reply.CreateTime = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        return reply;
    }

    /**
     * 发给服务器的回复（发给患者）
     */
    private SubmitReplyParam generateReplyParam(int type) {
        Doctor doctor = getDoctor();
        SubmitReplyParam param = new SubmitReplyParam();
        param.DoctorId = doctor.DoctorId;
        param.SubmitterId = doctor.DoctorId;
        param.DepartmentId = mQuestion.DepartmentId;
        // The token is read from LocalConfig on every send rather than kept in a field.
        param.Token = LocalConfig.getUserToken();
        param.QuestionId = mQuestionId;
        param.UserType = mQuestion.UserType;
        param.Type = type;
        param.ToRole = CommonConstants.RoleValues.PATIENT;
        // Each send method overwrites Content as needed, except the image path, which leaves it
        // empty.
        param.Content = "";
        return param;
    }

    private boolean isReadyToSend() {
        // Sending is blocked until the list fragment exists, when the question cannot be answered,
        // and while recording.
        if (mConversationFragment == null || !isCanReply()) {
            return false;
        }
        if (mRecordStatus == 1) {
            return false;
        }
        return true;
    }

    private void sendTextReply() {
        // The trimmed text is what gets sent. The emptiness check runs before isReadyToSend, so an
        // empty field always shows the prompt.
        String content = mInputText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToast("请输入回复内容");
            return;
        }
        // When either check fails, the text stays in the field and the draft stays stored.
        if (!isReadyToSend() || isFastDoubleClick()) {
            return;
        }
        Reply reply = generateLocalReply(REPLY_TYPE_TEXT);
        reply.Content = content;
        SubmitReplyParam param = generateReplyParam(REPLY_TYPE_TEXT);
        param.Content = content;
        mConversationFragment.sendReply(reply, param);

        // The field and draft are cleared only after the reply is handed over. A later send
        // failure leaves the reply in the list as failed, not back in the field.
        mInputText.setText("");
        mRecord.removeQuestionDraft(mQuestionId);
    }

    /**
     * 语音回复：Content 为时长（秒），VoiceInfo 本地为文件路径，发给服务器为 Base64
     */
    private void sendVoiceReply(long time, String fileName) {
        if (!isReadyToSend()) {
            return;
        }
        // An unreadable or empty recording encodes to an empty string and stops here with an error
        // toast, before any row is created.
        String voice = StringUtils.encodeFile(fileName);
        if (TextUtils.isEmpty(voice)) {
            showToast(R.string.error_handle);
            return;
        }
        Reply reply = generateLocalReply(REPLY_TYPE_VOICE);
        // The local row keeps the file path for playback while the server gets the encoded file.
        // Both carry the duration as text, so 12 seconds becomes "12".
        reply.Content = String.valueOf(time);
        reply.VoiceInfo = fileName;
        SubmitReplyParam param = generateReplyParam(REPLY_TYPE_VOICE);
        param.Content = String.valueOf(time);
        param.VoiceInfo = voice;
        mConversationFragment.sendReply(reply, param);
    }

    /**
     * 图片回复：本地回复显示文件，服务器收到压缩后的 Base64 JPEG
     */
    private void sendImageReply(final String path) {
        if (!isReadyToSend()) {
            return;
        }
        // The dialog covers compression, and onPostExecute hides it before any other check.
        showLoadingDialog(true);
        AsyncTaskUtils.executeAsyncTask(new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                // Runs off the main thread. The bounds 800 by 800 and quality 80 are passed to
                // ImageUtils, and an empty result stops the send with a toast.
                return ImageUtils.compressBitmap(path, 800, 800, 80);
            }

            @Override
            protected void onPostExecute(String image) {
                showLoadingDialog(false);
                // The page may be closing by the time compression ends; in that case nothing is
                // sent.
                if (isFinishing() || mConversationFragment == null) {
                    return;
                }
                if (TextUtils.isEmpty(image)) {
                    showToast(R.string.error_no_media);
                    return;
                }
                Reply reply = generateLocalReply(REPLY_TYPE_IMAGE);
                reply.Content = "";
                // The local row shows the original file while the server receives the compressed
                // data.
                reply.ImgInfo = path;
                SubmitReplyParam param = generateReplyParam(REPLY_TYPE_IMAGE);
                param.ImgInfo = image;
                mConversationFragment.sendReply(reply, param);
            }
        });
    }

    /**
     * 处方：语音医嘱以 Base64 发送，服务器返回处方回复后刷新列表
     */
    private void submitPrescription(final PrescriptionData prescription) {
        prescription.QuestionId = mQuestionId;
        // The voice note path is replaced in place by its encoding. An empty path or a failed
        // encoding leaves VoiceInfo null, so the prescription goes without voice.
        String voice = TextUtils.isEmpty(prescription.VoiceInfo) ? null : StringUtils.encodeFile(prescription.VoiceInfo);
        prescription.VoiceInfo = TextUtils.isEmpty(voice) ? null : voice;
        showLoadingDialog(true);
        // The client type is fixed to "doctor" here, whereas replies take it from the fragment's
        // session.
        CommonRequestHandler.newInstance(this, "doctor").submitPrescription(getDoctor().DoctorId, mQuestionId, prescription,
                new OnResponseListener<Reply>() {
                    @Override
                    public void onSuccess(ResponseResult<Reply> result) {
                        showLoadingDialog(false);
                        if (result.ErrorCode != 0) {
                            ResultHandler.handleCodeError(ConversationActivity.this, result);
                        } else {
                            // The local flag is updated because the reply itself is not inserted
                            // here. refreshData triggers the fetch that brings the prescription
                            // row into the list.
                            mQuestion.HavePrescribed = 1;
                            showToast(TextUtils.isEmpty(result.ErrorMessage) ? "处方已发送" : result.ErrorMessage);
                            if (mConversationFragment != null) {
                                mConversationFragment.refreshData(mQuestion);
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResponseResult<Reply> errorResult) {
                        showLoadingDialog(false);
                        ResultHandler.handleErrorMsg(errorResult);
                    }
                });
    }

    /**
     * 申请结束咨询：服务器在会话中加一条提醒患者结束的回复
     */
    private void applyCloseQuestion() {
        showLoadingDialog(true);
        // Nothing is added locally. The server's reminder reaches the list only through the
        // refreshData fetch on success.
        mRequestHandler.applyCloseQuestion(getDoctor().DoctorId, mQuestionId, new OnResponseListener<Reply>() {
            @Override
            public void onSuccess(ResponseResult<Reply> result) {
                showLoadingDialog(false);
                if (result.ErrorCode != 0) {
                    ResultHandler.handleCodeError(ConversationActivity.this, result);
                } else if (mConversationFragment != null) {
                    mConversationFragment.refreshData(mQuestion);
                }
            }

            @Override
            public void onFailure(ResponseResult<Reply> errorResult) {
                showLoadingDialog(false);
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    @Override
    public void onReplySendFinish(Reply reply, boolean isSuccess) {
        if (isSuccess) {
            // Each successful reply adds 1 to IsReplied, and a Status of 0 or 1 moves to 2 while
            // higher statuses are left alone. Example: Status 1 with IsReplied 3 becomes Status 2
            // with IsReplied 4.
            mQuestion.IsReplied = mQuestion.IsReplied + 1;
            if (mQuestion.Status <= 1) {
                mQuestion.Status = 2;
            }
        } else if (!isFinishing()) {
            showToast("发送失败，点击重发按钮可重新发送");
        }
    }

    // ---------------------------------------------------------------- 录音

    @Override
    public void updateRecordStatus(int status) {
        // Status 1 means recording. Any other value hides the countdown and unlocks the panels and
        // sending.
        mRecordStatus = status;
        if (status != 1) {
            mCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecordComplete(long time, String fileName) {
        // The panel only closes if the status is no longer 1 at this point, because hideRecordView
        // ignores the call during recording.
        hideRecordView();
        // An empty file name sends nothing.
        if (!TextUtils.isEmpty(fileName)) {
            sendVoiceReply(time, fileName);
        }
    }

    @Override
    public void onCountBackwards(long duration) {
        // Shows the remaining time reported by RecordFragment, formatted with tip_count_backwards.
        mCountView.setVisibility(View.VISIBLE);
        mCountView.setText(getString(R.string.tip_count_backwards, duration));
    }

    // ---------------------------------------------------------------- 问题状态

    @Override
    public void onSuccess(ResponseResult<Question> result) {
        // Handles every question fetch: the first load, the refresh after each stop, and
        // QuestionStatusChangedEvent.
        showLoadingDialog(false);
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
            // An error code closes the page only when no question was ever loaded; an open page
            // keeps its last state.
            if (mQuestion == null) {
                finish();
            }
        } else if (result.mResultResponse == null || result.mResultResponse.QuestionId == 0) {
            if (mQuestion == null) {
                com.welrenix.library.util.DialogUtils.showErrorMsg(getApplicationContext(), R.string.error_question_noexist);
                finish();
            }
        } else {
            boolean isFirst = mQuestion == null;
            mQuestion = result.mResultResponse;
            // The fetched copy is cached in the local record, the same store onCreate reads when
            // only an id is given.
            mRecord.insertQuestion(mQuestion);
            // The first arrival builds everything through initData. Later ones refresh state
            // without replacing the fragment.
            if (isFirst) {
                initData();
            } else {
                updateDoctorInfo();
                updateInputView();
                if (mConversationFragment != null) {
                    mConversationFragment.refreshData(mQuestion);
                }
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<Question> errorResult) {
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
        if (mQuestion == null) {
            finish();
        }
    }

    @Override
    public void onQuestionStatusChanged(Question question, int status) {
        // Only events for this question apply, and just three fields are copied; the rest of
        // mQuestion stays as fetched.
        if (mQuestion != null && question != null && question.QuestionId == mQuestionId) {
            mQuestion.IsClosed = question.IsClosed;
            mQuestion.IsReplied = question.IsReplied;
            mQuestion.MaxInteractionNum = question.MaxInteractionNum;
            updateInputView();
        }
    }

    /**
     * 本问题的新回复（推送）
     */
    @Override
    public void onPushDataReceived(PushData pushData) {
        super.onPushDataReceived(pushData);
        // Only a conversation push for this question starts a fetch of new replies, and only once
        // the list fragment exists.
        if (pushData.getPushType() == PushTypeEnum.CONVERSATION && pushData.reply != null
                && pushData.reply.QuestionId == mQuestionId && mConversationFragment != null) {
            mConversationFragment.refreshData(mQuestion);
        }
    }

    public void onEventMainThread(QuestionStatusChangedEvent event) {
        // The event's status is not used; the whole question is refetched and handled by
        // onSuccess.
        if (event.questionId == mQuestionId) {
            mRequestHandler.getQuestionsInfo(mQuestionId, this);
        }
    }

    public void onEventMainThread(ReplyRetryEvent event) {
        // A retry is allowed only while the question can still be answered; otherwise the tap is
        // ignored and the row stays failed.
        if (event.reply != null && event.reply.QuestionId == mQuestionId && mConversationFragment != null
                && isCanReply()) {
            mConversationFragment.resendReply(event.reply);
        }
    }

    public void onEventMainThread(SetPhoneEvent event) {
        // An empty number is ignored, so the stored phone is kept.
        if (mQuestion != null && !TextUtils.isEmpty(event.phone)) {
            mQuestion.PatientPhone = event.phone;
        }
    }

    /**
     * 问题状态变化（推送，或加号时服务器告知问题已关闭），本页重新取问题
     */
    public static class QuestionStatusChangedEvent {
        public int questionId;
        /**
         * Carried with the event, but the handler in this class reads only questionId.
         */
        public int status;

        public QuestionStatusChangedEvent(int questionId, int status) {
            this.questionId = questionId;
            this.status = status;
        }
    }

    /**
     * 重发一条发送失败的回复
     */
    public static class ReplyRetryEvent {
        public Reply reply;

        public ReplyRetryEvent(Reply reply) {
            this.reply = reply;
        }
    }

    /**
     * 免费电话已接通的患者号码
     */
    public static class SetPhoneEvent {
        public String phone;

        public SetPhoneEvent(String phone) {
            this.phone = phone;
        }
    }
}
