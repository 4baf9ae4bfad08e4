/*
 * Shows a doctor the list of new questions, fetched 20 at a time, with pull-down to reload from
 * the start and pull-up to append the next page. mVisibleLastIndex is the shared paging cursor.
 * Callers set it to 0 before sendMessage to replace the list, and onSuccess advances it by the
 * number of rows received. The adapter renders two row layouts through two holders. On normal
 * rows, the report, referral and claim buttons first store the row's question in mSelQuestion and
 * then start their request. Report and referral both answer to mListener, which removes
 * mSelQuestion from the list and reloads from the start on success.
 */
package com.welrenix.doctor.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.DepartmentRecord;
import com.welrenix.doctor.entity.GetQuestionListResult;
import com.welrenix.doctor.entity.GetQuestionParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.doctor.view.SingleListView;
import com.welrenix.library.entity.Department;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.network.HttpSyncHandler.OnResponseListener;
import com.welrenix.library.util.TimeUtils;
import com.welrenix.library.util.VoiceFileUtils;
import com.welrenix.library.view.RefreshListView;
import com.welrenix.library.view.RefreshListView.OnLoadRetryListener;
import com.welrenix.library.view.VoicePlayView;

import java.util.ArrayList;
import java.util.List;

public class NewQuestionListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		OnResponseListener<GetQuestionListResult>, DialogUtils.OnConfirmListener{

	/**
	 * Holds the views of a normal row. ButterKnife fills the annotated fields from the row view in
	 * the constructor, so every id must be present in item_new_question.
	 */
	static class ViewHolder{
		@InjectView(R.id.layout_question_info)
		View layout;
		@InjectView(R.id.iv_user_head)
		ImageView userHead;
		@InjectView(R.id.view_voiceplay)
		VoicePlayView voiceView;
		@InjectView(R.id.tv_image)
		View imageView;
		@InjectView(R.id.tv_time)
		TextView editTime;
		@InjectView(R.id.tv_question_brief)
		TextView contentText;
		@InjectView(R.id.tv_user_brief)
		TextView patientInfo;
		@InjectView(R.id.tv_pay)
		TextView moneyView;
		@InjectView(R.id.tv_unread_msg)
		TextView unReadView;
		@InjectView(R.id.btn_report)
		View reportBtn;
		@InjectView(R.id.btn_referral)
		View referralBtn;
		@InjectView(R.id.btn_positive)
		View claimBtn;
		
		ViewHolder(View view){
			ButterKnife.inject(this, view);
		}
	}
	
	
	/**
	 * Holds the views of the second row type, inflated from item_dudu_question_list. It is an
	 * inner class and has none of the action buttons.
	 */
	class ViewDuduHolder{
		@InjectView(R.id.tv_user_brief)
		TextView mTvUserBrief;
		@InjectView(R.id.iv_user_head)
		ImageView mIvUserHead;
		@InjectView(R.id.tv_question_brief)
		TextView mTvQuestionBrief;
		@InjectView(R.id.tv_pay)
		TextView mTvPay;
		@InjectView(R.id.tv_time)
		TextView mTvTime;
		@InjectView(R.id.tv_unread_msg)
		TextView mTvUnreadMsg;
		
		ViewDuduHolder(View view){
			ButterKnife.inject(this, view);
		}
	}
	
	/**
	 * Request code given to the confirm dialog; onConfirmClick matches on it to start the report.
	 */
	private static final int REQ_REPORT = 0;

