/*
 * Shows one patient's medical history as a paged list, with a header holding the patient summary,
 * remark and manual groups. A PatientInfo built by either intent2Here overload arrives in the
 * intent. loadData asks the server for 20 records starting at mVisibleLastIndex, and onSuccess
 * either replaces or extends mDataList, which RecordAdapter reads directly, then moves the offset
 * to the list size. The same response refreshes the remark, phone number and groups kept on
 * mSubUser. Group changes made elsewhere arrive through EventBus, and tapping a row opens the
 * matching conversation screen.
 */
package com.welrenix.doctor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UpdateUserInfoEvent;
import com.welrenix.doctor.database.GroupRecord;
import com.welrenix.doctor.entity.GetGroupListResult;
import com.welrenix.doctor.entity.GetMedicalHistoryResult;
import com.welrenix.doctor.entity.MedicalRecord;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.doctor.view.CommonObjView;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.NumApply;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.TimeUtils;
import com.welrenix.library.util.UIUtils;
import com.welrenix.library.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordActivity extends DoctorBaseActivity implements View.OnClickListener,
        HttpSyncHandler.OnResponseListener<GetMedicalHistoryResult>, AdapterView.OnItemClickListener {
    /**
     * Shared with RecordAdapter by reference, so clearing or appending here changes what the list
     * shows once notifyDataSetChanged runs.
     */
    private List<MedicalRecord> mDataList = new ArrayList<>();
    /**
     * Paging offset sent to the server. It is 0 for a fresh load and otherwise equals the number
     * of records already held; for example, after a first page of 20 records the next pull asks
     * for records starting at 20.
     */
    private int mVisibleLastIndex = 0;
    private RefreshListView mListView;
    private RecordAdapter mListAdapter;
    private TextView mPatientView;
    private CommonObjView mGroupView;
    public PatientInfo mSubUser;
    /**
     * Filled from the history response and passed to the call dialog, so it stays empty until a
     * load succeeds.
     */
    private String mPhone = "";
    private TextView mTvRemark;
    private View remarkBtn;

    /**
     * Copies the question's patient fields into a PatientInfo parcelled under "PARA_USER_ID", the
     * key onCreate reads. No remark is copied, so the remark stays unset until the first history
     * load returns one.
     */
    public static void intent2Here(Context context, Question qe) {
        Intent intent = new Intent(context, MedicalRecordActivity.class);
        PatientInfo user = new PatientInfo();
        user.QuestionId = qe.QuestionId;
        user.SubUserId = qe.SubUserId;
        user.UserId = qe.UserId;
        user.SubAge = qe.PatientAge;
        user.SubGender = qe.PatientGender;
        user.NickName = qe.NickName;
        user.SubNickName = qe.PatientName;
        user.Diagnosis = qe.Diagnosis;
        user.UserHead = qe.getPatientHead();
        intent.putExtra("PARA_USER_ID", user);
        context.startActivity(intent);
    }


    /**
     * Same as the Question overload, but SubComment is also copied, so the remark shows as soon as
     * the screen opens.
     */
    public static void intent2Here(Context context, NumApply apply) {
        Intent intent = new Intent(context, MedicalRecordActivity.class);
        PatientInfo user = new PatientInfo();
        user.QuestionId = apply.QuestionId;
        user.SubUserId = apply.SubUserId;
        user.UserId = apply.UserId;
        user.SubComment = apply.SubComment;
        user.SubAge = apply.SubAge;
        user.SubGender = apply.SubGender;
        user.NickName = apply.NickName;
        user.SubNickName = apply.SubNickName;
        user.Diagnosis = apply.Diagnosis;
        user.UserHead = apply.UserHead;
        intent.putExtra("PARA_USER_ID", user);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_medical_record);

        View header = findViewById(R.id.vgHeader);
        mPatientView = (TextView) header.findViewById(R.id.tv_user_brief);
        mTvRemark = (TextView) header.findViewById(R.id.tv_user_remark);
        mGroupView = (CommonObjView) header.findViewById(R.id.list_group);

        mListView = (RefreshListView) findViewById(R.id.listView_question);
        // onCreate uses mSubUser right away for the header, so the intent must carry a PatientInfo
        // under this key.
        mSubUser = (PatientInfo) getIntent().getParcelableExtra("PARA_USER_ID");
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView.setVerticalScrollBarEnabled(false);
        mListAdapter = new RecordAdapter(this, mDataList);
        mListView.setAdapter(mListAdapter);
        findViewById(R.id.btn_call).setOnClickListener(this);
        findViewById(R.id.btn_send_post).setOnClickListener(this);
        remarkBtn = findViewById(R.id.btn_modify_remark);
        remarkBtn.setOnClickListener(this);
        // Registered here and unregistered in onDestroy, so onEventMainThread receives group
        // updates while the activity exists.
        EventBus.getDefault().register(this);

        mListView.setEmptyResource(R.string.tip_no_case, 0);
        // This mode replaces the BOTH mode set above.
        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mListView.setOnItemClickListener(this);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(MedicalRecordActivity.this, refreshView);
                // Pulling down restarts paging from the first record, so onSuccess clears the list
                // before adding the new page.
                mVisibleLastIndex = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(MedicalRecordActivity.this, refreshView);
                // Keeps the current offset, so the next page is appended after the records already
                // shown.
                loadData();
            }
        });

        String uinfo = mSubUser.getPatientFormatInfo1(this);
        // With no nickname the header shows only the formatted patient info; otherwise it shows
        // the nickname followed by a comma and that info.
        if (TextUtils.isEmpty(mSubUser.NickName)) {
            mPatientView.setText(uinfo);
        } else {
            mPatientView.setText(mSubUser.NickName);
            mPatientView.append(", " + uinfo);
        }
        showRemark(mSubUser.SubComment);
        if (mSubUser.GroupIdList != null && mSubUser.GroupIdList.size() > 0) {
            mGroupView.setTargets(mSubUser.GroupIdList);
            mGroupView.setVisibility(View.VISIBLE);
        } else {
            mGroupView.setVisibility(View.GONE);
        }
    }

    /**
     * The page size is fixed at 20. The response comes back to this activity's onSuccess or
     * onFailure.
     */
    private void loadData() {
        showLoadingDialog(true);
        DoctorRequestHandler.newInstance(this).getUserMedicalHistoryList(mSubUser.UserId, mSubUser.SubUserId,
                mVisibleLastIndex, 20, this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, using whatever offset is
        // current at that moment.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.medicalrecord, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Type 2 groups are the ones this screen loads from the server. If none are stored
        // locally, they are fetched first and the dialog opens after a successful fetch; returning
        // true here skips the superclass handling.
        if (item.getItemId() == R.id.action_done) {
            //判断是否有数据
            if (new GroupRecord(MedicalRecordActivity.this).getGroupList(2).size() <= 0) {
                getManualGroupList();
                return true;
            }
            showChooseGroupDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void getManualGroupList() {
        showProgressDialog();
        // Requests up to 40 type 2 groups for the signed-in doctor, starting at offset 0.
        DoctorRequestHandler.newInstance(this).getGroupList(LocalConfig.getUserId(), 2, 0, 40, new HttpSyncHandler.OnResponseListener<GetGroupListResult>() {
            @Override
            public void onSuccess(ResponseResult<GetGroupListResult> result) {
                dismissProgressDialog();
                // When ErrorCode is nonzero, nothing happens apart from closing the progress
                // dialog.
                if (result.ErrorCode == 0) {
                    if (result.mResultResponse != null && result.mResultResponse.GroupList != null && result.mResultResponse.GroupList.size() > 0) {
                        //持久化
                        GroupRecord record = new GroupRecord(MedicalRecordActivity.this);
                        // Stores the groups locally so the next tap on the menu item finds them
                        // and opens the dialog without another request.
                        record.insertRecordList(result.mResultResponse.GroupList);
                        showChooseGroupDialog();
                    } else {
                        DialogUtils.showErrorMsg(MedicalRecordActivity.this, R.string.error_no_manual_group);
                    }
                }
            }

            @Override
            public void onFailure(ResponseResult<GetGroupListResult> errorResult) {
                dismissProgressDialog();
            }
        });
    }

    private void showChooseGroupDialog() {
        ChooseGroupFragment choose = ChooseGroupFragment.newInstance(mSubUser);
        choose.show(getSupportFragmentManager(), "");
    }

    @Override
    public void onClick(View v) {
        // Ignores the second tap of a rapid double click, so only one screen or dialog opens.
        if (isFastDoubleClick())
            return;
        switch (v.getId()) {
            case R.id.btn_send_post:
                GroupSendActivity.intent2Here(this, mSubUser);
                break;
            case R.id.btn_call:
                showCallDialog();
                break;
            case R.id.btn_modify_remark:
                // Opens RecordRemarkFragment inside a generic host activity. The host receives the
                // fragment class name plus a bundle with the title, the current remark and the
                // patient.
                Intent intent = IntentUtils.getIntent(this, SingleFragmentOfAdjustResizeActivity.class);
                intent.putExtra("class_fragment", RecordRemarkFragment.class.getName());
                Bundle args = new Bundle();
                args.putString("param_title", getString(R.string.btn_edit_remark));
                args.putString("param_remark", mSubUser.SubComment);
                args.putParcelable("param_patient", mSubUser);
                intent.putExtra("arguments_to_fragment", args);
                startActivity(intent);
                break;
        }
    }

    private void showCallDialog() {
        DialogUtils.showCallDialog(this, mSubUser, mPhone, false);
    }

    /**
     * An empty or null group list hides the group view instead of showing an empty one.
     */
    private void showUserGroup() {
        if (mSubUser.GroupIdList != null && mSubUser.GroupIdList.size() > 0) {
            mGroupView.setTargets(mSubUser.GroupIdList);
            mGroupView.setVisibility(View.VISIBLE);
        } else {
            mGroupView.setVisibility(View.GONE);
        }
    }

    private void showRemark(String remark) {
        mTvRemark.setText(remark);
    }

    /**
     * EventBus calls methods with this name on the main thread. Only type 0 events for this
     * patient's SubUserId replace the groups.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {
        if (event.mUserId == mSubUser.SubUserId && event.mType == 0) {
            mSubUser.GroupIdList = event.mGroupList;
            showUserGroup();
        }
    }

    @Override
    public void onSuccess(ResponseResult<GetMedicalHistoryResult> result) {
        // A null result is treated like a failed request and goes to the error branch.
        GetMedicalHistoryResult resultResponse = result == null ? null : result.mResultResponse;
        if (resultResponse != null && result.ErrorCode == 0) {
            mSubUser.SubComment = resultResponse.SubComment;
            showLoadingDialog(false);
            mPhone = resultResponse.PatientInfo.PatientMobile;
            // An offset of 0 means a fresh load, so the old records are removed before the new
            // page is added.
            if (mVisibleLastIndex == 0) {
                mDataList.clear();
                mListAdapter.notifyDataSetChanged();
            }
            mDataList.addAll(result.mResultResponse.QuestionList);
            mListAdapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
            // The next pull up continues from here. For example, 20 records from the first page
            // plus 7 more give an offset of 27.
            mVisibleLastIndex = mDataList.size();
            if (mDataList.size() <= 0) {
                mListView.showEmptyStatus();
            }
            // The groups and the remark are refreshed from every successful page, not only from
            // the first one.
            mSubUser.GroupIdList = result.mResultResponse.HandGroupList;
            showUserGroup();
            showRemark(resultResponse.SubComment);
        } else {
            showLoadingDialog(false);
            mListView.onRefreshComplete();
            ResultHandler.handleCodeError(this, result);
        }

    }

    @Override
    public void onFailure(ResponseResult<GetMedicalHistoryResult> errorResult) {
        // The empty status is shown on failure even if records from an earlier page are still
        // listed.
        mListView.showEmptyStatus();
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // ListView positions count header views. With one header, a tap at position 3 maps to
        // record 2, and taps on a header are ignored.
        int hc = mListView.getHeaderViewsCount();
        if (i >= hc) {
            MedicalRecord data = mDataList.get(i - hc);
            toConversationPage(data);
        }
    }

    private void toConversationPage(MedicalRecord item) {
        Intent intent = new Intent();
        //判断是否医生本人的问题
        if (item.DoctorId == LocalConfig.getUserId()) {
            intent.setClass(this, ConversationActivity.class);
            intent.putExtra("question_id", item.QuestionId);
        } else {
            intent.setClass(this, ViewConversationActivity.class);
            intent.putExtra("question_id", item.QuestionId);
            Doctor doc = new Doctor();
            doc.DoctorId = item.DoctorId;
            doc.DepartmentId = item.DepartmentId;
            doc.NickName = item.DoctorName;
            doc.Head = item.DoctorHead;
            intent.putExtra("doctor", doc);
        }

        startActivity(intent);
    }

    private String getFormatTime(String createTime) {
        return TimeUtils.getformatDate(createTime);
    }

    /**
     * Reads the activity's record list by reference and renders each record as an online or
     * offline entry with optional diagnosis and prescription lines.
     */
    class RecordAdapter extends BaseAdapter {

        private Context mContext;
        private List<MedicalRecord> mDataList;
        private Drawable drawableOffline, drawableOnline;

        /**
         * 24 dp converted to pixels. It is applied only above the first row.
         */
        private int itemMarginTop = UIUtils.dip2Px(MedicalRecordActivity.this, 24);

        public RecordAdapter(Context context, List<MedicalRecord> msgList) {
            // getDrawable(int, Theme) exists only from API 21, so older versions use the
            // deprecated one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                drawableOffline = getResources().getDrawable(R.drawable.ic_flag_offline, null);
                drawableOnline = getResources().getDrawable(R.drawable.ic_flag_online, null);
            } else {
                drawableOffline = getResources().getDrawable(R.drawable.ic_flag_offline);
                drawableOnline = getResources().getDrawable(R.drawable.ic_flag_online);
            }
            // Bounds are set once here because setCompoundDrawables draws nothing for a drawable
            // without bounds; every row then reuses these two instances.
            drawableOffline.setBounds(0, 0, drawableOffline.getMinimumWidth(), drawableOffline.getMinimumHeight());
            drawableOnline.setBounds(0, 0, drawableOnline.getMinimumWidth(), drawableOnline.getMinimumHeight());
            mContext = context;
            mDataList = msgList;
        }

        @Override
        public int getCount() {
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        public Object getItem(int arg0) {
            // An empty list gives null, and getView then skips binding for that position.
            return mDataList != null && mDataList.size() > 0 ? mDataList.get(arg0) : null;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @SuppressLint("SimpleDateFormat")
        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder viewHolder;
            final MedicalRecord data = (MedicalRecord) getItem(position);
            if (data != null) {
                // Rows are inflated only when no recycled view is given. The holder stored in the
                // tag saves repeating the view lookups on reuse.
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.item_medical_record1, null);
                    viewHolder = new ViewHolder(convertView);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                //Margin
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewHolder.mLine.getLayoutParams();
                // The margin is reset to 0 for every other position, because a recycled first row
                // would otherwise keep the 24 dp gap.
                lp.topMargin = (position == 0 ? itemMarginTop : 0);

                // Any Source value other than 1 is shown as online.
                if (data.Source == 1) { //线下
                    viewHolder.mImgFlag.setCompoundDrawables(drawableOffline, null, null, null);
                    viewHolder.mTvType.setText(R.string.tip_query_offline);
                    viewHolder.mTvType.setTextColor(getResources().getColor(R.color.offline_flag_text));
                } else {
                    viewHolder.mImgFlag.setCompoundDrawables(drawableOnline, null, null, null);
                    viewHolder.mTvType.setText(R.string.tip_query_online);
                    viewHolder.mTvType.setTextColor(getResources().getColor(R.color.online_flag_text));
                }
                viewHolder.mTvInfo.setText(mContext.getString(R.string.text_record_info,
                        data.DepartmentName, data.DoctorName, getFormatTime(data.CreateTime)));
                // The diagnosis line is hidden when the text is empty, and shown with a label
                // prefix otherwise.
                if (TextUtils.isEmpty(data.Diagnosis)) {
                    viewHolder.mTvDiagnosis.setVisibility(View.GONE);
                } else {
                    viewHolder.mTvDiagnosis.setVisibility(View.VISIBLE);
                    viewHolder.mTvDiagnosis.setText(mContext.getString(R.string.tip_diagnosis_semicolon) + data.Diagnosis);
                }
                // A positive LastPreId shows the prescription link. The click handler is replaced
                // on each bind, so a recycled row opens the prescription of the record it
                // currently shows.
                if (data.LastPreId > 0) {
                    viewHolder.mTvPrescriptionTip.setVisibility(View.VISIBLE);
                    viewHolder.mTvPrescription.setVisibility(View.VISIBLE);
                    viewHolder.mTvPrescription.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(MedicalRecordActivity.this, PrescriptionDetailActivity.class);
                            intent.putExtra("question_id", data.QuestionId);
                            intent.putExtra("PARA_PRESCRIPTION_ID", data.LastPreId);
                            startActivity(intent);
                        }
                    });
                } else {
                    viewHolder.mTvPrescriptionTip.setVisibility(View.GONE);
                    viewHolder.mTvPrescription.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        /**
         * The fields are filled by the generated ViewInjector through ButterKnife.inject, so each
         * id must be present in the row layout.
         */
        class ViewHolder {
            @InjectView(R.id.line)
            View mLine;
            @InjectView(R.id.iv_flag)
            TextView mImgFlag;
            @InjectView(R.id.tv_type)
            TextView mTvType;
            @InjectView(R.id.tv_info)
            TextView mTvInfo;
            @InjectView(R.id.tv_diagnosis)
            TextView mTvDiagnosis;
            @InjectView(R.id.tv_prescription_tip)
            TextView mTvPrescriptionTip;
            @InjectView(R.id.tv_prescription)
            TextView mTvPrescription;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    /**
     * Has no fields, and the constructor does not keep its argument, so a subscriber learns only
     * that the event was posted.
     */
    public static class QuestionChanedEvent {
        public QuestionChanedEvent(boolean statusChang) {
        }
    }
}
