/*
 * Shows a patient's medical records as a pull-to-refresh list, with the patient's details and the
 * last record's diagnosis and date in a header. onCreate must run initData before sendMessage,
 * because the request reads mSubUser and mRequestHandler. Each fetch (first load, pull down, pull
 * up) resets mVisibleLastIndex to 0, so onSuccess replaces the shared mDataList, which the adapter
 * reads directly. A menu popup leads to group sending or group editing, and EventBus events for
 * the same sub-user refresh the header; registration in onCreate is paired with unregistration in
 * onDestroy.
 */
package com.welrenix.doctor.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.UpdateUserInfoEvent;
import com.welrenix.doctor.database.GroupRecord;
import com.welrenix.doctor.entity.MedicalRecord;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.doctor.view.PatientBasicInfoView;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.StringUtils;
import com.welrenix.library.util.TimeUtils;
import com.welrenix.library.view.RefreshListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MedicalRecordListActivity extends DoctorBaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView>, HttpSyncHandler.OnResponseListener<ArrayList<MedicalRecord>>, View.OnClickListener {
	/**
	 * Built lazily on the first menu tap and reused after that, so its button listeners are
	 * attached only once.
	 */
	PopupWindow mOptionsView;
	private PatientInfo mSubUser;
	private DoctorRequestHandler mRequestHandler;
	private MedicalRecordAdapter mListAdapter;
	/**
	 * The adapter holds this same list object, so clearing or adding here followed by
	 * notifyDataSetChanged is what updates the rows.
	 */
	private List<MedicalRecord> mDataList = new ArrayList<MedicalRecord>();
	private RefreshListView mListView;
	
	//header
	private PatientBasicInfoView mPatientView;
	private TextView mDiagnosisView;
	private TextView mTimeView;

	/**
	 * Number of records received since the last reset; 0 means the next response replaces the list
	 * rather than adding to it.
	 */
	private int mVisibleLastIndex = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_medical_record_list);
		mDiagnosisView = (TextView) findViewById(R.id.tv_diagnosis);
		mDiagnosisView.setText(R.string.tip_no_diagnosis);
		mTimeView = (TextView) findViewById(R.id.tv_time);
		mPatientView = (PatientBasicInfoView) findViewById(R.id.layout_patient_info);
		
		mListView = (RefreshListView) findViewById(R.id.listView_question);
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setOnItemClickListener(this);
		
		// 下拉刷新事件
		mListView.setOnRefreshListener(this);
		// 加载更多事件
		mListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
			}
		});
		
		// initData sets mSubUser and mRequestHandler, which sendMessage needs, and the index is
		// zeroed so the first response clears the list.
		initData();
		mVisibleLastIndex = 0;
		
		EventBus.getDefault().register(this);
		sendMessage();
	}
	public void initData() {
		// The caller must pass a PatientInfo under "data"; sendMessage and the header both read
		// its fields.
		mSubUser = getIntent().getParcelableExtra("data");
		mRequestHandler = DoctorRequestHandler.newInstance(this);
		mListAdapter = new MedicalRecordAdapter(this,mDataList);
		mListView.setAdapter(mListAdapter);
		mListAdapter.notifyDataSetChanged();
		mPatientView.setData(mSubUser);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.medicalrecord, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId())
		{
		case R.id.action_done:
			showOptionsWindow();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/*
     * 顶部更多弹出菜单
     */
    private void showOptionsWindow(){
    	View popupView;
    	if (mOptionsView == null) {
    		popupView = getLayoutInflater().inflate(R.layout.popup_subuser_options,null);
    		popupView.findViewById(R.id.btn_send_post).setOnClickListener(this);
    		popupView.findViewById(R.id.btn_edit_group).setOnClickListener(this);
			mOptionsView = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);  
    	} else {
    		popupView = mOptionsView.getContentView();
    	}
		mOptionsView.setFocusable(true); // 这个很重要
		mOptionsView.setOutsideTouchable(true);
		mOptionsView.setBackgroundDrawable(new BitmapDrawable());

		Rect frame = new Rect();  
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// Anchors the popup 20 pixels from the right edge, just below the action bar: for example,
		// a frame top of 48 plus an action bar height of 112 gives y = 160.
		mOptionsView.showAtLocation(popupView, Gravity.RIGHT|Gravity.TOP, 20, getSupportActionBar().getHeight()+frame.top);
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, MedicalRecordActivity.class);
		// List positions count header views, so they are subtracted to index the data; with one
		// header, a tap at position 3 reads mDataList index 2.
		MedicalRecord data = mDataList.get(position - mListView.getHeaderViewsCount());
		intent.putExtra("data", data);
		intent.putExtra("PARA_USER_ID", mSubUser);
		startActivity(intent);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
    /**
     * Delivered on the main thread. Only events for this sub-user count: type 0 replaces the group
     * list, type 1 replaces the remark, and any other type only redraws the header.
     */
    public void onEventMainThread(UpdateUserInfoEvent event) {
    	if (event.mUserId == mSubUser.SubUserId) {
    		if(event.mType == 0) {
    			mSubUser.GroupIdList = event.mGroupList;
    		} else if (event.mType == 1) {
    			mSubUser.SubComment = event.mRemark;
    		}
    		mPatientView.setData(mSubUser);
    	}
    }
	
	/**
	 * Shows the loading dialog, which onSuccess and onFailure both hide again.
	 */
	public void sendMessage() {
        showLoadingDialog(true);
        mRequestHandler.getQuestionsBySubUserId(LocalConfig.getUserId(), mSubUser.UserId, mSubUser.SubUserId, this);
	}

	@Override
	public void onSuccess(ResponseResult<ArrayList<MedicalRecord>> result) {
		showLoadingDialog(false);
		// On a server error code the current rows stay as they are and the empty status is shown.
		if (result.ErrorCode != 0) {
			ResultHandler.handleCodeError(this, result);
			mListView.showEmptyStatus();
			
			return;
		}
		// A null response counts as zero records.
		int count = 0;
		if (result.mResultResponse != null) {
			count = result.mResultResponse.size();
		}
		if (mVisibleLastIndex == 0) {
			mDataList.clear();
			mListAdapter.notifyDataSetChanged();
			if (count == 0) {
				mListView.showEmptyStatus();
				return;
			}
		}
		if (result.mResultResponse != null) {
			mDataList.addAll(result.mResultResponse);
		}

		mListAdapter.notifyDataSetChanged();
		mVisibleLastIndex += count;
		
		// Every sendMessage call in this class comes right after a reset to 0, and an empty reset
		// response returns above, so at this point count > 0 and the list has a last element.
		updateInitialInquiry(mDataList.get(mDataList.size() - 1));

		// 下拉刷新数据完成
		mListView.onRefreshComplete();
		// Fewer than 20 records turns off pull-up and 20 or more keeps both directions. For
		// example, 7 records leaves only pull-down.
		if (count < 20) {
			mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		} else {
			mListView.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}
	private void updateInitialInquiry(MedicalRecord record) {
		String temp = record.Diagnosis;
		mDiagnosisView.setText(TextUtils.isEmpty(temp) ? getString(R.string.tip_no_diagnosis) : temp);
		temp = record.CreateTime;
		// CreateTime is shown as is unless it is a number; a null value prints as "null" through
		// the string concatenation.
		if (TextUtils.isEmpty(temp) || !StringUtils.isInteger(temp)) {
			mTimeView.setText("" + temp);
		}else {
			// The number is read as seconds and made milliseconds. The multiply is done in long,
			// so 2000000000 becomes 2000000000000 instead of overflowing int; 86400 becomes
			// 86400000.
			long time = Integer.valueOf(temp).intValue()*1000L;
			mTimeView.setText(TimeUtils.formatTime(time, "yyyy-MM-dd"));			
		}
		
	}
	@Override
	public void onFailure(ResponseResult<ArrayList<MedicalRecord>> errorResult) {
		showLoadingDialog(false);
		// After a failed request only pull-down stays on, so the user can retry from the top.
		mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mListView.showEmptyStatus();
		ResultHandler.handleErrorMsg(errorResult);
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		ViewUtils.updateLastLabel(this, refreshView);
		mVisibleLastIndex = 0;
		sendMessage();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		ViewUtils.updateLastLabel(this, refreshView);
		// The request has no page, so the answer is the whole list again and replaces it.
		mVisibleLastIndex = 0;
		sendMessage();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
		case R.id.btn_send_post:
			mOptionsView.dismiss();
			GroupSendActivity.intent2Here(this, mSubUser);
			break;
		case R.id.btn_edit_group:
			mOptionsView.dismiss();
			GroupRecord recordDao = new GroupRecord(this);
			List<?> list = recordDao.getGroupList(2);
			if (list.size() <= 0) {
				DialogUtils.showErrorMsg(this, R.string.error_no_manual_group);
				return;
			}
			ChooseGroupFragment fragment = ChooseGroupFragment.newInstance(mSubUser);
			fragment.show(getSupportFragmentManager(), "");
			break;
		}
	}
	
	
	
	
	/**
	 * Reads the activity's list directly, so it shows whatever mDataList holds when notified.
	 */
	class MedicalRecordAdapter extends BaseAdapter {

		private Context mContext;

		private List<MedicalRecord> mDataList;

		public MedicalRecordAdapter(Context context, List<MedicalRecord> msgList) {
			mContext = context;
			mDataList = msgList;
		}

		@Override
		public int getCount() {
			return mDataList != null ? mDataList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null only for an empty list; getView then skips binding.
			return (mDataList != null && mDataList.size() > 0) ? mDataList
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final MedicalRecord data = (MedicalRecord) getItem(position);
			if (data != null) {
				ViewHolder viewHolder = null;
				// Reuses the row's ViewHolder from its tag when a view is recycled, which saves
				// the findViewById lookups.
				if (convertView == null) {
					convertView = LayoutInflater.from(mContext).inflate(R.layout.item_medical_record,null);
					viewHolder = new ViewHolder();
					viewHolder.diagnosis = (TextView) convertView.findViewById(R.id.tv_diagnosis);
					viewHolder.source = (TextView) convertView.findViewById(R.id.tv_source);
					viewHolder.createTime = (TextView) convertView.findViewById(R.id.tv_time);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// 创建时间
				if (!TextUtils.isEmpty(data.CreateTime) && StringUtils.isInteger(data.CreateTime)) {
					// Same seconds-to-milliseconds conversion as the header, done in long
					// arithmetic.
					long time = Integer.valueOf(data.CreateTime).intValue()*1000L;
					String createTime = TimeUtils.formatTime(time, "yyyy-MM-dd");
					
					viewHolder.createTime.setText(createTime);
				} else {
					viewHolder.createTime.setText("" + data.CreateTime);
				}
				
				if(TextUtils.isEmpty(data.Diagnosis)) {
					viewHolder.diagnosis.setText(getString(R.string.tip_no_diagnosis));
				} else {
					viewHolder.diagnosis.setText(data.Diagnosis);
				}
				
				
				// 问题来源
	            int stringRes = data.Source == 0 ? R.string.tip_query_online : R.string.tip_query_offline;
	            viewHolder.source.setText(stringRes);
			}
			return convertView;
		}

		class ViewHolder {
			TextView createTime;
			TextView diagnosis;
			TextView source;
		}

	}
}