	private RefreshListView mListView;
	private DoctorRequestHandler mRequestHandler;
	/**
	 * The adapter receives this same list instance, so any change here followed by
	 * notifyDataSetChanged shows up in the ListView.
	 */
	private List<Question> mQuestionList = new ArrayList<Question>();
	/**
	 * Start offset of the next page request. A value of 0 makes onSuccess clear the list before
	 * merging.
	 */
	private int mVisibleLastIndex = 0;
	private NewQuestionListAdapter mListAdapter;
	private GetQuestionParam mQuesParam;
	private DepartmentRecord mRecord;
	/**
	 * Departments offered in the referral dialog. A dialog position is used directly as an index
	 * into this list.
	 */
	private ArrayList<Department> mList;
	private Dialog mDialog;
	/**
	 * The question the last row action or item click applied to. Report, referral, claim and
	 * mListener all read it.
	 */
	private Question mSelQuestion;
	
	/**
	 * Shared by reportQuestion and referralQuestion, so both actions end the same way.
	 */
	private HttpSyncHandler.OnResponseListener<ResultParam> mListener = new OnResponseListener<ResultParam>() {
		
		@Override
		public void onSuccess(ResponseResult<ResultParam> result) {
			showLoadingDialog(false);
			if(result.ErrorCode != 0){
				ResultHandler.handleCodeError(getActivity(), result);
			}else{
				DialogUtils.showErrorMsg(getActivity(), result.ErrorMessage);
				// The question that was just reported or referred is dropped locally, then the
				// list is reloaded from offset 0 with the loading status shown.
				if(mSelQuestion != null){
					mQuestionList.remove(mSelQuestion);
					mListAdapter.notifyDataSetChanged();
					mVisibleLastIndex = 0;
					sendMessage(true);
				}
			}
		}
		
		@Override
		public void onFailure(ResponseResult<ResultParam> errorResult) {
			showLoadingDialog(false);
			ResultHandler.handleErrorMsg(errorResult);
		}
	} ;

