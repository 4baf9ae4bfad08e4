/*
 * Presents two wheels for picking an age range from a fixed 68-entry list (newborn, 1–11 months,
 * 1–50 years, then 55–80 years in steps of five) and formats the choice as a
 * "years.months-years.months" string. The wheels are wired in onFinishInflate, so the layout must
 * supply both wheel ids. The end wheel shows a sublist that begins at the start wheel's index, so
 * its position is an offset. Moving the start wheel or calling setSelectedRange rebuilds that
 * adapter, and getSelectedRange adds the offset back.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.view.TosAdapterView;
import com.welrenix.library.view.WheelView;

import java.util.ArrayList;

public class AgeRangePickerView extends LinearLayout {
	private Context mContext;
	/**
	 * Age labels shared by both wheels; indices 0, 1–11, 12–61 and 62–67 hold newborn, months,
	 * years and five-year steps, which the two formatters depend on.
	 */
	private ArrayList<String> mAgeList = new ArrayList<String>();
	private WheelView mStartView = null;
	private WheelView mEndView = null;
	/**
	 * Start and end adapters; the end one is replaced whenever the start changes.
	 */
	private ArrayAdapter<String> mOneAdapter, mTwoAdapter;
	
	private int mSelectedColor, mUnSelectedColor;
	
	public AgeRangePickerView(Context context) {
		super(context);
		mContext = context;
	}

	public AgeRangePickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs here rather than in a constructor because findViewById only finds the wheels once
		// the children are inflated.
		initWheelView();
	}
	
	private void initWheelView(){
		mSelectedColor = getResources().getColor(R.color.main_highlight);
		mUnSelectedColor = getResources().getColor(R.color.primary_text);
		initData();
		
		// Both begin over the whole list, so the end offset equals the absolute index until the
		// start moves.
		mOneAdapter = new ArrayAdapter<String>(mContext,R.layout.item_common_text,mAgeList.subList(0, mAgeList.size()));
		mTwoAdapter = new ArrayAdapter<String>(mContext,R.layout.item_common_text,mAgeList.subList(0, mAgeList.size()));

		mStartView = (WheelView) findViewById(R.id.wheel_grade_one);
		mStartView.setScrollCycle(false);
		mStartView.setAdapter(mOneAdapter);
		mStartView.setSelection(0, true);
		
		mEndView = (WheelView) findViewById(R.id.wheel_grade_two);
		mEndView.setScrollCycle(false);
		mEndView.setAdapter(mTwoAdapter);
		mEndView.setSelection(0, true);
		
		// The listener is not attached yet, so the initial selections are highlighted by hand.
		TextView startSelected = (TextView) mStartView.getSelectedView();
		if (startSelected != null) {
			startSelected.setTextColor(mSelectedColor);
		}
		TextView endSelected = (TextView) mEndView.getSelectedView();
		if (endSelected != null) {
			endSelected.setTextColor(mSelectedColor);
		}
		
		mStartView.setOnItemSelectedListener(mListener);
		mEndView.setOnItemSelectedListener(mListener);
	}
	
	/**
	 * Takes absolute list indices and ignores an inverted or negative pair. The end wheel is
	 * refilled from start onward and given end - start, e.g. start 12 and end 15 select offset 3.
	 */
	public void setSelectedRange(int start, int end) {
		if (end < start || start < 0 || end < 0) {
			return;
		}
		mStartView.setSelection(start, true);
		mTwoAdapter = new ArrayAdapter<String>(mContext, R.layout.item_common_text,mAgeList.subList(start, mAgeList.size()));
		mTwoAdapter.notifyDataSetChanged();
		mEndView.setAdapter(mTwoAdapter);
		mEndView.setSelection(end - start, true);

		TextView startSelected = (TextView) mStartView.getSelectedView();
		if (startSelected != null) {
			startSelected.setTextColor(mSelectedColor);
		}
		TextView endSelected = (TextView) mEndView.getSelectedView();
		if (endSelected != null) {
			endSelected.setTextColor(mSelectedColor);
		}
	}
	
	/**
	 * 初始化数据源
	 */
	private void initData() {
		mAgeList.add(mContext.getString(R.string.tip_neonatal));
		for (int i = 1; i < 12; i++) {
			mAgeList.add(mContext.getString(R.string.tip_months_old, i));
		}
		
		for (int i = 1; i < 51; i++) {
			mAgeList.add(mContext.getString(R.string.tip_years_old, i));
		}
		
		for (int i = 11; i < 17; i++) {
			mAgeList.add(mContext.getString(R.string.tip_years_old, i * 5));
		}
	}
	
	/**
	 * 获取起始时间
	 */
	private String getSelectedDate(int position) {
		// Maps an index to a lower bound in years.months form: 3 gives "00.03", 11 gives "00.11",
		// 12 gives "01.00", 21 gives "10.00", and 62 gives (0 + 11) * 5 = "55.00".
		String s = position < 10 ? "00.0" + position : (position < 12 ? "00." + position : (position <= 20 ? "0" + (position - 11) + "" + ".00" : (position >= 62 ? (position - 62 + 11) * 5 + ".00" : (position - 11) + ".00")));
		return s;
	}
	
	/**
	 * 获取结束时间
	 */
	private String getSelectedEndDate(int position) {
		// Gives the bound one unit past the index: 0 gives "00.01", 11 gives "00.12", 12 gives
		// "02.00", 20 gives "10.00", and 62 gives 11 * 5 + 1 = "56.00".
		String s = position < 9 ? "00.0" + (position + 1) : (position < 12 ? "00." + (position + 1) : (position <= 19 ? "0" + (position - 11 + 1) + ".00" : (position >= 62 ? (position - 62 + 11) * 5 + 1 + ".00" : (position - 11 + 1) + ".00")));
		return s;
	}
	
	public String getSelectedRange() {
		int start = mStartView.getSelectedItemPosition();
		// The end wheel lists items from start on, so its position is added back; start 12 with
		// end offset 3 gives index 15 and "01.00-05.00".
		int end = start + mEndView.getSelectedItemPosition();
		return getSelectedDate(start) + "-" + getSelectedEndDate(end);
	}
	
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			if (view != null) {
				((TextView) view).setTextColor(mSelectedColor);
				
				// The item view's tag is parsed as its child index, and the neighbours on either
				// side are set back to the unselected colour.
				int currentPosition = Integer.parseInt(view.getTag()
						.toString());
				int childCount = parent.getChildCount();
				if (currentPosition < childCount - 1) {
					((TextView) parent.getChildAt(currentPosition + 1)).setTextColor(mUnSelectedColor);
				}
				if (currentPosition > 0) {
					((TextView) parent.getChildAt(currentPosition - 1)).setTextColor(mUnSelectedColor);
				}
				
				// Only a start-wheel change refills the end wheel from the new position and resets
				// it to offset 0, so the wheels cannot place the end below the start.
				if (parent.getId() == R.id.wheel_grade_one) {
					mTwoAdapter = new ArrayAdapter<String>(mContext,R.layout.item_common_text,mAgeList.subList(position, mAgeList.size()));
					mTwoAdapter.notifyDataSetChanged();
					mEndView.setAdapter(mTwoAdapter);
					mEndView.setSelection(0, true);
				}
			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {
		}
	};
}
