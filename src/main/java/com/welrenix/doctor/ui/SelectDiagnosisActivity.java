/*
 * Lets the user build a list of diagnoses, picked either from a paged grid of most-used entries or
 * from keyword search results, and returns that list to the caller. DiagnosisRecord supplies both
 * the most-used list and the search matches. Typing posts the keyword through mHandler, so
 * matching runs on a later main-loop pass; the keyboard's search action searches at once. Every
 * pick goes through OnItemSelected, which rejects duplicates and refuses additions once ten are
 * held, then refreshes SelectedObjView. Deletions come back through updateDeleteTarget. The done
 * menu item returns mSelectedList with RESULT_OK.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.MultiSelectObjAdapter;
import com.welrenix.doctor.database.DiagnosisRecord;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.view.SelectedObjView;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectDiagnosisActivity extends DoctorBaseActivity implements
											TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, SelectedObjView.CountChangeListener{
	private View mCommonView;
	private GridView mCommonItemView;
	private ListView mListview;
	private EditText mInputText;
	
	private List<MultiSelectObject> mCommonItem;
	private MultiSelectObjAdapter mAdapter,mGridAdapter;
	private SelectedObjView mMultiEditText;
	
	private DiagnosisRecord mDataLoader;
	
	private View mEmptyView;
	
	private View mAlterView,mBtnClear;
	private final int MAX_NUMBER = 9;//每页显示的常用项个数
	private final int SEARCHCODE = 1;
	/**
	 * Zero-based page of the most-used grid that is currently shown.
	 */
	private int mCurrentPage = 0;
	/**
	 * Number of grid pages, the ceiling of the most-used count divided by MAX_NUMBER.
	 */
	private int mMaxPage= 0;
	
	/**
	 * Selections in the order they were picked. onCreate replaces this list with the caller's
	 * list, and it is returned as the result.
	 */
	private ArrayList<MultiSelectObject> mSelectedList = new ArrayList<MultiSelectObject>();
	/**
	 * Latest search result. onItemClick indexes into it directly, so it must be the list the
	 * result view shows.
	 */
	private List<MultiSelectObject> mResultList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_diagnosis);
		
		mDataLoader = new DiagnosisRecord(this);
		
		mCommonView = findViewById(R.id.layout_common);
		
		mMultiEditText = (SelectedObjView) findViewById(R.id.et_selected);
		mMultiEditText.setCountChangeListener(this);
		mMultiEditText.setVisibility(View.GONE);
		
		mCommonItemView = (GridView) findViewById(R.id.et_common_item);
		mGridAdapter = new MultiSelectObjAdapter(this,mCommonItem
					,R.layout.item_common_content1, 0);
		mCommonItemView.setAdapter(mGridAdapter);
		mCommonItemView.setOnItemClickListener(this);
		
		mAlterView = findViewById(R.id.tv_alter_item);
		mAlterView.setOnClickListener(this);
		
		mCommonItem = mDataLoader.getMostlyUsedData();
		
		// Ceiling division: 20 items give 2 whole pages and a remainder of 2, so 3 pages.
		mMaxPage = mCommonItem.size() / MAX_NUMBER;
		if (mCommonItem.size() % MAX_NUMBER != 0){
			mMaxPage = mMaxPage + 1;
		}
		// With exactly one page there is nothing to switch to, so the change-page control is
		// hidden.
		if (mMaxPage == 1){
			mAlterView.setVisibility(View.GONE);
		}
		
		setCommonItem();
		
		mInputText = (EditText) findViewById(R.id.et_search_keywords);
		mInputText.addTextChangedListener(this);
		mInputText.clearFocus();
		mInputText.setHint(getString(R.string.tip_input_keyword,getString(R.string.title_diagnosis_list)));
		mInputText.setOnClickListener(this);
		
		mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
				boolean handled = false;
				// Accepts either the custom search action id or the standard IME search action.
				if (id == R.id.search 
						|| id == EditorInfo.IME_ACTION_SEARCH) {
					attemptSearch();
					handled = true;
				}
				return handled;
			}
		});
		
		mBtnClear = findViewById(R.id.iv_search_clear);
		mBtnClear.setOnClickListener(this);
		mBtnClear.setVisibility(View.GONE);
		
		mListview = (ListView) findViewById(R.id.listview_result);
		mEmptyView = findViewById(R.id.tv_empty);
		mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListview.setOnItemClickListener(SelectDiagnosisActivity.this);
		
		// The caller passes its current selections under "content". A missing extra falls back to
		// an empty list, so later add and remove calls need no null checks.
		mSelectedList = getIntent().getParcelableArrayListExtra("content");
		if (mSelectedList == null) {
			mSelectedList = new ArrayList<MultiSelectObject>();
		}
		if(mSelectedList != null && mSelectedList.size() > 0){
			mMultiEditText.setVisibility(View.VISIBLE);
			mMultiEditText.setTargets(mSelectedList);
		}
	}
	
	private void attemptSearch() {
		// Hides the keyboard, then searches at once for the trimmed text. Blank input does
		// nothing.
		InputMethodUtils.hide(this, mInputText);
		String key = mInputText.getText().toString().trim();
		if(!TextUtils.isEmpty(key)){
			mResultList = mDataLoader.getFormatSelectedData(key);
			showSearchList();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.templateedit, menu);
		menu.findItem(R.id.action_done).setTitle(R.string.btn_done);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_done) {
			Intent intent = new Intent();
			// The list is put into the intent as a parcelable list under "data", which is where
			// the caller reads the final selection.
			intent.putExtra("data", mSelectedList);

			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_search_clear:
			// setText triggers afterTextChanged, which already hides the clear button and clears
			// the results; the call below clears them again.
			mInputText.setText("");
			clearSearchData();
			break;
		case R.id.tv_alter_item:
			// Steps forward until the last page, then wraps to the first. With 3 pages the order is
			// 0→1→2→0→1, and the clamps keep the index within 0..mMaxPage.
			if (mCurrentPage < mMaxPage - 1){
				mCurrentPage = mCurrentPage + 1; 
			}else{
				mCurrentPage = 0;
			}
			if (mCurrentPage < 0){
				mCurrentPage = 0;
			}
			if (mCurrentPage > mMaxPage){
				mCurrentPage = mMaxPage;
			}
			setCommonItem();
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Hides the soft keyboard whenever the activity leaves the foreground. onPause does the
		// same.
		InputMethodUtils.hide(this, mInputText);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		InputMethodUtils.hide(this, mInputText);
	}
	
	/**
	 * 设置常用项
	 */
	private void setCommonItem(){
		// Shows the slice of mCommonItem for mCurrentPage. With 20 items and 9 per page, page 2
		// starts at 18 and shows items 18 and 19.
		int len = mCommonItem.size();
		
		int curStart = mCurrentPage * MAX_NUMBER;
		// Steps the page index back by one when the start lies past the end of the list, never
		// going below zero.
		if (curStart >= len){//超出
			mCurrentPage = mCurrentPage - 1;
			if (mCurrentPage < 0){
				mCurrentPage = 0;
			}
		}
		// The end index is capped at len, so the last page may be short: a start of 18 with 20
		// items gives an end of 20.
		int end = curStart + MAX_NUMBER > len? len: curStart + MAX_NUMBER;
		mGridAdapter.setData(mCommonItem.subList(curStart, end));
	}
	

	/**
	 * 清楚搜索数据
	 */
	public void clearSearchData(){
		mEmptyView.setVisibility(View.GONE);
		showCommonItem(true);
		hideListView();
	}
	/**
	 * 隐藏联想下拉列表
	 */
	public void hideListView(){
		if(mAdapter != null){
			// Empties the search adapter's data. The list view keeps the adapter attached.
			mAdapter.setData(null);
		}
	}
	
	/**
	 * 用分号连接所选项的标题
	 */
	private String getResult(ArrayList<MultiSelectObject> res){
		// Null or empty input yields an empty string. Titles A and B give "A;B" because the
		// trailing separator is deleted.
		String result = "";
		if(res != null && res.size() >0){
			StringBuilder sb = new StringBuilder();
			for (MultiSelectObject mobj : res) {
				sb.append(mobj.title).append(";");
			}
			sb.deleteCharAt(sb.length()-1);
			result =  sb.toString();
		}
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence,
	 * int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence charSequence, int start,
			int count, int after) {
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int,
	 * int, int)
	 */
	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before,
			int count) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable editable) {
		// The keyword is trimmed, so input made only of whitespace counts as empty.
		String keyword = editable.toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			mBtnClear.setVisibility(View.GONE);
			clearSearchData();
		} else {
			mBtnClear.setVisibility(View.VISIBLE);
			// The keyword is posted to mHandler rather than searched here, so matching runs from
			// the main looper after this callback returns.
			Message msg  = new Message();
			msg.what = SEARCHCODE;
			msg.obj = keyword;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there.
	 * Only SEARCHCODE messages do any work.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SEARCHCODE:
				mResultList = mDataLoader.getFormatSelectedData((String)msg.obj);
				showSearchList();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 显示搜索结果列表
	 */
	private void showSearchList() {
		mEmptyView.setVisibility(View.GONE);
		// The common items are shown first and hidden again only when there are no results, in
		// which case the empty view appears. Any non-empty result restores the grid.
		showCommonItem(true);
		if(mResultList == null || mResultList.size() < 1){
			showCommonItem(false);
			mEmptyView.setVisibility(View.VISIBLE);
		}
		
		// The adapter is created once and reused; later searches only swap its data.
		if(mAdapter == null){
			mAdapter = new MultiSelectObjAdapter(this,mResultList,R.drawable.ic_search_result);
		}
		mListview.setAdapter(mAdapter);
		// Clears the single-choice highlight left from the previous results.
		mListview.clearChoices();
		mAdapter.setData(mResultList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		if(adapterView.getId() == R.id.listview_result){
			// Positions in the result list map straight to indices in mResultList.
			MultiSelectObject obj = mResultList.get(position);
			OnItemSelected(obj, true);
			hideListView();
		} else {
			// Grid positions are relative to the current page. On page 1, position 2 maps to item
			// 11 with 9 per page. The bounds check ignores cells past the end of the list.
			int sel = mCurrentPage * MAX_NUMBER + position;
			if (sel < mCommonItem.size()){
				MultiSelectObject obj = mCommonItem.get(sel);
				OnItemSelected(obj, true);
			}
		}
	}
	
	/**
	 * 显示或隐藏常用项
	 * @param isShowing
	 */
	public void showCommonItem(boolean isShowing){
		int visibility = isShowing? View.VISIBLE: View.GONE;
		mCommonView.setVisibility(visibility);
	}

	/**
	 *  点击事件处理
	 * @param obj
	 */
	public void OnItemSelected(MultiSelectObject obj, boolean isFromList){
		//检查是否重复，数量达到上限时提示错误，否则增加到末尾
		if(isContains(obj)){
			// The duplicate check comes first, so picking an item already held reports a duplicate
			// even when the list is full.
			DialogUtils.showErrorMsg(this, R.string.error_duplicate_object);
		} else if (mSelectedList.size() >= 10){//限定最大个数
			DialogUtils.showErrorMsg(this, R.string.error_toomuch_diagnosis);
		} else {
			mSelectedList.add(obj);
			if(mSelectedList.size() >0){
				mMultiEditText.setVisibility(View.VISIBLE);
			} else {
				mMultiEditText.setVisibility(View.GONE);
			}
			mMultiEditText.setTargets(mSelectedList);
		}
	}

	/**
	 * @param obj 添加的对象
	 * @return 已经存在相同的对象 true 否则 false
	 */
	private boolean isContains(MultiSelectObject obj) {
		// Matches on both id and title. Two objects with the same id but different titles count as
		// distinct.
		boolean result = false;
		int len = mSelectedList.size();
		if(len >=1 ){
			for (int i = 0; i < len; i++) {
				if(obj.id == mSelectedList.get(i).id
						&& obj.title.equals(mSelectedList.get(i).title)){
					result = true;
					break;
				}
			}
		}
		return result;
	}

	@Override
	public void updateDeleteTarget(int index) {
		// The index comes from SelectedObjView, so its targets must keep the same order as
		// mSelectedList for the index to remove the same item.
		mSelectedList.remove(index);
		if(mSelectedList.size() >0){
			mMultiEditText.setVisibility(View.VISIBLE);
		} else {
			mMultiEditText.setVisibility(View.GONE);
		}
	}
	
}
