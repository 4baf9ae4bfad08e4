/*
 * Builds a prescription from four tabbed pages (diagnosis, examination, medicine and offline
 * treatment), each backed by a database loader at the same index as its tab. Typing in the search
 * box posts a message to a handler. The handler queries the loader for the current page and shows
 * matches in a list, and clicking a match hands it to that page's fragment. On submit, checkData
 * pulls the selections from every fragment into mPrescription and the preview activity is started.
 * When the preview returns RESULT_OK, medication names and usage text are rewritten and the
 * prescription is returned to the caller.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.MultiSelectObjAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.DatabaseLoader;
import com.welrenix.doctor.database.DiagnosisRecord;
import com.welrenix.doctor.database.ExaminationRecord;
import com.welrenix.doctor.database.MedicineRecord;
import com.welrenix.doctor.database.OfflineRecord;
import com.welrenix.doctor.database.PrescriptHistory;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.utils.ViewUtils;
import com.welrenix.library.entity.Medication;
import com.welrenix.library.entity.PhysicalExamination;
import com.welrenix.library.entity.PhysicalTreatment;
import com.welrenix.library.entity.PrescriptionData;
import com.welrenix.library.util.InputMethodUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 处方笺的编辑 
 * 
 */
public class PrescriptionEditActivity extends DoctorBaseActivity implements
		View.OnClickListener, DialogUtils.OnConfirmListener, TextWatcher, AdapterView.OnItemClickListener {
	
	/**
	 * Prescription under construction: created in initData, filled by checkData, and replaced by
	 * the preview's returned copy in onActivityResult.
	 */
	private PrescriptionData mPrescription;

	/**
	 * Adapter for history items, created on the first showHistoryData and reused after that, so
	 * later calls only swap its data.
	 */
	private MultiSelectObjAdapter mHistoryAdapter;
	/**
	 * Adapter for search results, created on the first showSearchList and reused after that.
	 */
	private MultiSelectObjAdapter mAdapter; 
	
	public EditText mInputText;
	
	private ListView mListview;

	private RadioGroup mRadioGroup;
	private View mBtnClear;
	private View mBtnClear1;
	private EditText mNewItemText;

	private View mEmptyView;
	private View mFooterView;
	private ViewPager mPager;
	private EditPagerAdapter mPagerAdapter;

	/**
	 * Request code passed to the preview activity; onActivityResult acts only on results carrying
	 * this code.
	 */
	private final int ReqCode_Preview = 4;
	/**
	 * Must equal the what value (1) that afterTextChanged posts, or the handler never runs the
	 * query.
	 */
	private final int SEARCHCODE = 1;

	/**
	 * The order here fixes the index shared by the radio buttons, pager pages, mDataLoader entries
	 * and adapter fragments; its length sets the page count and the loader array size.
	 */
	private final int[] mTabTitleId = { R.string.title_diagnosis_list, 
			R.string.title_exam_list,
			R.string.title_medicine_list,
			R.string.tab_offline_treatment };

	/**
	 * One loader per tab, filled in initData in tab order and closed in onDestroy.
	 */
	private DatabaseLoader[] mDataLoader = new DatabaseLoader[mTabTitleId.length];
	private PrescriptHistory mHistoryLoader;
	/**
	 * Items currently shown in the list view; onItemClick indexes into it by position, so it has
	 * to match what the adapter holds.
	 */
	public List<MultiSelectObject> mResultList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_prescription_edit);

		// Runs first because attemptSearch, showDefaultUI and getCurrentFragment all read mPager.
		initPager();

		mBtnClear = findViewById(R.id.iv_search_clear);

		mBtnClear.setOnClickListener(this);

		// The clear buttons start hidden; the text watchers show them once their field holds
		// non-blank text.
		mBtnClear.setVisibility(View.GONE);

		mBtnClear1 = findViewById(R.id.iv_search_clear1);
		mBtnClear1.setOnClickListener(this);
		mBtnClear1.setVisibility(View.GONE);

		mInputText = (EditText) findViewById(R.id.et_search_keywords);
		mInputText.addTextChangedListener(this);
		mInputText.clearFocus();
		mInputText.setOnClickListener(this);

		String strTitle = getString(mTabTitleId[0]); 
		// The hint names the first tab because the pager starts on page 0; showDefaultUI rewrites
		// it on each tab change.
		mInputText.setHint(getString(R.string.tip_input_keyword_search, strTitle));

		mInputText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView arg0, int actionId,
										  KeyEvent arg2) {

				// Accepts both a custom search action id and the standard IME search action;
				// returning true consumes the action.
				if (actionId == R.id.search || actionId == EditorInfo.IME_ACTION_SEARCH) {
					attemptSearch();
					return true;
				}
				return false;
			}
		});

		mListview = (ListView) findViewById(R.id.listview_result);
		mEmptyView = findViewById(R.id.layout_empty);
		// clearChoices is called whenever the adapter is swapped, so no stale single selection
		// carries over.
		mListview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		mListview.setOnItemClickListener(this);

		mNewItemText = (EditText) findViewById(R.id.et_input_extra);
		mNewItemText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				String strInput = s.toString().trim();
				// Whitespace-only input counts as blank here, so the clear button stays hidden for
				// it.
				if (TextUtils.isEmpty(strInput)) {
					mBtnClear1.setVisibility(View.GONE);
				} else if (strInput.length() > 0) {
					mBtnClear1.setVisibility(View.VISIBLE);
				} else {
					mBtnClear1.setVisibility(View.GONE);
				}
			}

		});

		mFooterView = findViewById(R.id.footer);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_manual_add).setOnClickListener(this);
		// Runs after the views exist; any search needs the loaders it creates.
		initData();
	}

	private void showGuideView() {
		
		// Positions the guide from the radio group's size and position, so initPager must already
		// have set mRadioGroup.
		GuideFragment fragment = GuideFragment.newInstance(1, ViewUtils.getViewSizeAndPos(mRadioGroup));
		fragment.show(getSupportFragmentManager(), "GUIDE");  
		
	}

	/**
	 * 创建处方笺需要初始化的数据
	 */
	private void initData() {
		
		// Medications starts as an empty list. Head and NickName come from the launching intent's
		// "head" and "user_name" extras and are null when those extras are absent.
		mPrescription = new PrescriptionData(null, 0, null, new ArrayList<Medication>(), null, 0);
		mPrescription.Head = getIntent().getStringExtra("head");
		mPrescription.NickName = getIntent().getStringExtra("user_name");
		// A new prescription does not take the recording kept from one that was left unsent.
		LocalConfig.remove("local_music");
		
		// Indexes must match the tab order: 0 diagnosis, 1 examination, 2 medicine, 3 offline.
		mDataLoader[0] = new DiagnosisRecord(this); 
		mDataLoader[1] = new ExaminationRecord(this);
		mDataLoader[2] = new MedicineRecord(this);
		mDataLoader[3] = new OfflineRecord(this);
		mHistoryLoader = new PrescriptHistory(this);
	}

	/**
	 * 搜索相应的结果
	 */
	private void attemptSearch() {
		
		// Hides the keyboard, then queries the loader of the visible page; blank trimmed input
		// runs no search and leaves the list unchanged.
		InputMethodUtils.hide(PrescriptionEditActivity.this, mInputText);
		final String strInput = mInputText.getText().toString().trim();
		if (!TextUtils.isEmpty(strInput)) {
			mResultList = mDataLoader[mPager.getCurrentItem()].getFormatSelectedData(strInput);
			showSearchList();
		}
	}

	private void initPager() {
		
		mRadioGroup	 = (RadioGroup) findViewById(R.id.rg_tab_btns);	
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
				// Checking a button moves the pager here, and onPageSelected checks the matching
				// button, so swiping and tapping stay in step.
				int index = -1;
				switch (checkedId) {
				case R.id.rb_diagnosis:
					index = 0;
					break;
					
				case R.id.rb_examination:
					index = 1;
					break;
				case R.id.rb_medicine: 
					index = 2;
					break;
				case R.id.rb_offline:
					index = 3;
					break;

				default:
					break;
				}
				
				mPager.setCurrentItem(index);
				// Any tab change clears the query, hides the footer and the list, and resets the
				// hint to the new tab's title.
				showDefaultUI();
				
			}
		});
		
		mPager = (ViewPager) findViewById(R.id.realtabcontent);
		mPagerAdapter = new EditPagerAdapter(getSupportFragmentManager());
		mPager.setAdapter(mPagerAdapter);
		// An offscreen limit equal to the tab count keeps all four fragments alive, so checkData
		// can read selections from pages the user is not viewing.
		mPager.setOffscreenPageLimit(mTabTitleId.length);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				
				if (position == 0) {
					mRadioGroup.check(R.id.rb_diagnosis);
				} else if (position == 1) {
					mRadioGroup.check(R.id.rb_examination);
				} else if (position == 2) {
					mRadioGroup.check(R.id.rb_medicine);
				} else if (position == 3) {
					mRadioGroup.check(R.id.rb_offline);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
				
			}
		});
	}
	
	private void showDefaultUI() {
		
		String strTitle = getString(mTabTitleId[mPager.getCurrentItem()]);
		// Setting empty text also fires afterTextChanged, which hides the clear button and the
		// list.
		mInputText.setText("");
		mFooterView.setVisibility(View.GONE);
		mInputText.setHint(getString(R.string.tip_input_keyword_search,	strTitle));
		hideListView();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.templateedit, menu);
		menu.findItem(R.id.action_done).setTitle(R.string.btn_submit);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == R.id.action_done) {

			// On failure checkData has already shown the error and the event is consumed;
			// otherwise the preview starts and the event still reaches the superclass.
			if (!checkData()) {
				return true;
			}
			gotoPrescriptionPreview();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected boolean onPrePressBackBtn() {

		// Back, through this hook or through onKeyDown, asks for confirmation first;
		// onConfirmClick closes the screen only for button 0.
		DialogUtils.showConfirmDialog(this,
				getString(R.string.tip_quit_prescription_edit) , this, 0);
		return true; 

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			DialogUtils.showConfirmDialog(this,
					getString(R.string.tip_quit_prescription_edit), this, 0);
			return true;

		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {

		super.onPause();
		// Hides the keyboard so it does not stay open over the next screen.
		InputMethodUtils.hide(PrescriptionEditActivity.this, mInputText);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		mDataLoader[0].close();
		mDataLoader[1].close();
		mDataLoader[2].close();
		mDataLoader[3].close();
	}

	/**
	 * 进入处方笺预览 
	 */
	private void gotoPrescriptionPreview() {
		// The prescription goes out as the "content" extra; the preview sends its edited copy back
		// under "data".
		Intent intent = new Intent(this,PrescriptionPreviewActivity.class);
		intent.putExtra("content", mPrescription);
		startActivityForResult(intent, ReqCode_Preview);  
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if(resultCode == RESULT_OK){

			if(requestCode == ReqCode_Preview){
				Intent intent = new Intent();
				// Keeps the preview's copy so its edits survive, formats it with handleDrugUsage,
				// returns it under "content" and closes this screen.
				mPrescription = (PrescriptionData) data.getParcelableExtra("data");
				handleDrugUsage();
				intent.putExtra("content", mPrescription);
				setResult(RESULT_OK, intent); 
				finish();
			} 
		}
	}

	private void handleDrugUsage() {
		
		// Rewrites each medication in place: a non-empty product name is prefixed to the drug
		// name, and Usage is replaced by the display string from formatUsage. It runs only once,
		// just before the result is returned.
		int length = mPrescription.Medications.size();
		Medication med = null;
		for (int i = 0; i < length; i++) {
			
			med = mPrescription.Medications.get(i);
			if (!TextUtils.isEmpty(med.ProductName)) {
				med.DrugName = med.ProductName + med.DrugName;
			}
			med.Usage = formatUsage(med);
		}
	}
	
	public String formatUsage(Medication med) {

		// Example: usage U, a frequency code found in FREQUENCY with label F, and dose D give "U F
		// D". If usage equals the "other" tip string, only the explanation formatted into
		// tip_usage_format is returned, and frequency and dose are ignored. Dose is appended as
		// is.
		if (med == null) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder();
		
		if (!TextUtils.isEmpty(med.Usage)) {
			if (med.Usage.equals(getString(R.string.tip_usage_other))) {
				return getString(R.string.tip_usage_format, med.Explanation);
			}
			sb.append(med.Usage + " ");
		}
		
		if (!TextUtils.isEmpty(med.Frequency)) {
			sb.append(getFrequency(med.Frequency) + " ");
		}
		
		sb.append(med.Dose);
		
		return sb.toString();
	}
	
	public String getFrequency(String data) {
		
		String strFrequency = "";
		// Returns the label at the same index of R.array.frequency as the code's index in
		// Medication.FREQUENCY, so both arrays must keep the same order; an unknown code gives an
		// empty string.
		int len = Medication.FREQUENCY.length;
		
		for (int i = 0; i < len; i++) {
			if (Medication.FREQUENCY[i].equals(data)) {
				return getResources().getStringArray(R.array.frequency)[i];
			}
		}
		
		return strFrequency;
	}
	
	private void getDiagnosis(ArrayList<MultiSelectObject> list) {
		
		// With no selection Diagnosis becomes null, which checkData treats as missing.
		if (list != null && list.size() > 0) {
			mPrescription.Diagnosis = ((DiagnosisRecord)mDataLoader[0]).getSelectedData(list);
		} else {
			mPrescription.Diagnosis = null;
		}
	}
	
	private void getTreatment(ArrayList<MultiSelectObject> list) {
		
		int size = list.size();
		// Builds a PhysicalTreatment from each selected item's id and title. With no selection the
		// field becomes an empty list rather than null, so checkData can call size() on it.
		ArrayList<PhysicalTreatment> records = new ArrayList<PhysicalTreatment>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < size; i++) {
				records.add(new PhysicalTreatment(list.get(i).id, list.get(i).title));
			}
			
			mPrescription.OfflineTreatment = records;
		} else {
			mPrescription.OfflineTreatment = records;
		}
	}
	
	private void getExamination(ArrayList<MultiSelectObject> list) {
		
		int size = list.size();
		// Same conversion as getTreatment, producing PhysicalExamination records.
		ArrayList<PhysicalExamination> records = new ArrayList<PhysicalExamination>();
		if (list != null && list.size() > 0) {
			for (int i = 0; i < size; i++) {
				records.add(new PhysicalExamination(list.get(i).id, list.get(i).title));
			}
			
			mPrescription.Examinations = records;
		} else {
			mPrescription.Examinations = records;
		}
	}

	/**
	 * 检测填写的数据的完整性 
	 */
	private boolean checkData() {
		
		// A missing diagnosis stops validation on its own. Medications are read through a cast of
		// page 2 to DrugSelectFragment.
		getDiagnosis(mPagerAdapter.getFragment(0).getSelectedList());
		if (TextUtils.isEmpty(mPrescription.Diagnosis)) {
			DialogUtils.showErrorMsg(this, R.string.error_diagnostic_required);
			return false;
		}
		
		mPrescription.Medications = ((DrugSelectFragment) mPagerAdapter.getFragment(2)).getSelectedDrug();
		int medLen = mPrescription.Medications.size();
		getExamination(mPagerAdapter.getFragment(1).getSelectedList());
		getTreatment(mPagerAdapter.getFragment(3).getSelectedList());
		// At least one medication, examination or offline treatment is required. For example, a
		// diagnosis plus one examination and no drugs passes.
		if (medLen <= 0 &&
				mPrescription.Examinations.size() <= 0 && 
				mPrescription.OfflineTreatment.size() <= 0) {
			DialogUtils.showErrorMsg(this, R.string.error_medicine_required, 1);
			return false;
		}
		
		return true;
	}
	
	@Override 
	public void onClick(View v) {
		
		switch (v.getId()) {

		case R.id.btn_add:
			// Only non-blank trimmed text is added; blank input just closes the keyboard.
			InputMethodUtils.hide(getApplicationContext(), mNewItemText);
			String strExtra = mNewItemText.getText().toString().trim();
			if (!TextUtils.isEmpty(strExtra)) {
				handleManualAddition(strExtra);
			}

			break;

		case R.id.iv_search_clear1:
			mNewItemText.setText("");
			break;

		// Tapping the search box while it is empty shows the current page's history instead of
		// results.
		case R.id.et_search_keywords:

			EditText editText = (EditText) v;
			String strText = editText.getText().toString();
			if (TextUtils.isEmpty(strText)) {
				showHistoryData();
			}
			break;

		case R.id.iv_search_clear:
			mInputText.setText("");
			clearSearchData();
			break;

			// Opens the footer input for a typed entry, hides the empty view and restores the
			// page's common items.
			case R.id.btn_manual_add:
				showFooterView();
				mEmptyView.setVisibility(View.GONE);
				getCurrentFragment().showCommonItem(true);
				break;

			// Submits the same way as the menu action: validate, then preview.
			case R.id.tv_menu_name:

				if (checkData()) { 
					gotoPrescriptionPreview();
				}
			break;

		default:
			break;
		}

	}

	/**
	 * 显示历史记录 
	 */
	public void showHistoryData() {
		
		mEmptyView.setVisibility(View.GONE);
		// The adapter is created once with whatever mResultList holds. Its data is then replaced
		// right away by the page's history, which also becomes mResultList so onItemClick reads
		// the same list.
		if (mHistoryAdapter == null) {
			mHistoryAdapter = new MultiSelectObjAdapter(this, mResultList, R.drawable.ic_history_record);  
		}
		
		mResultList = getCurrentFragment().getHistoryItem();
		mListview.clearChoices();
		mListview.setAdapter(mHistoryAdapter);
		mHistoryAdapter.setData(mResultList);
		mHistoryAdapter.notifyDataSetChanged();

	}

	/**
	 * 手动添加
	 */
	private void handleManualAddition(String text) {

		// Wraps the typed text in an item with a fixed id and passes false, where result clicks
		// pass true. It then clears and hides the footer.
		MultiSelectObject obj = new MultiSelectObject(1000000, text, null);
		getCurrentFragment().OnItemSelected(obj, false);
		mNewItemText.setText("");
		mFooterView.setVisibility(View.GONE);

	}

	/** 清楚查询内容 */
	public void clearSearchData() {

		// Restores the page's common items and empties both result lists.
		mEmptyView.setVisibility(View.GONE);
		getCurrentFragment().showCommonItem(true);
		hideListView();
	}

	/** 隐藏列表 */
	public void hideListView() {

		// Empties the adapters' data instead of removing the list; either adapter may not exist
		// yet.
		if (mAdapter != null) {
			mAdapter.setData(null);
		}
		if (mHistoryAdapter != null) {
			mHistoryAdapter.setData(null);
		}
	}

	/** 显示结果列表 */
	private void showSearchList() {
		
		mEmptyView.setVisibility(View.GONE);
		getCurrentFragment().showCommonItem(true);
		// With no results the page's common items are hidden and the empty view is shown;
		// otherwise the common items stay visible.
		if (mResultList == null || mResultList.size() < 1) {
			getCurrentFragment().showCommonItem(false);
			mEmptyView.setVisibility(View.VISIBLE);
		}

		if (mAdapter == null) { 
			mAdapter = new MultiSelectObjAdapter(this, mResultList, R.drawable.ic_search_result); 
		}

		mListview.setAdapter(mAdapter);
		mListview.clearChoices();
		mAdapter.setData(mResultList);
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
		// Position indexes mResultList, which holds whichever list (search results or history) was
		// shown last.
		MultiSelectObject obj = mResultList.get(position);
		getCurrentFragment().OnItemSelected(obj, true); 
		hideListView();
	}
	
	public void showFooterView() {
		mFooterView.setVisibility(View.VISIBLE);
		mNewItemText.requestFocus();
	}

	@Override
	public void onConfirmClick(int buttonId, int code) {
		// Only button 0 closes the editor; any other button leaves it open.
		if (buttonId == 0) {
			finish();
		}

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

		// Each non-blank edit posts a search with the trimmed text. The query runs after this
		// callback returns, against whichever page is current at that moment.
		final String strInput = s.toString().trim();
		if (TextUtils.isEmpty(strInput)) {
			mBtnClear.setVisibility(View.GONE);
			hideListView();
		} else {
			mBtnClear.setVisibility(View.VISIBLE);
			Message msg = new Message();
			msg.what = 1;
			msg.obj = strInput;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Created on the thread that builds the activity, so searches and list updates run on that
	 * thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			 switch (msg.what) {
			case SEARCHCODE:
				mResultList = mDataLoader[mPager.getCurrentItem()].getFormatSelectedData((String)msg.obj);
				showSearchList(); 
				break;
			default:
				break;
			}
			super.handleMessage(msg); 
		}

	};

	/**
	 * Supplies a DrugSelectFragment for page 2 and a PrescriptionEditFragment for the other pages,
	 * one per entry in mTabTitleId.
	 */
	class EditPagerAdapter extends FragmentPagerAdapter {


		public EditPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			super.restoreState(arg0, arg1);
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			if (position == 2) {

				fragment = DrugSelectFragment.newInstance();
			} else {
				fragment = PrescriptionEditFragment.newInstance(position);
			}

			return fragment;
		}

		@Override
		public int getCount() {

			return mTabTitleId.length;
		}

		@Override 
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeViewAt(position);
		}

		/**
		 * instantiateItem returns the fragment already attached at that index, or creates one
		 * through getItem. Page 2 is cast to PrescriptionEditFragment too, so DrugSelectFragment
		 * has to be a subtype of it.
		 */
		public PrescriptionEditFragment getFragment(int index) {
			return (PrescriptionEditFragment) instantiateItem(mPager, index);
		}
	}  

	/**
	 * Resolves the fragment of the visible page through the adapter, so it needs mPager set.
	 */
	public PrescriptionEditFragment getCurrentFragment() {
		return mPagerAdapter.getFragment(mPager.getCurrentItem());
	}

	/**
	 * Index follows the tab order set by mTabTitleId.
	 */
	public DatabaseLoader getCurrentDataLoader(int index) { 
		return mDataLoader[index];
	}
	
	/**
	 * Shared history loader that fragments read through this activity.
	 */
	public PrescriptHistory getHistoryLoader() {
		return mHistoryLoader;
	}

}
