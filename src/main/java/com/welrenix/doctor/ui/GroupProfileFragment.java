/*
 * Edits a patient-group filter held in one working Group, covering gender and source grids, a
 * diagnosis list, an age range and, in filter mode only, an ask-time in days. onCreateView builds
 * the working copy from the "data" argument. Grid clicks, the age and time dialogs and the
 * diagnosis picker result write into it, and updateOptions copies it back into the views. The
 * diagnosis picker runs as SelectDiagnosisActivity under request code 1, and its result returns in
 * onActivityResult. Callers read the edited values through getGroupProfile.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.database.DiagnosisRecord;
import com.welrenix.doctor.entity.MultiSelectObject;
import com.welrenix.doctor.view.AgeRangePickerView;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.doctor.view.WheelListView;
import com.welrenix.library.entity.Group;

import java.util.ArrayList;

public class GroupProfileFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, View.OnFocusChangeListener {

	/**
	 * Day counts offered in the time dialog; AskTime stores the day value itself, not its index,
	 * and 0 means no time limit.
	 */
	private final int[] DURATION = { 1, 3, 5, 7, 15, 30, 60 };
	private CheckedTextView mAllAgeView;
	private CheckedTextView mAllTimeView;
	private GridView mSourceView;
	private GridView mGenderView;
	private EditText mDiagnosisView;
	private EditText mAgeView;
	private EditText mTimeView;
	/**
	 * Working copy, created once; because a rebuilt view reuses it, edits survive view recreation.
	 */
	private Group mGroup;
	private Handler mHandler;
	/**是否医生筛选群组页面，internal查询多一个时间的查询条件**/
	private boolean mIsFilter = false;
	private static final String PARA_IS_FILTER = "isFilter";
	/**已选的诊断**/
	private ArrayList<MultiSelectObject> mSelectedList = new ArrayList<MultiSelectObject>();
	
	/**
	 * Without the flag, getBoolean's default of false hides the ask-time row.
	 */
	public static GroupProfileFragment newInstance(Group group) {
		GroupProfileFragment fragment = new GroupProfileFragment();
		Bundle args = new Bundle();
		args.putParcelable("data", group);
		fragment.setArguments(args);
		return fragment;
	}
	
	public static GroupProfileFragment newInstance(Group group, boolean isFilter) {
		GroupProfileFragment fragment = new GroupProfileFragment();
		Bundle args = new Bundle();
		args.putParcelable("data", group);
		args.putBoolean(PARA_IS_FILTER, isFilter);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_filter_user, null);
		mSourceView = (GridView) rootView.findViewById(R.id.gridview_source);
		ArrayAdapter<String> mUsageAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.item_filter_options, getResources()
						.getStringArray(R.array.origin));
		mSourceView.setAdapter(mUsageAdapter);
		mSourceView.setOnItemClickListener(this);

		mGenderView = (GridView) rootView.findViewById(R.id.gridview_gender);
		ArrayAdapter<String> mGenderAdapter = new ArrayAdapter<String>(
				getActivity(), R.layout.item_filter_options, getResources()
						.getStringArray(R.array.gender));
		mGenderView.setAdapter(mGenderAdapter);
		mGenderView.setOnItemClickListener(this);

		mDiagnosisView = (EditText) rootView.findViewById(R.id.et_diagnosis);
		mDiagnosisView.setOnClickListener(this);
		mDiagnosisView.setOnFocusChangeListener(this);
		mDiagnosisView.setHint(getString(R.string.tip_select) + getString(R.string.title_diagnosis_list));
		
		mAgeView = (EditText) rootView.findViewById(R.id.et_age_range);
		mAgeView.setOnClickListener(this);
		mAgeView.setOnFocusChangeListener(this);

		mTimeView = (EditText) rootView.findViewById(R.id.et_time);
		mTimeView.setOnClickListener(this);
		mTimeView.setOnFocusChangeListener(this);

		mAllAgeView = (CheckedTextView) rootView.findViewById(R.id.tv_all_age);
		mAllAgeView.setOnClickListener(this);
		mAllTimeView = (CheckedTextView) rootView
				.findViewById(R.id.tv_all_time);
		mAllTimeView.setOnClickListener(this);
		mHandler = new Handler();
		// Read on every view build, so the ask-time row's visibility always follows the arguments.
		mIsFilter = getArguments().getBoolean(PARA_IS_FILTER, false);
		if (mIsFilter) {
			rootView.findViewById(R.id.layout_ask_time).setVisibility(View.VISIBLE);
		} else {
			rootView.findViewById(R.id.layout_ask_time).setVisibility(View.GONE);
		}
		// A retained fragment keeps the group being edited when its view is built again.
		if (mGroup != null) {
			updateOptions();
			return rootView;
		}
		// With no group, the working copy starts unrestricted: an empty diagnosis list, Age "0"
		// for all ages and AskTime 0 for any time.
		Group group = getArguments().getParcelable("data");
		mGroup = new Group();

		if (group == null) {
			mGroup.DiagnosisIdList = "";
			mGroup.Age = "0";
			mGroup.AskTime = 0;

			showDefaultOptions();
		} else {
			// Fields are copied into a new Group, so the passed group is left unchanged; Type is
			// forced to 1.
			mGroup.GroupId = group.GroupId;
			mGroup.Gender = group.Gender;
			mGroup.Source = group.Source;
			mGroup.Type = 1;
			mGroup.AskTime = group.AskTime;
			mGroup.Age = group.Age;
			mGroup.DiagnosisIdList = group.DiagnosisIdList;
			if (!TextUtils.isEmpty(mGroup.DiagnosisIdList)) {
				DiagnosisRecord record = new DiagnosisRecord(getActivity());
				// Stored entries are "@"-separated; they are turned back into selection objects so
				// the picker opens with them preselected.
				mSelectedList = record.getSelectedData(mGroup.DiagnosisIdList.split("@"));
			}
			updateOptions();
		}

		return rootView;
	}

	/**
	 * 显示默认的
	 */
	private void showDefaultOptions() {
		// Position 2 is the one updateOptions uses for a value of -1, which onItemClick stores
		// when the last cell is picked.
		setGridViewSelected(mGenderView, 2);
		setGridViewSelected(mSourceView, 2);
		mAllAgeView.setChecked(true);
		mAllTimeView.setChecked(true);
	}

	/**
	 * Text fields are only filled when a value is set, never cleared here; the "all" checkboxes
	 * clear their own fields in onClick.
	 */
	public void updateOptions() {
		// diagnosisId
		if (!TextUtils.isEmpty(mGroup.DiagnosisIdList)) {
			String diagnosis = mGroup.DiagnosisIdList.replace("@", ";");
			mDiagnosisView.setText(diagnosis);
		}
		// gender
		if (mGroup.Gender == -1) {
			setGridViewSelected(mGenderView, 2);
		} else {
			setGridViewSelected(mGenderView, mGroup.Gender);
		}

		// source
		if (mGroup.Source == -1) {
			setGridViewSelected(mSourceView, 2);
		} else {
			setGridViewSelected(mSourceView, mGroup.Source);
		}

		// age
		if (!TextUtils.isEmpty(mGroup.Age) && !mGroup.Age.equals("0")) {
			mAgeView.setText(getDateString());
			mAllAgeView.setChecked(false);
		} else {
			mAllAgeView.setChecked(true);
		}

		if (mGroup.AskTime == 0) {
			mAllTimeView.setChecked(true);
		} else {
			mTimeView.setText(getString(R.string.tip_time_ago, mGroup.AskTime));
			mAllTimeView.setChecked(false);
		}
	}

	/**
	 * Age is "start-end" with each side "years.months", or a single value shown as-is. For
	 * "2.0-5.0" the start shows 2 years and the end 4 years, because the end bound is exclusive.
	 * When both sides render alike, only one is shown.
	 */
	private String getDateString() {
		String date = null;
		String sign = "-";
		int index = mGroup.Age.indexOf(sign);
		if (index < 0) {
			date = mGroup.Age;
		} else {
			String startDate = getFormatDate(mGroup.Age.substring(0, index),
					false);
			String endDate = getFormatDate(mGroup.Age
					.substring(index + sign.length()), true);
			if (!startDate.equals(endDate)) {
				date = startDate + " - " + endDate;
			} else {
				date = startDate;
			}
		}
		return date;
	}

	/**
	 * 格式化日期并返回日期描述
	 * 
	 * @param date
	 *            年.月
	 * @param isEnd
	 *            是否是结束日期，例如：2010-08-01 ~ 2011-08-01到底算多大？是1岁
	 */
	private String getFormatDate(String date, boolean isEnd) {
		String text = date;
		int index = date.indexOf(".");
		if (index < 0) {
			return text;
		}
		// Throws NumberFormatException if the years part is not an integer.
		int years = Integer.parseInt(date.substring(0, index).trim());

		// 年月都有，这里不会小于0
		if (years == 1 && isEnd) {
			// 一岁的算到11个月
			text = getString(R.string.tip_months_old, 11);
		} else if (years > 0) {
			text = getString(R.string.tip_years_old, (isEnd ? years - 1
					: years));
		} else {
			// 月
			int month = Integer.parseInt(date.substring(index + 1).trim());
			if (isEnd) {
				month--;
			}
			if (month == 0) {
				// 新生儿
				text = getString(R.string.tip_neonatal);
			} else {
				text = getString(R.string.tip_months_old, month);
			}
		}
		return text;
	}

	/**
	 * 获取选择日期
	 * 
	 * @param isEnd
	 *            是否是结束日期
	 */
	private int getSelectedDate(String date, boolean isEnd) {
		// Maps a bound to an age-picker position. Positions 0 to 11 are months, 1 to 50 years
		// become 11+years, and older ages step by five years from 61. So "2.0" as a start gives
		// 13, and "60.0" gives 63. Returns -1 when there is no ".".
		int index = date.indexOf(".");
		if (index < 0) {
			return -1;
		}
		int years = Integer.parseInt(date.substring(0, index).trim());
		if (isEnd) {
			years--;
		}
		int result = -1;
		// 大于1岁的，这里认为月份为0
		if (years > 0) {
			if (years > 50) {
				result = 61 + (years - 50) / 5;
			} else {
				result = 11 + years;
			}
		} else {
			result = Integer.parseInt(date.substring(index + 1).trim());
			if (isEnd) {
				result--;
			}
		}
		return result;
	}

	/**
	 * The check is posted 300 ms later so the grid can create its child views; if the child is
	 * still missing then, nothing is checked.
	 */
	private void setGridViewSelected(final GridView gridView, final int i) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				CheckedTextView target = (CheckedTextView) (gridView
						.getChildAt(i));
				if (target != null) {
					target.setChecked(true);
				}
			}

		}, 300);
	}

	/**
	 * 年龄选择
	 */
	private void showAgeDialog() {
		final AgeRangePickerView view = (AgeRangePickerView) getActivity()
				.getLayoutInflater().inflate(R.layout.view_age_range, null);
		// Preselection only happens for a range; a single value leaves the picker at its own
		// default.
		if (!"0".equals(mGroup.Age)) {
			String sign = "-";
			int index = mGroup.Age.indexOf(sign);
			if (index >= 0) {
				int startRange = getSelectedDate(mGroup.Age.substring(0, index),
						false);
				int endRange = getSelectedDate(mGroup.Age.substring(index
						+ sign.length()), true);
				view.setSelectedRange(startRange, endRange);
			}
		}
		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.tip_age_range));
		builder.setContentView(view);
		builder.setPositiveButton(R.string.btn_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The picker's string is stored unchanged, so it must use the
						// "years.months-years.months" form that getDateString and getSelectedDate
						// parse.
						mGroup.Age = view.getSelectedRange();
						updateOptions();
					}
				});
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.show();
	}

	/**
	 * 显示时间选择
	 */
	private void showTimeDialog() {
		ArrayList<String> options = new ArrayList<String>();
		// Options follow DURATION order, so a wheel position is also an index into DURATION.
		for (int day : DURATION) {
			options.add(getString(R.string.tip_time_ago, day));
		}
		final WheelListView view = (WheelListView) getActivity()
				.getLayoutInflater().inflate(R.layout.view_year_pick, null);
		view.setItems(options);

		// 设置选择
		if (mGroup.AskTime != 0) {
			for (int i = 0; i < DURATION.length; i++) {
				if (DURATION[i] == mGroup.AskTime) {
					view.setSelectedItem(i);
					break;
				}
			}
		}

		CustomDialog.Builder builder = new CustomDialog.Builder(getActivity());
		builder.setTitle(getString(R.string.tip_diagnosis_time));
		builder.setContentView(view);
		builder.setPositiveButton(R.string.btn_confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						int index = view.getSelectedPosition();
						// A negative position means nothing was picked, and AskTime keeps its
						// value.
						if (index >= 0) {
							mGroup.AskTime = DURATION[index];
							updateOptions();
						}
					}
				});
		builder.setNegativeButton(R.string.btn_cancel, null);
		builder.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_all_time:
			// Tapping an already checked box does nothing; it becomes unchecked only when
			// updateOptions shows a chosen value.
			if (!mAllTimeView.isChecked()) {
				mAllTimeView.setChecked(true);
				mTimeView.setText("");
				mGroup.AskTime = 0;
			}
			break;
		case R.id.et_time:
			showTimeDialog();
			break;
		case R.id.tv_all_age:
			if (!mAllAgeView.isChecked()) {
				mAllAgeView.setChecked(true);
				mAgeView.setText("");
				mGroup.Age = "0";
			}
			break;
		case R.id.et_age_range:
			showAgeDialog();
			break;
		case R.id.et_diagnosis:
			selectDiagnosis();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择诊断列表
	 */
	private void selectDiagnosis() {
		// The current selections go to the picker so it opens with them marked.
		Intent intent = new Intent(getActivity(), SelectDiagnosisActivity.class);
		intent.putExtra("content", mSelectedList);
		// Request code 1 must match the check in onActivityResult.
		startActivityForResult(intent, 1);
	}

	/**
	 * Returns the live working object, so later edits in this fragment change what the caller
	 * holds.
	 */
	public Group getGroupProfile() {
		return mGroup;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		// The last child is the "all" option and stores -1; with three children, position 2 gives
		// -1.
		int len = adapter.getChildCount();
		if (adapter.getId() == R.id.gridview_source) {
			mGroup.Source = position;
			if (position + 1 == len) {
				mGroup.Source = -1;
			}
		} else if (adapter.getId() == R.id.gridview_gender) {
			mGroup.Gender = position;
			if (position + 1 == len) {
				mGroup.Gender = -1;
			}
		}

		// Each child is cast to CheckedTextView, and exactly the clicked one ends up checked.
		for (int i = 0; i < len; i++) {
			CheckedTextView childView = (CheckedTextView) adapter.getChildAt(i);
			if (position != i) {
				childView.setChecked(false);
			} else {
				childView.setChecked(true);
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Focus also opens the pickers, because a first tap may only move focus to the field and
		// not reach onClick.
		if (!hasFocus) {
			return;
		}
		switch (v.getId()) {
		case R.id.et_diagnosis:
			selectDiagnosis();
			break;
		case R.id.et_age_range:
			showAgeDialog();
			break;
		case R.id.et_time:
			showTimeDialog();
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		// The selected titles are joined with "@", so DiagnosisIdList holds title values in picker
		// order.
		if (requestCode == 1) {
			mSelectedList = data.getParcelableArrayListExtra("data");
			int len = mSelectedList.size();
			if (len <= 0) {
				mDiagnosisView.setText("");
				mGroup.DiagnosisIdList = "";
			} else {
				StringBuilder sb = new StringBuilder();
				MultiSelectObject obj = null;
				for (int i = 0; i < len; i++) {
					obj = mSelectedList.get(i);
					sb.append(obj.title).append("@");
				}
				// The list is non-empty here, so there is always one trailing "@" to remove.
				sb.deleteCharAt(sb.length() - 1);
				mGroup.DiagnosisIdList = sb.toString();
				// The field shows ";" between entries, while the stored value keeps "@".
				mDiagnosisView.setText(sb.toString().replace("@", ";"));
			}
		}
	}
}
