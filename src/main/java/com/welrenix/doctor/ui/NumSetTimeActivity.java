/*
 * Lets a doctor pick a day in a five-row week calendar and edit that day's schedule in a swipeable
 * pager of ScheduleFragment pages, one page per filled day in the selected row. On create it
 * fetches booking data through DoctorRequestHandler; onSuccess hands that data to DayAdapter and
 * binds the first page. DayAdapter builds the calendar cells and keeps a position-to-date map and
 * the selected cell. Grid taps and page swipes both go through handlerPagerIndexChanged, using
 * horizontalBegin to turn page indexes into cell positions. DragTopLayout shows the grid or
 * collapses it, and a cover view fades in as it is dragged.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nineoldandroids.view.ViewHelper;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.NumBookInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.view.DragTopLayout;
import com.welrenix.library.entity.NumApply;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class NumSetTimeActivity extends DoctorBaseActivity implements HttpSyncHandler.OnResponseListener<NumBookInfo>{
	String TAG = "NumSetTimeActivity";
	@InjectView(R.id.gridview)
	GridView mGridView;

	@InjectView(R.id.ibtn_arrow)
	ImageView mIbtnArrow;

	@InjectView(R.id.view_drag)
	DragTopLayout mDragLayout;

	@InjectView(R.id.viewpager)
	ViewPager mPager;
	@InjectView(R.id.view_cover)
	View mCoverView;

	@InjectView(R.id.view_week_header)
	LinearLayout mViewWeekHeader;
	
	/**
	 * Read from intent extras in onCreate; each intent2Here overload sets only one of them, and a
	 * null mQuestion makes the pages bind mNumApply instead.
	 */
	NumApply mNumApply;
	Question mQuestion;
	
	DayAdapter mDayAdapter;
	
	PagerAdapter mPagerAdapter;
	
	/**
	 * Both overloads start this screen and differ only in which extra key they fill, "mQuestion"
	 * or "mNumApply", which must match the keys read in onCreate.
	 */
	public static void intent2Here(Context context, Question question){
		Intent intent = new Intent(context, NumSetTimeActivity.class);
		intent.putExtra("mQuestion", question);
		context.startActivity(intent);
	}
	
	public static void intent2Here(Context context, NumApply numApply){
		Intent intent = new Intent(context, NumSetTimeActivity.class);
		intent.putExtra("mNumApply", numApply);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_num_settime);
		ButterKnife.inject(this);
		
		mNumApply = getIntent().getParcelableExtra("mNumApply");
		mQuestion = getIntent().getParcelableExtra("mQuestion");
		
		mDragLayout = (DragTopLayout) findViewById(R.id.view_drag);
		mDragLayout.setOnDragChangeListener(new DragTopLayout.OnDragChangeListener() {

			@Override
			public void drag2Top() {
				mIbtnArrow.setImageResource(R.drawable.ic_arrow_down);
				Log.e("", "drag2Top");
			}

			@Override
			public void dragPosChanged(int range, int pos) {
				// The cover darkens in proportion to the drag, from 0 up to 0.6 at full range; for
				// example, pos 50 of range 100 gives alpha 0.3.
				float alpha = 0.6f * ((float) pos / range);
				if (Build.VERSION.SDK_INT > 14) {
					mCoverView.setAlpha(alpha);
				} else {
					ViewHelper.setAlpha(mCoverView, alpha);
				}
				// At zero alpha the cover is set to GONE, so its click listener stops catching
				// taps over the content.
				if (alpha == 0) {
					mCoverView.setVisibility(View.GONE);
				} else {
					mCoverView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void drag2Bottom() {
				mIbtnArrow.setImageResource(R.drawable.ic_arrow_up);
			}
		});

		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				handlerGridItemClicked(position);
			}

		});
		mDayAdapter = new DayAdapter();
		mGridView.setAdapter(mDayAdapter);

		ViewTreeObserver viewTreeObserver = mDragLayout.getViewTreeObserver();
		// Row height and pager size need the grid's measured height, so this setup waits for the
		// first layout pass.
		viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// Removing the listener first makes this body run once, not on every later
						// layout.
						mDragLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						int height = mDayAdapter.getRowHeight();
						mDragLayout.locationTopView(height);

						int pagerCount = mDayAdapter.getCurrentRowCellCount();
						mPagerAdapter = new PagerAdapter(pagerCount);
						
						mPager.setAdapter(mPagerAdapter);
						// Selecting mBeginIndex needs the grid children to exist, since
						// setSelectedPos recolors them through getChildAt.
						mDayAdapter.setSelectedPos(mDayAdapter.mBeginIndex);
						
						// Row 0 starts at today's cell, so page 0 maps to mBeginIndex.
						initHorizonPagerInfo(0);
					}

				});
		
		mPager = (ViewPager) findViewById(R.id.viewpager);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// While a grid tap is resizing the pager, page events are ignored; the tap handler
				// binds the page itself once the pager settles.
				if (!mIsBinding) {
					handlerPagerIndexChanged(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		mCoverView = findViewById(R.id.view_cover);
		mCoverView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDragLayout.smollthSlid2Top();
			}
		});

		mIbtnArrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDragLayout.isTop()) {
					mDragLayout.smollthSlid2Bottom();
				} else {
					mDragLayout.smollthSlid2Top();
				}
			}
		});
		// The dialog is dismissed in both onSuccess and onFailure.
		showProgressDialog();
		DoctorRequestHandler.newInstance(this).getAddRegQuantityByDoctor(LocalConfig.getUserId(), this);
	}
	
	/**
	 * Page indexes count from the first filled cell of the current row; with horizontalBegin 3,
	 * page 2 selects cell 5, and the page is bound only once booking data has arrived.
	 */
	private void handlerPagerIndexChanged(int pageIndex){
		int newPos = horizontalBegin + pageIndex;
		mDayAdapter.setSelectedPos(newPos);
		
		String date = mDayAdapter.getDateStr(newPos);
		NumBookInfo numBookInfo = mDayAdapter.getCurrentNumBookInfo(newPos);
		if (numBookInfo != null) {
			if(mQuestion == null)
				mPagerAdapter.getFragment(pageIndex).bindData(mNumApply, date, numBookInfo);
			else
				mPagerAdapter.getFragment(pageIndex).bindData(mQuestion, date, numBookInfo);
		}
	}
	
	/**
	 * Positions the grid so the tapped row sits under the pager, recomputes horizontalBegin for
	 * that row, and then selects the tapped day and shows its page.
	 */
	private void handlerGridItemClicked(final int position){
		// empty cells carry an empty tag and are ignored
		if("".equals(mGridView.getChildAt(position).getTag().toString())){
			return;
		}
		int currentRowIndex = mDayAdapter.getRowIndex(position);
		// Offset of the tapped row in pixels; row 2 with 100-pixel rows gives 200.
		int value = currentRowIndex * mDayAdapter.getRowHeight();
		initHorizonPagerInfo(currentRowIndex);
		
		mDragLayout.locationBottomView(-value);
		// If the tapped day is in the already selected row and the layout is at the top, the pager
		// already holds that row's pages, so moving to the page is enough and onPageSelected does
		// the binding.
		if (currentRowIndex == mDayAdapter.getRowIndex(mDayAdapter.mSelectedPos)
				&& mDragLayout.isTop()) {
			if(mDayAdapter.mSelectedPos == position){
			}
			
			mDayAdapter.setSelectedPos(position);
			mDragLayout.smollthSlid2Top();
			
			int pos = position - horizontalBegin;
			mPager.setCurrentItem(pos);
		} else {
			mDayAdapter.setSelectedPos(position);
			
			mDragLayout.smollthSlid2Top(new DragTopLayout.Smool2TopListener() {
				
				@Override
				public void smool2Top() {
					// A different row can have a different number of filled days, so the page
					// count is reset and the pager rebuilt while page events are held back by
					// mIsBinding.
					mIsBinding = true;
					
					int pagerCount = mDayAdapter.getCurrentRowCellCount();
					mPagerAdapter.setPagerCount(pagerCount);
					mPagerAdapter.notifyDataSetChanged();
					
					mPager.postDelayed(new Runnable() {
						@Override
						public void run() {
							mIsBinding = false;
							
							final int pageIndex = position - horizontalBegin;
							mPager.setCurrentItem(pageIndex, false);
							
							// After setCurrentItem, no selection event may be raised for a page
							// that is already current, such as page 0, so the binding is posted
							// directly.
							if(pageIndex == 0 || pageIndex == mPager.getCurrentItem()){
								mPager.post(new Runnable() {
									@Override
									public void run() {
										handlerPagerIndexChanged(pageIndex);
									}

								});
							}
						}
					}, 10);
				}
			});
		}
	}
	
	/**
	 * True between a pager rebuild and the delayed page jump that follows it.
	 */
	boolean mIsBinding;
	int horizontalBegin, horizontalEnd;
	
	/**
	 * The first row starts at today's cell and later rows at rowIndex * 7; for example, row 0 with
	 * mBeginIndex 3 gives 3 to 10, and row 2 gives 14 to 21. With five rows rowIndex is below 5,
	 * so the end is the begin plus 7.
	 */
	private void initHorizonPagerInfo(int rowIndex){
		horizontalBegin = rowIndex > 0 ? rowIndex * 7 : mDayAdapter.mBeginIndex;
		horizontalEnd = rowIndex < 5 ? horizontalBegin + 7 : mDayAdapter.mEndIndex;
	}
	
	/**
	 * Maps a cell to its weekday entry, Sun through Sat for 0 to 6. First-row positions use the
	 * column directly; later rows subtract horizontalBegin, which is the row start, so position 16
	 * in row 2 gives 16 - 14 = 2, Tue. Any index outside 0 to 6 returns null.
	 */
	private NumBookInfo.WeekAddress getCurrentWeekAddress(int position){
		NumBookInfo.OfflineDateInfo offlineDateInfo = mDayAdapter.mBookInfo.offlineDateInfo;
		NumBookInfo.WeekAddress weekAddress = null;
		
		int cellIndex = position % 7;
		if(position > 6)
			cellIndex = position - horizontalBegin;
		switch (cellIndex) {
		case 0:
			weekAddress = offlineDateInfo.Sun;
			break;
		case 1:
			weekAddress = offlineDateInfo.Mon;
			break;
		case 2:
			weekAddress = offlineDateInfo.Tue;
			break;
		case 3:
			weekAddress = offlineDateInfo.Wed;
			break;
		case 4:
			weekAddress = offlineDateInfo.Thu;
			break;
		case 5:
			weekAddress = offlineDateInfo.Fri;
			break;
		case 6:
			weekAddress = offlineDateInfo.Sat;
			break;
		default:
			break;
		}
		return weekAddress;
	}
	
	/**
	 * Holds one ScheduleFragment page per filled cell in the selected row; the count changes
	 * through setPagerCount followed by notifyDataSetChanged.
	 */
	class PagerAdapter extends FragmentPagerAdapter {

		long baseId = 0;
		private int mPagerCount;
		public PagerAdapter(int pagerCount) {
			super(getSupportFragmentManager());
			this.mPagerCount = pagerCount;
		}

		@Override
		public Fragment getItem(int i) {
			return ScheduleFragment.newInstance();
		}

		@Override
		public int getItemPosition(Object object) {
			// Reporting every page as gone makes notifyDataSetChanged rebuild all pages when the
			// count changes.
			return PagerAdapter.POSITION_NONE;
		}

		@Override
		public int getCount() {
			return mPagerCount;
		}

		@Override
		public long getItemId(int position) {
			// FragmentPagerAdapter uses this id to tag and find existing fragments, so a page
			// index maps to the same fragment while baseId stays unchanged.
			return baseId + position;
		}
		
		public void setPagerCount(int pagerCount) {
			this.mPagerCount = pagerCount;
		}
		
		/**
		 * instantiateItem returns the fragment already attached for that index, or creates one
		 * through getItem if none exists.
		 */
		public ScheduleFragment getFragment(int index){
			ScheduleFragment f = (ScheduleFragment) instantiateItem(mPager, index);
			return f;
		}
	}
	
	/**
	 * Back first slides the layout to the top if it is not there and consumes the press; only at
	 * the top does the base handling run.
	 */
	@Override
	protected boolean onPrePressBackBtn() {
		if(!mDragLayout.isTop()){
			mDragLayout.smollthSlid2Top();
			return true;
		}else
			return super.onPrePressBackBtn();
	}
	
	/**
	 * The done action submits the schedule shown on the current page.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_done) {
			mPagerAdapter.getFragment(mPager.getCurrentItem()).submitData();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * Lays out 35 cells, five weeks by seven weekday columns, filling up to 28 consecutive days
	 * from today. It records each filled cell's date, the first and last filled positions, and the
	 * highlighted cell.
	 */
	class DayAdapter extends BaseAdapter {

		public static final int MAX_DAY_COUNT = 28;
		/**
		 * -1 means nothing is highlighted yet, so the first selection has no earlier cell to
		 * reset.
		 */
		int mSelectedPos = -1;
		int mBeginIndex = -1;
		int mEndIndex = -1;
		/**
		 * Maps cell position to its "yyyy-MM-dd" date; only filled cells have entries.
		 */
		HashMap<Integer, String> map = new HashMap<Integer, String>();
		private int dayCount;
		private Calendar mTempCal;
		private SimpleDateFormat mSd = new SimpleDateFormat("MM-dd");
		private SimpleDateFormat mSd2 = new SimpleDateFormat("yyyy-MM-dd");
		int mCurrentMonth = -1;
		
		NumBookInfo mBookInfo;
		HashMap<String, NumBookInfo.NumBookDateInfo> mBookMap;

		public DayAdapter() {
		}

		/**
		 * Indexes the response's day entries by BookDate so cells can look them up with the dates
		 * in map; the redraw then shows the booking dots.
		 */
		public void setNumBookInfo(NumBookInfo numbookInfo){
			mBookInfo = numbookInfo;
			
			mBookMap = new HashMap<String, NumBookInfo.NumBookDateInfo>();
			for (NumBookInfo.NumBookDateInfo numBookDateInfo : numbookInfo.bookDateInfos) {
				mBookMap.put(numBookDateInfo.BookDate, numBookDateInfo);
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Sets the selected day's entry and weekday address on the shared mBookInfo object and
		 * returns it, so every caller gets the same object holding the latest position.
		 */
		public NumBookInfo getCurrentNumBookInfo(int position){
			if(mBookInfo == null) return null;
			
			String key = map.get(position);
			mBookInfo.mCurrentNumBookDateInfo = mBookMap.get(key);
			mBookInfo.mCurrentWeekAddress = getCurrentWeekAddress(position);
			return mBookInfo;
		}
		
		/**
		 * Restores the old cell's normal colors before highlighting the new one; selecting the
		 * already selected cell does nothing. Both cells must currently be grid children.
		 */
		public void setSelectedPos(int selectedPos) {
			if (mSelectedPos != selectedPos) {
				if (mSelectedPos >= 0) {
					mGridView.getChildAt(mSelectedPos).setBackgroundColor(
							getResources().getColor(
									R.color.grid_line_normal_color));
					mGridView
							.getChildAt(mSelectedPos)
							.findViewById(R.id.view_inner)
							.setBackgroundColor(
									getResources().getColor(R.color.white));
					((TextView) mGridView.getChildAt(mSelectedPos)
							.findViewById(R.id.tv_day))
							.setTextColor(getResources().getColor(R.color.gray));
				}
				mSelectedPos = selectedPos;
				mGridView.getChildAt(mSelectedPos).setBackgroundColor(
						getResources().getColor(
								R.color.grid_line_selected_color));
				mGridView
						.getChildAt(mSelectedPos)
						.findViewById(R.id.view_inner)
						.setBackgroundColor(
								getResources().getColor(
										R.color.grid_line_selected_color));
				((TextView) mGridView.getChildAt(mSelectedPos).findViewById(
						R.id.tv_day)).setTextColor(getResources().getColor(
						R.color.grid_line_selected_color));
			}
		}

		@Override
		public int getCount() {
			// Always five rows of seven cells, although only 28 cells hold days.
			return 5 * 7;
		}

		public int getDayCount() {
			return dayCount;
		}

		public String getDateStr(int position){
			String date = map.get(position);
			return date;
		}
		
		// cells are filled in order from today's weekday column, up to MAX_DAY_COUNT days
		@Override
		public Object getItem(int position) {
			// Columns run Sunday to Saturday, matching Calendar.DAY_OF_WEEK 1 to 7. The calendar
			// advances one day each time a column matches, so calls must come in ascending order
			// from position 0. For example, on a Wednesday positions 0 to 2 are empty, position 3
			// is today, and filling stops after 28 days, at position 30.
			int colWeek = (position % 7) + 1;
			// Position 0 restarts the walk from the current date, so a full redraw recomputes
			// every cell.
			if (position == 0) {
				dayCount = 0;
				mTempCal = Calendar.getInstance();
			}
			int currentWeek = mTempCal.get(Calendar.DAY_OF_WEEK);
			String dayStr = "";
			if (colWeek == currentWeek
					&& dayCount < DayAdapter.MAX_DAY_COUNT) {
				++dayCount;
				// The first day shown and the first day of each new month are labeled "MM-dd", and
				// other days show only the day number.
				if (mCurrentMonth != mTempCal.get(Calendar.MONTH)) {
					mCurrentMonth = mTempCal.get(Calendar.MONTH);
					dayStr = mSd.format(mTempCal.getTime());
				} else
					dayStr = mTempCal.get(Calendar.DATE) + "";
				map.put(position, mSd2.format(mTempCal.getTime()));
				mTempCal.add(Calendar.DATE, 1);
			}

			// Each bound is set only once: the begin at the first filled cell, e.g. 3, and the end
			// at the first empty cell after it, e.g. 31, or at the last cell if none is empty.
			if (!"".equals(dayStr) && mBeginIndex == -1) {
				mBeginIndex = position;
			} else if (("".equals(dayStr) || position == getCount() - 1)
					&& mEndIndex == -1 && mBeginIndex != -1) {
				mEndIndex = position;
			}
			return dayStr;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = getLayoutInflater().inflate(R.layout.item_day,
						parent, false);
			String value = getItem(position) + "";

			TextView tvDay = ((TextView) convertView.findViewById(R.id.tv_day));
			tvDay.setText(value);
			// The tag holds the label, so an empty tag marks an empty cell for the click handler
			// and getCurrentRowCellCount.
			convertView.setTag(value);
			
			tvDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.white_round_point);
			// A purple dot replaces the white one when the booking data has an entry for that
			// cell's date.
			if(mBookMap != null && mBookMap.size() > 0){
				NumBookInfo.NumBookDateInfo numBookDateInfo = mBookMap.get(map.get(position));
				if(numBookDateInfo != null){
					tvDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.purple_round_point);
				}
			}

			return convertView;
		}

		/**
		 * Splits the grid's measured height across the five rows; a 500-pixel grid gives 100-pixel
		 * rows, and before layout it gives 0.
		 */
		public int getRowHeight() {
			int rows = getCount() / 7;
			int rowHeight = mGridView.getHeight() / rows;
			return rowHeight;
		}

		/**
		 * Counts cells with non-empty tags in the selected row; for example, the first row with
		 * today at position 3 gives 4 pages.
		 */
		public int getCurrentRowCellCount() {
			int rowIndex = getRowIndex(mSelectedPos);
			int beginIndex = rowIndex * 7;
			int endIndex = beginIndex + 7;

			int cellCount = 0;
			for (int i = beginIndex; i < endIndex; i++) {
				if (!TextUtils.isEmpty(mGridView.getChildAt(i).getTag()
						.toString())) {
					cellCount++;
				}
			}

			return cellCount;
		}

		public int getRowIndex(int postion) {
			return postion / 7;
		}
	}

	/**
	 * An ErrorCode above 0 goes to the failure path; otherwise the data is stored and the first
	 * page is bound to today's cell.
	 */
	@Override
	public void onSuccess(ResponseResult<NumBookInfo> result) {
		dismissProgressDialog();
		if(result.ErrorCode > 0){
			onFailure(result);
		}else{
			mDayAdapter.setNumBookInfo(result.mResultResponse);
			// Posted so the binding runs after the pager has been set up and has created its first
			// page.
			mPager.post(new Runnable() {
				@Override
				public void run() {
					if(mQuestion == null)
						mPagerAdapter.getFragment(0).bindData(mNumApply, mDayAdapter.getDateStr(mDayAdapter.mBeginIndex), mDayAdapter.getCurrentNumBookInfo(mDayAdapter.mBeginIndex));
					else
						mPagerAdapter.getFragment(0).bindData(mQuestion, mDayAdapter.getDateStr(mDayAdapter.mBeginIndex), mDayAdapter.getCurrentNumBookInfo(mDayAdapter.mBeginIndex));
				}
			});
		}
	}

	@Override
	public void onFailure(ResponseResult<NumBookInfo> errorResult) {
		dismissProgressDialog();
	}
}
