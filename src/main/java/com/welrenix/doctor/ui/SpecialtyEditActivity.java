/*
 * Lets the user pick up to three specialties and returns them to the caller. The picks come from a
 * paged grid of common items fetched from the server, or from typed text. onCreate starts the
 * fetch and seeds mSelectedList from the "content" extra. onSuccess turns the response into
 * mCommonItem, computes the page count and shows the current page of 15. Grid taps, the add button
 * and SelectedObjView callbacks all go through OnItemSelected, which edits the shared
 * mSelectedList and pushes it to the SelectedObjView. Either back path converts mSelectedList into
 * SpecialtyResult objects and finishes with RESULT_OK.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.MultiSelectObjAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.view.CommonObjView;
import com.welrenix.doctor.view.SelectedObjView;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.SpecialtyResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

public class SpecialtyEditActivity extends DoctorBaseActivity 
	implements HttpSyncHandler.OnResponseListener<ArrayList<SpecialtyResult>>,View.OnClickListener, AdapterView.OnItemClickListener,SelectedObjView.CountChangeListener, CommonObjView.OnSelectedListener, TextWatcher{
	/**
	 * Page size of the common-item grid; page offsets are computed as mCurrentPage * MAX_NUMBER.
	 */
	private final int MAX_NUMBER=15;
	private int mCurrentPage=0;
	/**
	 * Number of pages, set by updateCommonItem once the common items arrive.
	 */
	private int mMaxPage=0;
	private MultiSelectObjAdapter mAdapter;
	
	private View mBtnClear1;
	private GridView mCommonItemView;
	private View mCommonView;
	public SelectedObjView mMultiEditText;//destEdit
	private EditText mNewItemText;
	private View mFooterView;
	/**
	 * Full list of common items across all pages; the adapter only ever receives the current
	 * page's sublist.
	 */
	private List<MultiSelectObject> mCommonItem;
	private DoctorRequestHandler mHandler;
	private View mAlterView;
	
	
	/** 
	 * 选中的对象，空闲则为空
	 */
	private ArrayList<MultiSelectObject> mSelectedList=new ArrayList<MultiSelectObject>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_specialty_edit);
		
		mCommonView=findViewById(R.id.layout_common);
		mMultiEditText=(SelectedObjView) findViewById(R.id.et_selected);
		mMultiEditText.setCountChangeListener(this);
		mMultiEditText.setVisibility(View.GONE);
		mAlterView=findViewById(R.id.tv_alter_item);
		mAlterView.setOnClickListener(this);
		mCommonItemView=(GridView)findViewById(R.id.et_common_item);
		// mCommonItem is still unset here; setCommonItem hands the adapter its data after the
		// server responds.
		mAdapter=new MultiSelectObjAdapter(this, mCommonItem,R.layout.item_common_content1,0);
		mCommonItemView.setAdapter(mAdapter);
		mCommonItemView.setOnItemClickListener(this);
		
		mNewItemText=(EditText) findViewById(R.id.et_input_extra);
		mNewItemText.addTextChangedListener(this);
		mFooterView=findViewById(R.id.footer);
		
		mBtnClear1=findViewById(R.id.iv_search_clear1);
		mBtnClear1.setOnClickListener(this);
		mBtnClear1.setVisibility(View.GONE);//需放在setContentView()后
		
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_manual_add1).setOnClickListener(this);
		mHandler=DoctorRequestHandler.newInstance(this);
		// The answer arrives in onSuccess or onFailure, and both close the loading dialog opened
		// on the next line.
		mHandler.getDoctorSpecialtyList(LocalConfig.getUserId(), LocalConfig.getDepId(), this);
		showLoadingDialog(true);
		
		//设置初始化数据 
		ArrayList<SpecialtyResult> res=getIntent().getParcelableArrayListExtra("content");
		// The selected view stays hidden unless the caller passed a non-empty list; onResume later
		// fills the view with these items.
		if(res!=null&&res.size()>0){
			mMultiEditText.setVisibility(View.VISIBLE);
			mSelectedList=getFormatList(res);
		}
	}
	
	private void updateCommonItem(){
		// getFormatList returns null for an empty response, so an empty list stands in here before
		// the page count is computed.
		if(mCommonItem==null){
			mCommonItem=new ArrayList<MultiSelectObject>();
		}
		
		// Ceiling division: 31 items give 31/15 = 2 with remainder 1, so 3 pages, while 30 items
		// give exactly 2. The page-switch control is hidden when everything fits on one page.
		mMaxPage=mCommonItem.size()/MAX_NUMBER;
		if(mCommonItem.size()%MAX_NUMBER!=0){
			mMaxPage++;
		}
		if(mMaxPage==1){
			mAlterView.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected boolean onPrePressBackBtn() {
		// Returning true after saveResult reports the back press as handled, since saveResult
		// already finishes the activity.
		saveResult();
		return true;
	}
	
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean isConsumed=true;
		switch (keyCode) {
		// Back never reaches the default key handling; it always returns the current selection.
		case KeyEvent.KEYCODE_BACK:
			saveResult();
			break;

		default:
			isConsumed=super.onKeyDown(keyCode, event);
			break;
		}
		return isConsumed;//返回true表示不回传进行下面的处理
	}
	
	/**
	 * Shared by both back paths, so leaving the screen always counts as confirming the selection,
	 * even when it is empty.
	 */
	private void saveResult(){
		Intent intent=new Intent();
		//封装结果
		intent.putExtra("data", getResult(mSelectedList));
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * Returns null, not an empty list, when the input is null or empty, so callers that keep the
	 * result must allow for null.
	 */
	private ArrayList<MultiSelectObject> getFormatList(ArrayList<SpecialtyResult> res){
		ArrayList<MultiSelectObject> list=null;
		if(res!=null&&res.size()>0){
			list=new ArrayList<MultiSelectObject>();
			for (SpecialtyResult obj : res) {
				MultiSelectObject object=new MultiSelectObject(obj.SpecialtyId,obj.SpecialtyName);
				list.add(object);
			}
		}
		return list;
	}
	
	/**
	 * Always returns a list, empty when nothing is selected, so the caller always receives a
	 * "data" extra.
	 */
	private ArrayList<SpecialtyResult> getResult(ArrayList<MultiSelectObject> res){
		ArrayList<SpecialtyResult> list=new ArrayList<SpecialtyResult>();
		if(res!=null&&res.size()>0){
			SpecialtyResult obj=null;
			for (MultiSelectObject ob : res) {
				obj=new SpecialtyResult();
				obj.SpecialtyId=ob.id;
				obj.SpecialtyName=ob.title;
				list.add(obj);
			}
		}
		return list;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		InputMethodUtils.hide(this, mNewItemText);
	}
	
	@Override
	public void onSuccess(ResponseResult<ArrayList<SpecialtyResult>> result) {
		showLoadingDialog(false);
		// ErrorCode 0 marks success; any other code goes to ResultHandler and the grid keeps its
		// previous contents.
		if (result.ErrorCode==0) {
			mCommonItem=getFormatList(result.mResultResponse);
					updateCommonItem();
					setCommonItem();
		}else{
			ResultHandler.handleCodeError(this,result);
		}
	}

	@Override
	public void onFailure(ResponseResult<ArrayList<SpecialtyResult>> errorResult) {
		showLoadingDialog(false);
		ResultHandler.handleErrorMsg(errorResult);
	}
	
	/**
	 * Shows page mCurrentPage as a sublist of mCommonItem, cut short on the last page: with 31
	 * items, page 2 covers index 30 only.
	 */
	private void setCommonItem(){
		if(mCommonItem!=null){
			int len=mCommonItem.size();
			int curStart=mCurrentPage * MAX_NUMBER;
			// If the page start has run past the end of the list, the page number steps back by
			// one, floored at zero.
			if(curStart>=len){
				mCurrentPage--;
				if(mCurrentPage<0){
					mCurrentPage=0;
				}
			}
			int end=(curStart+MAX_NUMBER>len)?len:(curStart+MAX_NUMBER);
			mAdapter.setData(mCommonItem.subList(curStart, end));
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// Because onResume runs after onCreate, this is where the initial selection from the
		// intent first reaches the view.
		if(mMultiEditText.getVisibility()==View.VISIBLE){
			mMultiEditText.setTargets(mSelectedList);//初始数据回填,如需要
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_add:
			String res=mNewItemText.getText().toString().trim();
			// Blank or whitespace-only input is ignored; the field is cleared before the new item
			// is selected.
			if(!TextUtils.isEmpty(res)){
				mNewItemText.setText("");
				//新项id暂时为-1
				MultiSelectObject obj=new MultiSelectObject(-1,res);
				// Typed items all carry id -1, so isContains tells them apart only by title.
				OnItemSelected(obj, true);
			}
			break;
		// Clearing the text falls through to the manual-add cases, so the footer and the
		// common-item area are shown as well.
		case R.id.iv_search_clear1:
			mNewItemText.setText("");
		case R.id.btn_manual_add:
		case R.id.btn_manual_add1:
			showFooterView();
			mCommonView.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_alter_item:
			// Steps forward until the last page, then wraps to the first. With 3 pages: 0, 1, 2, 0, 1.
			if(mCurrentPage<mMaxPage-1){
				mCurrentPage++;
			}else{
				mCurrentPage=0;
			}
			if(mCurrentPage<0){
				mCurrentPage=0;
			}
			if(mCurrentPage>mMaxPage){
				mCurrentPage=mMaxPage;
			}
			setCommonItem();
		default:
			break;
		}
	}
	
	/**
	 * Rejects an object already selected and refuses a fourth pick, showing an error dialog in
	 * either case; otherwise appends the object, makes the selected view visible and hands it the
	 * updated list.
	 */
	public void OnItemSelected(MultiSelectObject obj,boolean isFromList) {
		if(isContains(obj)){
			DialogUtils.showErrorMsg(this, R.string.error_duplicate_object);
		}else if(mSelectedList.size()>=3){
			DialogUtils.showErrorMsg(this, R.string.error_toomuch_specialty);
		}else{
			mSelectedList.add(obj);
			//隐藏未选中时的界面
			if(mSelectedList.size()>0){
				mMultiEditText.setVisibility(View.VISIBLE);
			}else{
				mMultiEditText.setVisibility(View.GONE);
			}
			mMultiEditText.setTargets(mSelectedList);
			
		}
	}
	
	/**
	 * Two objects match only when both id and title are equal, so a typed item with id -1 and the
	 * same title as a listed item still counts as new.
	 */
	private boolean isContains(MultiSelectObject obj){
		int len=mSelectedList.size();
		if(len>=1){
			for (int i = 0; i < len; i++) {
				if(obj.id==mSelectedList.get(i).id&&obj.title.equals(mSelectedList.get(i).title)){
					return true;
				}
			}
			return false;
		}else{
			return false;
		}
	}
	
	@Override
	/** 由 destEdit自己调用, */
	public void updateDeleteTarget(int index) {
		// index is a position in mSelectedList as shown by the SelectedObjView; the view is hidden
		// once the last selection is removed.
		mSelectedList.remove(index);
		if(mSelectedList.size()>0){
			mMultiEditText.setVisibility(View.VISIBLE);
		}else{
			mMultiEditText.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void updateSelectedTarget(int index) {
		// Converts a page-relative position into an index in mCommonItem: on page 1, position 4
		// maps to 15 + 4 = 19. Positions past the end of the list are ignored.
		int sel=mCurrentPage * MAX_NUMBER+index;
		if(sel<mCommonItem.size()){
			MultiSelectObject obj=mCommonItem.get(sel);
			OnItemSelected(obj, true);
		}
	}
	
	public void showFooterView(){
		mFooterView.setVisibility(View.VISIBLE);
		mNewItemText.requestFocus();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Whitespace-only input counts as empty, so the clear button appears only when there is
		// real text.
		String keyword=s.toString().trim();
        if(TextUtils.isEmpty(keyword)){
        	mBtnClear1.setVisibility(View.GONE);
    	}else if(keyword.length()>0){
    		mBtnClear1.setVisibility(View.VISIBLE);
    	}else{
    		mBtnClear1.setVisibility(View.GONE);
    	}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same page-to-absolute mapping as updateSelectedTarget, here for taps on the grid itself.
		int sel=mCurrentPage * MAX_NUMBER+position;
		if(sel<mCommonItem.size()){
			MultiSelectObject obj=mCommonItem.get(sel);
			OnItemSelected(obj, true);
		}
	}	
}
