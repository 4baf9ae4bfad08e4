/*
 * Shows one question's replies from a local table through a CursorLoader, so every insert or
 * update made through ReplyDataHelper reaches the list. Network results never touch the adapter
 * directly. loadNewReplies stores fetched replies, and sendReply stores a temporary row in the
 * sending state; submitReply then either swaps it for the server's copy or marks it failed.
 * Request parameters are kept in mPendingParams by temporary id so resendReply can reuse them, and
 * one is rebuilt from the stored row when none is kept. The host supplies question, session and
 * peer role through arguments, gets status and send callbacks, and calls refreshData to pull newer
 * replies.
 */
package com.welrenix.library.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welrenix.library.common.CommonConstants;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.Session;
import com.welrenix.library.entity.SubmitReplyParam;
import com.welrenix.library.network.CommonRequestHandler;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.library.provider.ReplyDataHelper;
import com.welrenix.library.util.ImageUtils;
import com.welrenix.library.util.StringUtils;
import com.welrenix.library.view.reply.BaseReplyBuilder;
import com.welrenix.library.view.reply.IReplyView;

import java.util.ArrayList;

/**
 * 一个问题的会话列表。
 * 回复存在本地库（ReplyDataHelper），列表随库中数据自动刷新；打开时和 refreshData 时从服务器取新回复存入库中。
 * 发送回复先存一条“发送中”的临时回复（临时 ReplyId 很大，排在最后），服务器返回后换成正式回复，失败时标为“发送失败”，可 resendReply 重发。
 * 行的类型（给 BaseReplyBuilder.getItemView）：对方的回复 0 文字、1 图片、2 语音；
 * 自己的回复 3 文字、4 语音、5 处方、6 图片、7 加号、8 申请关闭会话。
 */
public abstract class BaseConversationFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {
    private static final String ARG_QUESTION = "question";
    private static final String ARG_SESSION = "session";
    private static final String ARG_TO_ROLE = "to_role";
    /**
     * Must match the number of row types getItemViewType can return, 0 through 8, or the
     * ListView's view recycling breaks.
     */
    private static final int VIEW_TYPE_COUNT = 9;

    /**
     * 问题状态变化，由宿主 Activity 实现
     */
    public interface OnQuestionStatusChangedListener {
        void onQuestionStatusChanged(Question question, int status);
    }

    /**
     * 一条回复发送结束（成功时为服务器返回的回复，失败时为本地那条回复）
     */
    public interface OnSendFinishListener {
        void onReplySendFinish(Reply reply, boolean isSuccess);
    }

    protected Question mQuestion;
    protected Session mSession;
    /** 对话的对方角色，CommonConstants.RoleValues */
    protected int mToRole;
    protected OnQuestionStatusChangedListener mOnQuestionStatusChangedListener;
    protected OnSendFinishListener mOnReplySendFinishListener;

    private ListView mListView;
    private ReplyAdapter mAdapter;
    private ReplyDataHelper mReplyDataHelper;
    private BaseReplyBuilder mReplyBuilder;
    /**
     * Kept so that a newer fetch, or onDestroy, can cancel the one still running.
     */
    private HttpSyncHandler.OnResponseListener<ArrayList<Reply>> mReplyListListener;
    /**
     * The list jumps to the end only on the first non-empty load; after that, transcript mode
     * handles scrolling.
     */
    private boolean mIsFirstLoad = true;
    /** Requests of replies sent from this screen, by temporary reply id, kept for a retry. */
    private SparseArray<SubmitReplyParam> mPendingParams = new SparseArray<SubmitReplyParam>();
    /**
     * Static, so ids keep increasing across fragment instances within the process.
     */
    private static int sLastTempId;