	public static NewQuestionListFragment newInstance() {
		NewQuestionListFragment fragment = new NewQuestionListFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_question_list, null);
		mListView = (RefreshListView) rootView.findViewById(R.id.listView_question);
		// Both pull directions start enabled. onSuccess and onFailure narrow this to
		// PULL_FROM_START once no further page is expected.
		mListView.setMode(Mode.BOTH);
		mListView.setOnItemClickListener(this);
		mListView.setEmptyResource(R.string.tip_no_new_question, R.drawable.ic_no_new);
		mListView.setOnLoadRetryListener(new OnLoadRetryListener() {
			
			@Override
			public void onLoadRetry() {
				// A retry after an empty or failed load always starts again from the first page.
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
				// The cursor is left as is, so this request fetches the page after the rows
				// already shown and appends it.
				sendMessage(false);
			}
			
		});
		// initData builds mQuesParam and attaches the adapter. It must run before any sendMessage
		// call, because sendMessage uses both mQuesParam and mRequestHandler.
		initData();
		mVisibleLastIndex = 0;
		return rootView;
	}

	public void refresh() {
		mListView.showLoadingStatus();
		mVisibleLastIndex = 0;
		sendMessage(false);
	}

	public void initData(){
		mRequestHandler = DoctorRequestHandler.newInstance(getActivity());
		mQuesParam = generateQuestionParam();
		mListAdapter = new NewQuestionListAdapter(getActivity(),mQuestionList);
		mListView.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
        // Reloads from the first page every time the fragment resumes, including its first
        // appearance.
        mVisibleLastIndex = 0;// 刷新用
        sendMessage(true);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		VoiceFileUtils.release();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from the ListView count header views, so they are shifted back to index
		// mQuestionList.
		Question question = mQuestionList.get(position - mListView.getHeaderViewsCount());
		if(!question.isDuduDoctor()){
			Intent intent = new Intent();
			intent.setClass(getActivity(), ConversationActivity.class);
			intent.putExtra("question", question);
			intent.putExtra("question_id", question.QuestionId);
			startActivity(intent);
			// Records the id of the most recently opened question under the key view_question.
			LocalConfig.putInt("view_question", question.QuestionId);
		}else{
			DuduDoctorPhoneActivity.intent2Here(getActivity(), question.QuestionId);
		}
		// Kept so that mListener can remove this question if a later report or referral succeeds.
		mSelQuestion = question;
	}
	
	private void toClaimPage(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), ConversationActivity.class);
		intent.putExtra("question", mSelQuestion);
		intent.putExtra("question_id", mSelQuestion.QuestionId);
		startActivity(intent);
		LocalConfig.putInt("view_question", mSelQuestion.QuestionId);
	}
	
	/**
	 * Used only after a successful claim. It sets Status to 1 on the shared Question object before
	 * passing it on, so the list row's object is changed as well.
	 */
	private void toConversationPage(){
		Intent intent = new Intent(getActivity(), ConversationActivity.class);
		mSelQuestion.Status = 1;
		intent.putExtra("question", mSelQuestion);
		startActivity(intent);
		LocalConfig.putInt("view_question", mSelQuestion.QuestionId);
	}

	/**
	 * Length 20 is the page size that onSuccess compares against when it decides whether another
	 * page exists. Start is overwritten on every sendMessage, and the other fields are fixed
	 * filters read once from LocalConfig.
	 */
	public GetQuestionParam generateQuestionParam() {
		GetQuestionParam param = new GetQuestionParam();
		param.Length = 20;
		param.Start = mVisibleLastIndex;
		param.DoctorId = LocalConfig.getUserId();
		param.DepartmentId = LocalConfig.getDepId();
		param.Status = "0";
		param.IsClosed = 0;
		param.HavePrescribed = 0;
		param.IsClinicDoc = LocalConfig.getDoctor().IsClinicDoc;
		return param;
	}
	
	/**
	 * 发送消息
	 */
	public void sendMessage(boolean isShowLoading) {
		if(isShowLoading){
			mListView.showLoadingStatus();
		}
		// mQuesParam is reused across requests, so only its offset has to be refreshed from the
		// cursor.
		mQuesParam.Start = mVisibleLastIndex;
		mRequestHandler.getDoctorQuestionList(mQuesParam, this);
	}

	@Override
	public void onSuccess(ResponseResult<GetQuestionListResult> result) {
		mListView.showDataStatus();
		// On a server error code the list shows its empty state, even when earlier pages were
		// already loaded.
		if (result.ErrorCode != 0) {
			if(getActivity() != null)
				ResultHandler.handleCodeError(getActivity(), result);
			mListView.showEmptyStatus();
		} else {
			// count adds the pinned TopList rows to the regular Questions, and both the cursor and
			// the last-page test use this total.
			int count = 0;
			if (result.mResultResponse != null){
				
				if(result.mResultResponse.Questions != null){
					count += result.mResultResponse.Questions.size();
				}
				if(result.mResultResponse.TopList != null){
					count += result.mResultResponse.TopList.size();
				}
			}
			// A short page means the end was reached, so the total number of rows loaded is
			// stored. For example, at cursor 20 with 7 rows returned, new_question becomes 27.
			if(count < 20){
				LocalConfig.putInt("new_question", mVisibleLastIndex + count);
			}
			// On a first-page load, old rows are cleared before the merge. An empty first page
			// disables pull-up and shows the empty state before any merging happens.
			if(mVisibleLastIndex == 0){
				mQuestionList.clear();
				mListAdapter.notifyDataSetChanged();
				if(count == 0){
					mListView.setMode(Mode.PULL_FROM_START);
		            mListView.showEmptyStatus();
		            return;
				}
			}
			
			/* 合并数据 */
			ArrayList<Question> tempList = new ArrayList<Question>();
			if(result.mResultResponse != null && result.mResultResponse.Questions != null && result.mResultResponse.Questions.size() > 0)
				tempList.addAll(result.mResultResponse.Questions);
			if(result.mResultResponse != null && result.mResultResponse.TopList != null && result.mResultResponse.TopList.size() > 0)
				tempList.addAll(0, result.mResultResponse.TopList);
			mQuestionList.addAll(tempList);
			mListAdapter.notifyDataSetChanged();
			
			mListView.onRefreshComplete();
			// With the cursor at 0 and 20 rows returned, the cursor becomes 20 and pull-up stays
			// enabled. With 13 rows returned, the cursor becomes 13 and only pull-down remains.
			mVisibleLastIndex += count;
			if(count < 20){
				mListView.setMode(Mode.PULL_FROM_START);
			}else{
				mListView.setMode(Mode.BOTH);
			}
		}
	}

	@Override
	public void onFailure(ResponseResult<GetQuestionListResult> errorResult) {
		// Any failure disables pull-up and shows the empty state, whatever rows were already
		// listed.
		mListView.setMode(Mode.PULL_FROM_START);
		mListView.showEmptyStatus();
		if(getActivity() != null)
			ResultHandler.handleErrorMsg(errorResult);
	}
	
	/**
	 * 对话框确认事件处理
	 */
	@Override
	public void onConfirmClick(int requestCode, int extra) {
		// Only the report confirmation is handled; other request codes are ignored.
		switch (requestCode) {
		case REQ_REPORT:
			reportQuestion(mSelQuestion.QuestionId);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 举报提问者
	 */
	public void reportQuestion(int questionId){
		showLoadingDialog(true);
        mRequestHandler.reportQuestion(questionId, LocalConfig.getUserId(), mListener);
	}
	
	/**
	 * 转诊问题
	 */
	private void referralQuestions() {
    	// The department store is created on first use and then reused.
    	if(mRecord == null){
    	   mRecord = new DepartmentRecord(getActivity());
        }
    	
        boolean isGetList = false;
        long updateTime = LocalConfig.getLong("department_update_time", 0);
        
 		// The cached department list is used only when the stored update time is recent enough and
 		// the list is not empty. Otherwise the list is fetched again.
 		if((System.currentTimeMillis() - updateTime) > 24*60*60){ // 信息过期，需要重新获取
        	isGetList = true;
        }else{
           mList = mRecord.getDepartmentNotLocal();
           if(mList == null || mList.size() < 1){  // 不过期，但列表为空，也需讲数据获取
        	   isGetList = true;
           }
        }
        
        /* 获取信息 */
        if(isGetList){
        	getDepartmentList();
        }else{
        	showDepartmentDialog();
        }
	}
	
	/**
	 * Fetches departments, replaces the stored records with the result, drops the doctor's own
	 * department and opens the dialog. A null response body opens no dialog.
	 */
	private void getDepartmentList(){
		showLoadingDialog(true);
		mRequestHandler.getDepartmentList(LocalConfig.getUserId(), 1, new HttpSyncHandler.OnResponseListener<ArrayList<Department>>() {

			@Override
			public void onSuccess(ResponseResult<ArrayList<Department>> result) {
				showLoadingDialog(false);
	            if(result.ErrorCode != 0){
	                ResultHandler.handleCodeError(getActivity(), result);
	            } else {
	                /* 保存数据 */
	                if(result.mResultResponse != null){
	                    mRecord.clearAllData();
	                    mRecord.insertRecordList(result.mResultResponse);

	                    handleDepartmentInfo(result.mResultResponse);
	                    showDepartmentDialog();
	                }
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
	 * 结果处理,移除当前医院科室
	 */
	private void handleDepartmentInfo(ArrayList<Department> list){
        // mList becomes the response list itself, so the removal below also changes that response
        // list. Only the first entry whose id equals the current department is removed.
        mList = list;
		int len = list.size();
        final int depId = LocalConfig.getDepId();
        for(int i = 0; i < len; i++){
        	if(mList.get(i).DepartmentId == depId){
        		mList.remove(i);
        		break;
        	}
        }
	}
	
	/**
	 * 组织列表信息
	 */
    private ArrayList<String> getDepartmentName(ArrayList<Department> mResult){
        // Names keep the order of mResult, so a selected position in the dialog maps back to the
        // same index in mList.
        ArrayList<String> list = new ArrayList<String>();
        int len = mResult.size();
        for(int i = 0; i < len; i++){
            list.add(mResult.get(i).DepartmentName);
        }
        return list;
    }
    
	/**
     * 科室列表
     */
    public void showDepartmentDialog(){
        CustomDialog.Builder dialog = new CustomDialog.Builder(getActivity());
        final SingleListView view = new SingleListView(getActivity(), getDepartmentName(mList));
        dialog.setTitle(R.string.title_list_department);
        dialog.setContentView(view);
        dialog.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// A negative position means nothing is selected. The same-department check covers
				// the cached path, which does not go through handleDepartmentInfo.
				int id = view.getSelectedPosition();
				if(id < 0){
					DialogUtils.showErrorMsg(getActivity(), R.string.error_department_required);
				} else{
					id = mList.get(id).DepartmentId;
					if(id == LocalConfig.getDepId()){
						DialogUtils.showErrorMsg(getActivity(), R.string.error_same_department);
					} else{
						referralQuestion(id);
						// dismiss is called only after a valid target department has been sent.
						dialog.dismiss();
					}
				}
			}
		});
        dialog.setNegativeButton(R.string.btn_cancel, null);
        dialog.create().show();
    }
	
	/**
	 * Refers mSelQuestion from the doctor's current department to newDepId. On success, mListener
	 * removes the question from the list.
	 */
	public void referralQuestion(int newDepId){
		showLoadingDialog(true);
		mRequestHandler.referQuestionDept(mSelQuestion.QuestionId,LocalConfig.getDepId(), 
				newDepId, LocalConfig.getUserId(), mListener);
	}
	
	/**
	 * 抢单
	 */
	public void claimQuestion(final int questionId){
		showLoadingDialog(true);
        mRequestHandler.claimQuestion(LocalConfig.getUserId(), questionId, new OnResponseListener<Integer>() {

            @Override
            public void onSuccess(ResponseResult<Integer> result) {
				showLoadingDialog(false);
                if(result.ErrorCode != 0){
                    ResultHandler.handleCodeError(getActivity(), result);
                } else {
            		mSelQuestion.ClaimTime = System.currentTimeMillis()/1000;
                    if(result.mResultResponse == null){
                        toConversationPage();
                    } else if(result.mResultResponse == 1){
                		toConversationPage();
                    } else {
                    	int resId = R.string.error_update_status_failed;
                    	if(result.mResultResponse >= 2 && result.mResultResponse < 5) {
                        	resId = NewQuestionListFragment.this.getResources().getIdentifier(getActivity().getPackageName()+":string/error_claim_question_"+String.valueOf(result.mResultResponse), null, null);
                    	}
                        DialogUtils.showErrorMsg(getActivity(), resId);
                    }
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
	 * 加载框
	 */
	private void showLoadingDialog(boolean isShow) {
		// A single dialog is built on first use and reused. The isShowing checks make repeated
		// show or hide calls have no further effect.
		if (mDialog == null) {
			mDialog = new Dialog(getActivity(),
					R.style.LoadingDialog);
			mDialog.setContentView(R.layout.loading_dialog);
		}
		if (isShow) {
			if (!mDialog.isShowing())
				mDialog.show();
		} else {
			if (mDialog.isShowing())
				mDialog.dismiss();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the list requests that were registered with this fragment as the listener.
		DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
	}
	
	public class NewQuestionListAdapter extends BaseAdapter{
		
		
		private Context mContext;
		private List<Question> mDataList;
		private boolean mIsClinicDoc;
		
		public NewQuestionListAdapter(Context context,List<Question> msgList){
			mContext = context;
			mDataList = msgList;
			// The clinic-doctor flag is read once, when the adapter is constructed. Rows built
			// later reuse that value.
			mIsClinicDoc = getDoctor().IsClinicDoc == 1;
		}
		
		@Override
		public int getCount() {
			return mDataList != null ? mDataList.size() : 0;
		}

		@Override
		public Question getItem(int position) {
			// Returns null when the list is empty.
			return mDataList != null && mDataList.size() > 0 ? mDataList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * The pressed state is added first because a StateListDrawable uses the first entry that
		 * matches. The empty state set matches every state, so if it came first it would hide the
		 * pressed entry.
		 */
		private StateListDrawable createButtonShapeBg(){
			
			GradientDrawable normalDrawable = generateGradientDrawable(getResources().getColor(R.color.white));
			GradientDrawable pressedDrawable = generateGradientDrawable(getResources().getColor(R.color.common_item_pressed));
			
			StateListDrawable stateListDrawable = new StateListDrawable();
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed},pressedDrawable);
			stateListDrawable.addState(new int[]{},normalDrawable);
			
			return stateListDrawable;
		}
		
		/**
		 * Fills the given color and rounds all four corners by the round_size dimension.
		 */
		private GradientDrawable generateGradientDrawable(int color){
			GradientDrawable gradientDrawable = new GradientDrawable();
			gradientDrawable.setColor(color);
			
			int radius = getResources().getDimensionPixelSize(R.dimen.round_size);
			float[] fs = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
			gradientDrawable.setCornerRadius(radius);
			return gradientDrawable;
		}
		
		/**
		 * View type values must lie between 0 and getViewTypeCount() minus 1, which is why these
		 * are 0 and 1 with a count of 2.
		 */
		private int ITEM_TYPE_NORMAL = 0;
		private int ITEM_TYPE_DUDUDOCTOR = 1;
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		
		@Override
		public int getItemViewType(int position) {
			Question question = getItem(position);
			// A missing item is treated as a normal row.
			if(question == null){
				return ITEM_TYPE_NORMAL;
			}
			if(!question.isDuduDoctor()){
				return ITEM_TYPE_NORMAL;
			}
			return ITEM_TYPE_DUDUDOCTOR;
		}
		
		@SuppressLint("SimpleDateFormat") @Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Question question = getItem(position);
			if(question == null) return convertView;
			// ListView hands each type only views it produced for that type, so each binder can
			// cast the tag of a recycled view to its own holder.
			int itemType = getItemViewType(position);
			if(itemType == ITEM_TYPE_NORMAL){
				convertView = bindNormalItem(convertView, question);
			}else if(itemType == ITEM_TYPE_DUDUDOCTOR){
				convertView = bindDuduDoctorItem(convertView, question);
			}
			return convertView;
		}
		
		private View bindNormalItem(View convertView, final Question question){
			final ViewHolder viewHolder;
			// Background and referral visibility are set only when the row is inflated. Recycled
			// rows keep these settings through the holder tag.
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_new_question, null);
				viewHolder = new ViewHolder(convertView);
				
				viewHolder.layout.setBackgroundResource(R.drawable.common_top_corner_item_selector);
				if(mIsClinicDoc){
					((View)(viewHolder.referralBtn.getParent())).setVisibility(View.GONE);
				}
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
            String head;
            // UserHead is preferred, and HeadUrl is used only when UserHead is empty.
            if(TextUtils.isEmpty(question.UserHead)){
                head = question.HeadUrl;
            }else{
                head = question.UserHead;
            }
            AsyncImageLoader.load(head, viewHolder.userHead, R.drawable.ic_default_user);
            
			viewHolder.patientInfo.setText(mContext.getString(R.string.tip_patient_semicolon) + question.getFormatInfo(mContext));
			viewHolder.contentText.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(question.Description)){
				viewHolder.contentText.setText(mContext.getString(R.string.tip_detail_semicolon) + question.Description);
				// With a voice clip the description gets one line; with images and no voice it
				// gets two.
				if(!TextUtils.isEmpty(question.VoiceInfo)){
					viewHolder.contentText.setMaxLines(1);
				}else if(question.ImgInfo != null && question.ImgInfo.size() > 0){
					viewHolder.contentText.setMaxLines(2);
				}
			}else{
				viewHolder.contentText.setVisibility(View.GONE);
			}
			viewHolder.unReadView.setVisibility(View.GONE);
			// UpdateTime is a numeric string in seconds, and multiplying by 1000 gives the
			// milliseconds formatTime expects. A non-numeric value throws from parseLong.
			viewHolder.editTime.setText(TimeUtils.formatTime(Long.parseLong(question.UpdateTime)*1000, "yyyy-MM-dd"));
			
			// Money is divided by 100 using integer division, so 1550 shows as 15元. A value of 0
			// hides the amount.
			if(question.Money == 0){
				viewHolder.moneyView.setVisibility(View.GONE);
			}else{
				viewHolder.moneyView.setVisibility(View.VISIBLE);
				viewHolder.moneyView.setText(String.valueOf(question.Money/100) + "元");
			}
			
			if(question.ImgInfo != null && question.ImgInfo.size() > 0){
				viewHolder.imageView.setVisibility(View.VISIBLE);
			}else{
				viewHolder.imageView.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(question.VoiceInfo)){
				viewHolder.voiceView.setVisibility(View.VISIBLE);
				viewHolder.voiceView.bindData(question.VoiceInfo, question.VoiceLength);
			}else{
				viewHolder.voiceView.setVisibility(View.GONE);
			}
			
			// Listeners are reset on each bind so they capture the question this recycled row now
			// shows. Each one stops voice playback and sets mSelQuestion before it acts.
			viewHolder.layout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VoiceFileUtils.release();
					mSelQuestion = question;
					toClaimPage();
				}
			});
			viewHolder.reportBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VoiceFileUtils.release();
					mSelQuestion = question;
					// Confirming this dialog calls onConfirmClick with REQ_REPORT, which reports
					// mSelQuestion.
					DialogUtils.showConfirmDialog(getActivity(), getString(R.string.popup_query_report), getString(R.string.btn_report_question), NewQuestionListFragment.this, REQ_REPORT);
				}
			});
			viewHolder.referralBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VoiceFileUtils.release();
					mSelQuestion = question;
					referralQuestions();
				}
			});
			viewHolder.claimBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					VoiceFileUtils.release();
					mSelQuestion = question;
					claimQuestion(question.QuestionId);
				}
			});
			
			return convertView;
		}
		
		/**
		 * These rows have no buttons. Tapping one goes through onItemClick to
		 * DuduDoctorPhoneActivity, and the amount is shown even when Money is 0.
		 */
		private View bindDuduDoctorItem(View convertView, final Question question){
			ViewDuduHolder viewHolder;
			if(convertView == null){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dudu_question_list, null);
				viewHolder = new ViewDuduHolder(convertView);
				
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewDuduHolder) convertView.getTag();
			}
			
			
			String name = DuduDoctorPhoneActivity.getPatientName(question.NickName);
			String userBrief = mContext.getString(R.string.tip_patient_semicolon) + name;
			viewHolder.mTvUserBrief.setText(userBrief);
			String head;
            if(TextUtils.isEmpty(question.UserHead)){
                head = question.HeadUrl;
            }else{
                head = question.UserHead;
            }
            AsyncImageLoader.load(head, viewHolder.mIvUserHead, R.drawable.ic_default_user);
			viewHolder.mTvQuestionBrief.setText(question.Description);
			viewHolder.mTvTime.setText(TimeUtils.formatTime(Long.parseLong(question.UpdateTime)*1000, "yyyy-MM-dd"));
			viewHolder.mTvPay.setText(String.valueOf(question.Money/100) + "元");
			
			return convertView;
		}
		
	}

}
