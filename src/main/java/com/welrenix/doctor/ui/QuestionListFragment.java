/*
 * Loads one type of the doctor's questions page by page into a pull-to-refresh list, and opens the
 * matching screen for a tapped question. mVisibleLastIndex is the paging cursor for every load
 * path. Pull-down, retry, onResume and push events reset it to 0, and sendMessage copies it into
 * the cached GetQuestionParam. onSuccess clears the list when the offset is 0 and then advances
 * the cursor by the rows received. UnreadMessageEvent marks mHasNewMessage and reloads while the
 * fragment is resumed, and isHasNewQuestion combines that flag with per-question unread counts.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.QuestionListAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.QuestionRecord;
import com.welrenix.doctor.entity.GetQuestionListResult;
import com.welrenix.doctor.entity.GetQuestionParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.library.util.VoiceFileUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.library.view.RefreshListView.OnLoadRetryListener;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 问题列表。"view_type" 取 DiagnosisFragment 的 TYPE_LIST_*：0 新问题（本科室未领取），
 * 1 进行中（已领取未关闭），2 随访、3 已回复（已回复未关闭），4 已关闭。每页 20 条，
 * 置顶问题（TopList）排在每页前面。
 */
public class QuestionListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
        OnResponseListener<GetQuestionListResult> {

    private static final int PAGE_SIZE = 20;

    private RefreshListView mListView;
    private DoctorRequestHandler mRequestHandler;
    /**
     * The adapter is given this same list object, so onSuccess changes it in place and then
     * notifies the adapter.
     */
    private List<Question> mQuestionList = new ArrayList<Question>();
    private QuestionListAdapter mListAdapter;
    private QuestionRecord mRecord;
    /**
     * Built once in onCreateView. Only Start changes between requests.
     */
    private GetQuestionParam mQuesParam;
    private int mType;
    /** 下一页的起始位置，从头刷新时归 0 */
    private int mVisibleLastIndex = 0;
    /** 收到新问题或新回复的推送后为 true，直到列表重新加载 */
    private boolean mHasNewMessage = false;

    public static QuestionListFragment newInstance(int type) {
        QuestionListFragment fragment = new QuestionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("view_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question_list, container, false);
        // Missing arguments or a missing key fall back to TYPE_LIST_WAIT_REPLY.
        mType = getArguments() == null ? DiagnosisFragment.TYPE_LIST_WAIT_REPLY
                : getArguments().getInt("view_type", DiagnosisFragment.TYPE_LIST_WAIT_REPLY);
        mListView = (RefreshListView) rootView.findViewById(R.id.listView_question);
        // Both directions stay enabled until the first reply sets the mode from its size.
        mListView.setMode(Mode.BOTH);
        mListView.setOnItemClickListener(this);
        if (mType == DiagnosisFragment.TYPE_LIST_NEW) {
            mListView.setEmptyResource(R.string.tip_no_new_question, R.drawable.ic_no_new);
        }
        mListView.setOnLoadRetryListener(new OnLoadRetryListener() {
            @Override
            public void onLoadRetry() {
                // A retry restarts from the first page without the loading overlay.
                mVisibleLastIndex = 0;
                sendMessage(false);
            }
        });
        mListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                mVisibleLastIndex = 0;
                sendMessage(false);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                ViewUtils.updateLastLabel(getActivity(), refreshView);
                // Pull-up keeps the cursor, so it fetches the page after the rows already shown.
                sendMessage(false);
            }
        });

        mRequestHandler = DoctorRequestHandler.newInstance(getActivity());
        mRecord = new QuestionRecord(getActivity());
        mQuesParam = generateQuestionParam();
        mListAdapter = new QuestionListAdapter(getActivity(), mQuestionList);
        mListView.setAdapter(mListAdapter);

        // The guard keeps this fragment from being registered twice when onCreateView runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从会话返回时状态、未读数和草稿可能已变，每次回到前台都从第一页重新加载
        mVisibleLastIndex = 0;
        sendMessage(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        VoiceFileUtils.release();
    }

    @Override
    public void onDestroyView() {
        // Undoes the registration from onCreateView and cancels the pending list request whose
        // listener is this fragment.
        EventBus.getDefault().unregister(this);
        mRequestHandler.cancelRequest(this);
        super.onDestroyView();
    }

    /**
     * 各类型的查询条件。我的问题（1 到 4）只取本医生已领取的问题。
     */
    private GetQuestionParam generateQuestionParam() {
        GetQuestionParam param = new GetQuestionParam();
        param.Length = PAGE_SIZE;
        param.Start = 0;
        param.DoctorId = LocalConfig.getUserId();
        switch (mType) {
            case DiagnosisFragment.TYPE_LIST_NEW:
                param.DepartmentId = LocalConfig.getDepId();
                // The new-question list asks for the doctor's department, status "0", not closed,
                // HavePrescribed 0, and the cached doctor's IsClinicDoc flag.
                param.Status = "0";
                param.IsClosed = 0;
                param.HavePrescribed = 0;
                param.IsClinicDoc = LocalConfig.getDoctor().IsClinicDoc;
                break;
            // Follow-up and replied lists send the same query.
            case DiagnosisFragment.TYPE_LIST_FOLLOWUP:
            case DiagnosisFragment.TYPE_LIST_REPLIED:
                param.Status = "2,3";
                param.IsClosed = 0;
                break;
            case DiagnosisFragment.TYPE_LIST_CLOSED:
                // Closed questions are selected by IsClosed 1 with an empty status filter.
                param.Status = "";
                param.IsClosed = 1;
                break;
            // TYPE_LIST_WAIT_REPLY and any unlisted type get open questions with statuses 1, 2 and
            // 3.
            default:
                param.Status = "1,2,3";
                param.IsClosed = 0;
                break;
        }
        return param;
    }

    public void sendMessage(boolean isShowLoading) {
        if (isShowLoading) {
            mListView.showLoadingStatus();
        }
        // The cursor is read at call time, so callers set mVisibleLastIndex first.
        mQuesParam.Start = mVisibleLastIndex;
        mRequestHandler.getDoctorQuestionList(mQuesParam, this);
    }

    /**
     * 有未读的新问题或新回复
     */
    public boolean isHasNewQuestion() {
        if (mHasNewMessage) {
            return true;
        }
        // Any loaded question with unread replies counts, even without a new push.
        for (Question question : mQuestionList) {
            if (question.UnReadQuantity > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows shift the positions. Taps outside the list's range are ignored.
        int index = position - mListView.getHeaderViewsCount();
        if (index < 0 || index >= mQuestionList.size()) {
            return;
        }
        Question question = mQuestionList.get(index);
        Intent intent = new Intent();
        // This check runs before the list-type check, so such questions open
        // DuduDoctorPhoneActivity even from the new list, and the intent built above is not used.
        if (question.isDuduDoctor()) {
            DuduDoctorPhoneActivity.intent2Here(getActivity(), question.QuestionId);
            return;
        } else if (mType == DiagnosisFragment.TYPE_LIST_NEW) {
            // 未领取的问题先到领取页
            intent.setClass(getActivity(), ClaimQuestionActivity.class);
            // The ISALLOCATE extra is true only when IsAllocation equals 1.
            intent.putExtra("ISALLOCATE", question.IsAllocation == 1);
        } else {
            intent.setClass(getActivity(), ConversationActivity.class);
            intent.putExtra("question_id", question.QuestionId);
        }
        // The claim screen and the conversation screen both receive the whole question.
        intent.putExtra("question", question);
        startActivity(intent);
        LocalConfig.putInt("view_question", question.QuestionId);
    }

    @Override
    public void onSuccess(ResponseResult<GetQuestionListResult> result) {
        // A reply that arrives after the fragment has detached is dropped.
        if (getActivity() == null) {
            return;
        }
        mListView.showDataStatus();
        // On an error code the current rows are kept, and the empty status appears only if there
        // are none.
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(getActivity(), result);
            mListView.onRefreshComplete();
            if (mQuestionList.isEmpty()) {
                mListView.showEmptyStatus();
            }
            return;
        }
        ArrayList<Question> tempList = new ArrayList<Question>();
        if (result.mResultResponse != null) {
            if (result.mResultResponse.Questions != null) {
                tempList.addAll(result.mResultResponse.Questions);
            }
            if (result.mResultResponse.TopList != null) {
                // Pinned questions are inserted at index 0 in one block, so Questions [a,b] with
                // TopList [t] become [t,a,b].
                tempList.addAll(0, result.mResultResponse.TopList);
            }
        }
        // count includes pinned rows, and both the cursor advance and the full-page test below use
        // it.
        int count = tempList.size();
        // The new-message flag is cleared only when a reload from the first page succeeds.
        if (mVisibleLastIndex == 0) {
            mQuestionList.clear();
            mHasNewMessage = false;
        }
        mQuestionList.addAll(tempList);
        mListAdapter.notifyDataSetChanged();
        mListView.onRefreshComplete();
        // 会话页只带问题 id 打开时从本地记录取问题
        if (mType != DiagnosisFragment.TYPE_LIST_NEW) {
            // Questions from the new-question list are not written to the local record.
            mRecord.insertQuestionList(tempList);
        }
        mVisibleLastIndex += count;
        // With PAGE_SIZE 20, receiving 20 rows keeps pull-up enabled, while 13 rows leave only
        // pull-down.
        mListView.setMode(count < PAGE_SIZE ? Mode.PULL_FROM_START : Mode.BOTH);
        if (mQuestionList.isEmpty()) {
            mListView.showEmptyStatus();
        }
    }

    @Override
    public void onFailure(ResponseResult<GetQuestionListResult> errorResult) {
        if (getActivity() == null) {
            return;
        }
        mListView.onRefreshComplete();
        // Pull-up is disabled after a failure until a later success restores it.
        mListView.setMode(Mode.PULL_FROM_START);
        if (mQuestionList.isEmpty()) {
            mListView.showFailStatus();
        } else {
            mListView.showDataStatus();
        }
        ResultHandler.handleErrorMsg(errorResult);
    }

    /**
     * 推送：type 1 新问题（questionId 为新问题），type 2 患者新回复（createTime 为回复时间）。
     * 与本列表有关的推送到来时从第一页重新加载。
     */
    public void onEventMainThread(UnreadMessageEvent event) {
        // The lists counted as mine are in progress, follow-up and replied.
        boolean isMine = mType != DiagnosisFragment.TYPE_LIST_NEW && mType != DiagnosisFragment.TYPE_LIST_CLOSED;
        // Type 1 affects only the new list, and type 2 only the lists counted as mine. The closed
        // list ignores both.
        if ((event.type == 1 && mType == DiagnosisFragment.TYPE_LIST_NEW) || (event.type == 2 && isMine)) {
            mHasNewMessage = true;
            // When the fragment is not resumed, only the flag is set, since onResume reloads from
            // the first page anyway.
            if (isResumed()) {
                mVisibleLastIndex = 0;
                sendMessage(false);
            }
        }
    }

    public static class UnreadMessageEvent {
        /** 1 新问题，2 新回复 */
        public int type;
        public int questionId;
        public String createTime;

        public UnreadMessageEvent(int type, int questionId, String createTime) {
            this.type = type;
            this.questionId = questionId;
            this.createTime = createTime;
        }
    }
}