    /**
     * onCreate reads these three keys back. The question must be present, because its id is used
     * there right away.
     */
    protected static Bundle generateDefaultBundle(Question question, Session session, int toRole) {
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_QUESTION, question);
        bundle.putParcelable(ARG_SESSION, session);
        bundle.putInt(ARG_TO_ROLE, toRole);
        return bundle;
    }

    /**
     * 生成各类型回复的行视图
     */
    protected abstract BaseReplyBuilder generateReplyItemBuilder();

    /**
     * 列表头部（问题内容），没有时返回 null
     */
    protected ViewGroup getHeaderViewContainer() {
        return null;
    }

    /**
     * 列表尾部，没有时返回 null
     */
    protected ViewGroup getFooterViewContainer() {
        return null;
    }

    /**
     * 列表数据（本地库中的回复）每次载入或变化后调用
     */
    protected void onDataLoaded() {
    }

    /**
     * 宿主给出问题的新状态时调用（refreshData），基类从服务器取新回复
     */
    protected void onDataLoadRefresh(Question updateQuestion) {
        loadNewReplies();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only the status listener is taken from the host here; mOnReplySendFinishListener is left
        // for subclasses to set.
        if (activity instanceof OnQuestionStatusChangedListener) {
            mOnQuestionStatusChangedListener = (OnQuestionStatusChangedListener) activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        mQuestion = args.getParcelable(ARG_QUESTION);
        mSession = args.getParcelable(ARG_SESSION);
        mToRole = args.getInt(ARG_TO_ROLE, CommonConstants.RoleValues.PATIENT);
        // An assistant peer uses the assistant talk table, and any other role uses the
        // doctor–patient one.
        int talkWith = mToRole == CommonConstants.RoleValues.ASSISTANT
                ? CommonConstants.TalkWith.ASSISTANT : CommonConstants.TalkWith.DoctorPatient;
        // The application context keeps send callbacks that end after this screen is gone
        // writing to the database.
        mReplyDataHelper = new ReplyDataHelper(getActivity().getApplicationContext(), talkWith,
                mQuestion.QuestionId, getClientType());
        mReplyBuilder = generateReplyItemBuilder();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mListView = new ListView(getActivity());
        mListView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mListView.setDivider(null);
        mListView.setSelector(android.R.color.transparent);
        // New rows scroll into view only while the list is already at the bottom.
        mListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_NORMAL);
        ViewGroup header = getHeaderViewContainer();
        if (header != null) {
            mListView.addHeaderView(header, null, false);
        }
        ViewGroup footer = getFooterViewContainer();
        if (footer != null) {
            mListView.addFooterView(footer, null, false);
        }
        mAdapter = new ReplyAdapter(getActivity());
        mListView.setAdapter(mAdapter);
        return mListView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loader starts before the fetch so stored replies appear at once; fetched ones arrive
        // later through the same loader.
        getLoaderManager().initLoader(0, null, this);
        loadNewReplies();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the reply-list fetch is cancelled. Send requests are not, and they finish against
        // the helper built on the application context.
        HttpSyncHandler.cancelRequest(mReplyListListener);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnQuestionStatusChangedListener = null;
        mOnReplySendFinishListener = null;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return mReplyDataHelper.getCursorLoader();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        mAdapter.swapCursor(data);
        if (mIsFirstLoad && data != null && data.getCount() > 0) {
            mIsFirstLoad = false;
            // getCount includes header and footer views, so with a footer the selection lands on
            // the footer.
            mListView.setSelection(mListView.getCount() - 1);
        }
        onDataLoaded();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }

    /**
     * 宿主得到问题的新状态（如推送）时调用
     */
    public void refreshData(Question updateQuestion) {
        onDataLoadRefresh(updateQuestion);
    }

    /**
     * 会话中最后一条回复，还没有回复时为 null
     */
    protected Reply getLastReply() {
        Cursor cursor = mAdapter == null ? null : mAdapter.getCursor();
        // Returns null for a missing, closed or empty cursor.
        if (cursor == null || cursor.isClosed() || !cursor.moveToLast()) {
            return null;
        }
        return Reply.fromCursor(cursor);
    }

    /**
     * 发送一条回复。reply 是立即显示的本地回复（图片为本地路径），param 是发给服务器的内容。
     */
    public void sendReply(Reply reply, SubmitReplyParam param) {
        // The temporary id is used twice: as ReplyId for ordering and as TempReplyId so the row
        // can be found again on success or retry.
        int tempId = generateTempId();
        reply.ReplyId = tempId;
        reply.TempReplyId = tempId;
        reply.QuestionId = mQuestion.QuestionId;
        reply.SubmitterRole = getOwnRole();
        reply.DBState = ActionStateEnum.EXCUTING.getValue();
        // The row is stored before the request, so the list shows it as sending before any network
        // answer.
        mReplyDataHelper.insertReply(reply);
        mPendingParams.put(tempId, param);
        submitReply(reply, param);
    }

    /**
     * 重发一条发送失败的回复
     */
    public void resendReply(Reply reply) {
        // Reuses the kept request when this fragment made the original send.
        SubmitReplyParam param = mPendingParams.get(reply.TempReplyId);
        if (param == null) {
            // Sent from an earlier screen: the request is rebuilt from the stored reply, whose
            // image and voice are local files that go out as Base64, as on the first send.
            param = new SubmitReplyParam();
            param.Content = reply.Content;
            param.ImgInfo = TextUtils.isEmpty(reply.ImgInfo) ? null : ImageUtils.compressBitmap(reply.ImgInfo, 800, 800, 80);
            param.ImgTag = reply.ImgTag;
            param.VoiceInfo = StringUtils.encodeFile(reply.VoiceInfo);
            param.QuestionId = reply.QuestionId;
            param.SubmitterId = reply.SubmitterId;
            param.DoctorId = reply.DoctorId;
            param.Type = reply.Type;
            param.ToRole = mToRole;
            param.DepartmentId = mQuestion.DepartmentId;
            param.UserType = mQuestion.UserType;
            mPendingParams.put(reply.TempReplyId, param);
        }
        // The row goes back to the sending state before the new attempt.
        reply.DBState = ActionStateEnum.EXCUTING.getValue();
        mReplyDataHelper.updateReply(reply);
        submitReply(reply, param);
    }

    private void submitReply(final Reply localReply, SubmitReplyParam param) {
        CommonRequestHandler.newInstance(getActivity(), getClientType()).submitReply(param,
                new HttpSyncHandler.OnResponseListener<Reply>() {
                    @Override
                    public void onSuccess(ResponseResult<Reply> result) {
                        // A non-zero error code or an empty body takes the failure path and marks
                        // the row failed.
                        if (result.ErrorCode != 0 || result.mResultResponse == null) {
                            onFailure(result);
                            return;
                        }
                        Reply sent = result.mResultResponse;
                        sent.DBState = ActionStateEnum.COMPLETE.getValue();
                        // The server copy replaces the temporary row; it is stored under its own
                        // ReplyId.
                        sent.TempReplyId = 0;
                        // The delete comes before the insert so the list never shows both rows.
                        // Example: temporary row 1073741923 is removed and server reply 5812 is
                        // stored, which then sorts among the earlier replies.
                        mReplyDataHelper.deleteTempReply(localReply.TempReplyId);
                        mReplyDataHelper.insertReply(sent);
                        // The kept request is dropped only on success; a failed reply keeps it for
                        // resendReply.
                        mPendingParams.remove(localReply.TempReplyId);
                        if (mOnReplySendFinishListener != null) {
                            mOnReplySendFinishListener.onReplySendFinish(sent, true);
                        }
                    }

                    @Override
                    public void onFailure(ResponseResult<Reply> errorResult) {
                        // The same Reply object still carries its temporary ids, so the update
                        // hits the temporary row.
                        localReply.DBState = ActionStateEnum.FAIL.getValue();
                        mReplyDataHelper.updateReply(localReply);
                        if (mOnReplySendFinishListener != null) {
                            mOnReplySendFinishListener.onReplySendFinish(localReply, false);
                        }
                    }
                });
    }

    /**
     * Fetches the replies newer than the newest one stored; they reach the list through the
     * loader.
     */
    private void loadNewReplies() {
        if (getActivity() == null) {
            return;
        }
        // Any fetch still running is cancelled, so only the newest request's result is stored.
        HttpSyncHandler.cancelRequest(mReplyListListener);
        mReplyListListener = new HttpSyncHandler.OnResponseListener<ArrayList<Reply>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<Reply>> result) {
                // Failures and error codes are ignored; the list keeps what it has until the next
                // refresh.
                if (result.ErrorCode == 0 && result.mResultResponse != null) {
                    mReplyDataHelper.insertReply(result.mResultResponse);
                }
            }

            @Override
            public void onFailure(ResponseResult<ArrayList<Reply>> errorResult) {
            }
        };
        CommonRequestHandler.newInstance(getActivity(), getClientType())
                .getReplyList(mQuestion.QuestionId, mToRole, getLastServerReplyId(), mReplyListListener);
    }

    /**
     * Largest ReplyId stored from the server. Replies being sent or failed carry temporary ids
     * and are skipped.
     */
    private int getLastServerReplyId() {
        int lastId = 0;
        Cursor cursor = mAdapter == null ? null : mAdapter.getCursor();
        if (cursor != null && !cursor.isClosed()) {
            int idColumn = cursor.getColumnIndex(ReplyDataHelper.ReplyDBInfo.COL_ReplyId);
            int stateColumn = cursor.getColumnIndex(ReplyDataHelper.ReplyDBInfo.COL_DBState);
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Example: completed rows 10 and 12 plus a sending row 1073741923 give 12, so the
                // server is asked for replies after 12. When nothing is stored, 0 is passed.
                if (cursor.getInt(stateColumn) == ActionStateEnum.COMPLETE.getValue()) {
                    lastId = Math.max(lastId, cursor.getInt(idColumn));
                }
            }
        }
        return lastId;
    }

    private String getClientType() {
        // A missing session or client type falls back to "doctor".
        return mSession == null || TextUtils.isEmpty(mSession.mClientType) ? "doctor" : mSession.mClientType;
    }

    /**
     * The role of this client's user: a doctor in the doctor app, a patient in the patient app.
     */
    private int getOwnRole() {
        return "user".equals(getClientType()) ? CommonConstants.RoleValues.PATIENT : CommonConstants.RoleValues.DOCTOR;
    }

    /**
     * Temporary ids sit far above the server's ReplyIds, so a reply being sent sorts after the
     * stored ones (the list is ordered by ReplyId), and they keep increasing.
     */
    private static synchronized int generateTempId() {
        int half = Integer.MAX_VALUE / 2;
        // Example: half is 1073741823, so at 100 seconds the id is 1073741923. If the last id was
        // 1073741925, it becomes 1073741926, which keeps ids unique within the same second. The
        // modulo keeps the base below Integer.MAX_VALUE.
        int id = half + (int) (System.currentTimeMillis() / 1000 % half);
        if (id <= sLastTempId) {
            id = sLastTempId + 1;
        }
        sLastTempId = id;
        return id;
    }

    private int getItemViewType(Reply reply) {
        boolean hasImage = !TextUtils.isEmpty(reply.ImgInfo);
        boolean hasVoice = !TextUtils.isEmpty(reply.VoiceInfo);
        // A peer reply is only split into image, voice and text, and image wins when both fields
        // are set.
        if (reply.SubmitterRole != getOwnRole()) {
            return hasImage ? 1 : (hasVoice ? 2 : 0);
        }
        // Own replies are checked in priority order: IsApplyClose, AddRegDetals, IsPrescription,
        // image, voice, then text.
        if (reply.IsApplyClose == 1) {
            return 8;
        } else if (reply.AddRegDetals != null) {
            return 7;
        } else if (reply.IsPrescription == 1) {
            return 5;
        } else if (hasImage) {
            return 6;
        } else if (hasVoice) {
            return 4;
        }
        return 3;
    }

    private class ReplyAdapter extends CursorAdapter {
        ReplyAdapter(Context context) {
            super(context, null, 0);
        }

        @Override
        public int getViewTypeCount() {
            return VIEW_TYPE_COUNT;
        }

        @Override
        public int getItemViewType(int position) {
            Cursor cursor = (Cursor) getItem(position);
            return BaseConversationFragment.this.getItemViewType(Reply.fromCursor(cursor));
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            int type = BaseConversationFragment.this.getItemViewType(Reply.fromCursor(cursor));
            // The builder must return a view that implements IReplyView, because bindView casts to
            // it.
            return (View) mReplyBuilder.getItemView(type, LayoutInflater.from(context));
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            Reply reply = Reply.fromCursor(cursor);
            // The whole cursor goes along so image rows can page through every image in the
            // conversation.
            ((IReplyView) view).setData(reply, mQuestion, cursor);
        }
    }
}
