/*
 * Turns one scroll offset into a column of adapter rows. mScrollOffset is the only position state,
 * and layoutRows derives from it which virtual indexes are visible, where each one sits and which
 * adapter position is selected. Drags move the offset directly. Turns and flings run through a
 * Scroller whose steps mScrollRunnable applies once per animation frame, and each step goes
 * through scrollToOffset, so rows are laid out and the selection is checked on every frame. The
 * row height is measured once from the adapter's first row by ensureItemHeight, and a resting
 * offset is always a multiple of it. Adapter swaps and data changes both stop any animation, drop
 * every row and rebuild at the kept position.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Scroller;

import com.welrenix.library.R;

/**
 * Vertical wheel picker: the adapter's rows are stacked, the row in the middle (between two lines)
 * is the selected one. Dragging or flinging turns the wheel and it always comes to rest on a row;
 * tapping a row turns it to the middle. With scroll cycle on (the default) the last row is
 * followed by the first again.
 * <p>
 * The listener hears about each row that reaches the middle while the wheel turns (also for an
 * animated setSelection), and about the selection after the adapter or its data changed. A
 * setSelection that jumps (animate false, or before the first layout) is silent.
 * <p>
 * Every row view's tag is its index among the children, top to bottom, so a listener can find the
 * neighbours of the selected row with getChildAt. Row views stay the same while they are visible;
 * a row that leaves the wheel is dropped and made new when it comes back.
 */
public class WheelView extends TosAdapterView<Adapter> {

	/** Rows shown when the height is not fixed by the layout. */
	private static final int DEFAULT_VISIBLE_ROWS = 5;

	/** Least row height, for rows whose layout does not fix one. */
	private static final int MIN_ROW_HEIGHT_DIP = 40;

	/**
	 * Length in milliseconds of every turnTo animation, passed to Scroller.startScroll.
	 */
	private static final int SCROLL_DURATION = 300;

	private Adapter mAdapter;

	/**
	 * Count cached at setAdapter and on each data change; all index arithmetic uses this value, so
	 * it stays consistent until handleDataChanged runs.
	 */
	private int mItemCount;

	/** Height of every row; 0 until the adapter has rows. */
	private int mItemHeight;

	/**
	 * How far the wheel has turned, in pixels: the row with virtual index v is in the middle when
	 * this is v * mItemHeight. Virtual indexes go beyond the adapter when the wheel cycles.
	 */
	private int mScrollOffset;

	/**
	 * When true, offsets are unbounded and positionForIndex wraps virtual indexes; when false,
	 * offsets are clamped to 0 .. (count - 1) * row height.
	 */
	private boolean mScrollCycle = true;

	/** Row views by virtual index, attached or (for getSelectedView before layout) not yet. */
	private SparseArray<View> mRowViews = new SparseArray<View>();

	/**
	 * Drives both turnTo and fling; only its Y is used, and mScrollRunnable reads it once per
	 * frame.
	 */
	private Scroller mScroller;

	/**
	 * Obtained on the first event of a gesture and recycled on up or cancel, so it is null between
	 * gestures.
	 */
	private VelocityTracker mVelocityTracker;

	/**
	 * Distance the finger must move from mDownY before a drag starts; a gesture that never passes
	 * it ends as a tap.
	 */
	private int mTouchSlop;

	/**
	 * Releases slower than this, in pixels per second, settle with turnTo instead of flinging.
	 */
	private int mMinFlingVelocity;

	/**
	 * Cap passed to computeCurrentVelocity, so no fling starts faster than this.
	 */
	private int mMaxFlingVelocity;

	/**
	 * Y of ACTION_DOWN, used only for the slop test.
	 */
	private float mDownY;

	/**
	 * Y of the last handled move; each move turns the wheel by the difference from it.
	 */
	private float mLastY;

	/**
	 * Set once the slop is passed; on ACTION_UP it decides between fling or settle and a tap.
	 */
	private boolean mDragging;

	/**
	 * True while mScrollRunnable should keep going; stopScrolling clears it, so a step that still
	 * runs afterwards does nothing.
	 */
	private boolean mScrolling;

	/** True while the scroller flings; a fling ends with a turn onto the nearest row. */
	private boolean mFlinging;

	/**
	 * Paint for the two lines that dispatchDraw puts around the middle row.
	 */
	private Paint mLinePaint;

	/**
	 * Registered on the current adapter only; a change and an invalidation both rebuild the rows
	 * through handleDataChanged.
	 */
	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			handleDataChanged();
		}

		@Override
		public void onInvalidated() {
			handleDataChanged();
		}
	};

	/**
	 * One animation step per frame: it moves to the scroller's current Y and posts itself again,
	 * and when the scroller is done it stops.
	 */
	private Runnable mScrollRunnable = new Runnable() {
		@Override
		public void run() {
			// Guards against a step that runs after stopScrolling has cleared the flag.
			if (!mScrolling) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				scrollToOffset(mScroller.getCurrY());
				ViewCompat.postOnAnimation(WheelView.this, this);
			} else {
				// Lands exactly on the final Y even if the last computed step fell short of it.
				scrollToOffset(mScroller.getFinalY());
				mScrolling = false;
				if (mFlinging) {
					mFlinging = false;
					// A fling can stop between two rows, so the wheel then turns to the nearest
					// one.
					turnTo(getCenterIndex());
				}
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		mLinePaint = new Paint();
		mLinePaint.setColor(getResources().getColor(R.color.main_highlight));
		// The stroke is density pixels wide but never under one pixel, so roughly 1dp.
		mLinePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		setWillNotDraw(false);
	}

	@Override
	public Adapter getAdapter() {
		return mAdapter;
	}

	/**
	 * Moves the observer to the new adapter and resets all state: the old row height may not fit
	 * the new rows, so the next ensureItemHeight measures again, and the first row is selected, or
	 * INVALID_POSITION when there are none.
	 */
	@Override
	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataSetObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataSetObserver);
		}
		// Stops an animation that would otherwise keep moving with offsets from the old adapter.
		stopScrolling();
		removeAllRows();
		mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
		mItemHeight = 0;
		mScrollOffset = 0;
		mSelectedPosition = mItemCount > 0 ? 0 : INVALID_POSITION;
		forceSelectionNotify();
		requestLayout();
		invalidate();
	}

	/**
	 * Whether the wheel goes on from the last row to the first. Changing it puts the selected row
	 * back in the middle.
	 */
	public void setScrollCycle(boolean scrollCycle) {
		if (mScrollCycle == scrollCycle) {
			return;
		}
		mScrollCycle = scrollCycle;
		stopScrolling();
		// Rows are keyed by virtual index, and those indexes mean something else once the cycle
		// mode changes.
		removeAllRows();
		// Drops any cycle copy and uses the plain index: position 3 with 40px rows gives 120. With
		// no height yet this is 0, and ensureItemHeight sets it later.
		mScrollOffset = mSelectedPosition > 0 ? mSelectedPosition * mItemHeight : 0;
		requestLayout();
		invalidate();
	}

	/**
	 * The one-argument form always jumps, without notifying the listener.
	 */
	@Override
	public void setSelection(int position) {
		setSelection(position, false);
	}

	/**
	 * Selects the row at position. With animate, a wheel already on screen turns to it; otherwise
	 * (and before the first layout) it jumps there without telling the listener.
	 */
	public void setSelection(int position, boolean animate) {
		if (mItemCount == 0) {
			return;
		}
		// Out-of-range positions are clamped to the ends: -2 becomes 0, and 12 with 10 rows
		// becomes 9.
		position = Math.max(0, Math.min(position, mItemCount - 1));
		// With cycling, the nearest copy of the position is chosen, so an animated turn takes the
		// short way round.
		int index = indexForPosition(position);
		// Animating needs a laid-out view and a known row height; otherwise the call falls back to
		// the jump.
		if (animate && getHeight() > 0 && mItemHeight > 0) {
			turnTo(index);
			return;
		}
		stopScrolling();
		if (position != mSelectedPosition) {
			// The rows are made new, so no row keeps the look of the old selection.
			removeAllRows();
		}
		// The height must be known before the offset is computed from it.
		ensureItemHeight();
		mScrollOffset = index * mItemHeight;
		mSelectedPosition = position;
		// The layout that follows has nothing new to report, which keeps the jump silent.
		markSelectionNotified();
		requestLayout();
		invalidate();
	}

	/**
	 * The row in the middle. Before the first layout it is made here already, and the same view
	 * is shown later.
	 */
	@Override
	public View getSelectedView() {
		if (mItemCount == 0 || mSelectedPosition < 0) {
			return null;
		}
		// While the height is unknown, getCenterIndex falls back to mSelectedPosition, so this
		// also works before measuring.
		int index = getCenterIndex();
		View view = mRowViews.get(index);
		if (view == null) {
			view = makeRow(index);
			// Stored so that layoutRows reuses this view for the same index instead of asking the
			// adapter again.
			mRowViews.put(index, view);
		}
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an exact width, the first row is measured at the real content width; otherwise at
		// the current width, which is 0 before the first layout, and ensureItemHeight then
		// measures it unconstrained.
		if (widthMode == MeasureSpec.EXACTLY) {
			ensureItemHeight(widthSize - getPaddingLeft() - getPaddingRight());
		} else {
			ensureItemHeight();
		}
		int width = widthSize;
		// For a wrapped width, the wheel is as wide as the selected row wants to be at row height,
		// plus padding.
		if (widthMode != MeasureSpec.EXACTLY) {
			int rowWidth = 0;
			View row = getSelectedView();
			if (row != null) {
				row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
						MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY));
				rowWidth = row.getMeasuredWidth();
			}
			width = resolveSize(Math.max(rowWidth + getPaddingLeft() + getPaddingRight(),
					getSuggestedMinimumWidth()), widthMeasureSpec);
		}
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// For a wrapped height, the wheel shows DEFAULT_VISIBLE_ROWS rows: 40px rows with 10px top
		// and bottom padding ask for 5 * 40 + 20 = 220px.
		if (heightMode != MeasureSpec.EXACTLY) {
			int rowHeight = mItemHeight > 0 ? mItemHeight : dip(MIN_ROW_HEIGHT_DIP);
			height = resolveSize(Math.max(rowHeight * DEFAULT_VISIBLE_ROWS + getPaddingTop() + getPaddingBottom(),
					getSuggestedMinimumHeight()), heightMeasureSpec);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Rows are placed first, so the selection checked next is the one layoutRows has just
		// derived from the offset.
		layoutRows();
		checkSelectionChanged(true);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// The lines are drawn after the children, over them, at the edges of the row centred at a
		// resting offset: with a centre of 110 and 40px rows they fall at 90 and 130.
		if (mItemHeight > 0) {
			int centerY = getCenterY();
			float top = centerY - mItemHeight / 2;
			float bottom = top + mItemHeight;
			canvas.drawLine(getPaddingLeft(), top, getWidth() - getPaddingRight(), top, mLinePaint);
			canvas.drawLine(getPaddingLeft(), bottom, getWidth() - getPaddingRight(), bottom, mLinePaint);
		}
	}

	/**
	 * When disabled, touches pass to the rows, and onTouchEvent declines them too.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Rows never take touches: the wheel handles them all.
		return isEnabled();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without a row height there are no offsets to map, so the gesture is left to other views.
		if (!isEnabled() || mItemCount == 0 || mItemHeight == 0) {
			return false;
		}
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		// Every event goes into the tracker, DOWN included, so the fling velocity covers the whole
		// gesture.
		mVelocityTracker.addMovement(event);
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A touch stops a running turn or fling where it is.
			stopScrolling();
			mDownY = y;
			mLastY = y;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
				if (getParent() != null) {
					// From here on, an enclosing scrolling parent can no longer take over the
					// gesture.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
			}
			if (mDragging) {
				// A finger moving up by 10px adds 10 to the offset, bringing later rows up;
				// without cycling, the offset stays between the two end rows.
				scrollToOffset(clampOffset(mScrollOffset + (int) (mLastY - y)));
				mLastY = y;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mDragging) {
				// Pixels per second, capped at mMaxFlingVelocity.
				mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
				int velocity = (int) mVelocityTracker.getYVelocity();
				if (Math.abs(velocity) > mMinFlingVelocity) {
					// Negated because the offset grows while the finger moves up, which is a
					// negative Y velocity.
					fling(-velocity);
				} else {
					// A slow release settles on the nearest row.
					turnTo(getCenterIndex());
				}
			} else {
				// A tap turns the tapped row to the middle.
				int rows = (int) Math.floor((y - getCenterY() + mItemHeight / 2f) / mItemHeight);
				int index = getCenterIndex() + rows;
				if (!mScrollCycle) {
					// Without cycling, a tap beyond either end turns to that end row.
					index = Math.max(0, Math.min(index, mItemCount - 1));
				}
				turnTo(index);
			}
			// The tracker is released after every gesture, and the next DOWN obtains a new one.
			recycleVelocityTracker();
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			// A cancelled gesture still comes to rest on a row.
			turnTo(getCenterIndex());
			recycleVelocityTracker();
			mDragging = false;
			break;
		default:
			break;
		}
		// Returns true even for DOWN, so the rest of the gesture comes here.
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Keeps animation steps from running for a view that is no longer attached.
		stopScrolling();
		super.onDetachedFromWindow();
	}

	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	private void fling(int velocityY) {
		stopScrolling();
		// With cycling, half the int range is a bound no real fling reaches, and it leaves room
		// for sums such as offset plus half a row. Without cycling, 10 rows of 40px give 0 .. 360.
		int min = mScrollCycle ? Integer.MIN_VALUE / 2 : 0;
		int max = mScrollCycle ? Integer.MAX_VALUE / 2 : (mItemCount - 1) * mItemHeight;
		mScroller.fling(0, mScrollOffset, 0, velocityY, 0, 0, min, max);
		// Set after stopScrolling, which clears it, so the runnable knows to settle once the fling
		// ends.
		mFlinging = true;
		startScrolling();
	}

	/**
	 * Turns the wheel smoothly until the row with virtual index index is in the middle.
	 */
	private void turnTo(int index) {
		stopScrolling();
		int target = index * mItemHeight;
		// Already in place, so nothing runs and no selection change follows.
		if (target == mScrollOffset) {
			return;
		}
		// Covers the distance in SCROLL_DURATION milliseconds; from offset 100 to index 3 with
		// 40px rows it moves +20.
		mScroller.startScroll(0, mScrollOffset, 0, target - mScrollOffset, SCROLL_DURATION);
		startScrolling();
	}

	private void startScrolling() {
		mScrolling = true;
		ViewCompat.postOnAnimation(this, mScrollRunnable);
	}

	private void stopScrolling() {
		mScrolling = false;
		mFlinging = false;
		// Forcing the scroller to finish keeps it from handing a stale position to a later
		// animation.
		if (!mScroller.isFinished()) {
			mScroller.forceFinished(true);
		}
		removeCallbacks(mScrollRunnable);
	}

	/**
	 * Moves the wheel to offset, lays the rows out again and reports a new selection at once.
	 */
	private void scrollToOffset(int offset) {
		// Equal offsets skip the layout, so a frame with no movement reports nothing.
		if (offset == mScrollOffset) {
			return;
		}
		mScrollOffset = offset;
		layoutRows();
		invalidate();
		checkSelectionChanged(false);
	}

	private int clampOffset(int offset) {
		if (mScrollCycle) {
			return offset;
		}
		// With 10 rows of 40px, the offset stays within 0 .. 360, the offsets at which the first
		// and the last row sit in the middle.
		return Math.max(0, Math.min(offset, (mItemCount - 1) * mItemHeight));
	}

	private void handleDataChanged() {
		stopScrolling();
		removeAllRows();
		mItemCount = mAdapter == null ? 0 : mAdapter.getCount();
		if (mItemCount == 0) {
			mSelectedPosition = INVALID_POSITION;
			mScrollOffset = 0;
		} else {
			// The old position is kept if it still exists, else the last row is used: position 7
			// with 5 rows left becomes 4.
			int position = mSelectedPosition < 0 ? 0 : Math.min(mSelectedPosition, mItemCount - 1);
			// removeAllRows leaves the height as it was, so this only measures when no height is
			// known yet.
			ensureItemHeight();
			mSelectedPosition = position;
			// Keeps the cycle copy nearest to the current offset, so a wheel turned past the
			// adapter's end stays near where it was.
			mScrollOffset = indexForPosition(position) * mItemHeight;
		}
		forceSelectionNotify();
		requestLayout();
		invalidate();
	}

	/**
	 * Virtual index of the row in the middle.
	 */
	private int getCenterIndex() {
		if (mItemHeight == 0) {
			// Before the height is known, the selected position serves as its own index.
			return mSelectedPosition < 0 ? 0 : mSelectedPosition;
		}
		// Rounds to the nearest row: with 40px rows, offset 59 gives floorDiv(79, 40) = 1 and 60
		// gives 2. floorDiv keeps negative offsets right: -25 gives floorDiv(-5, 40) = -1.
		int index = floorDiv(mScrollOffset + mItemHeight / 2, mItemHeight);
		if (!mScrollCycle) {
			index = Math.max(0, Math.min(index, mItemCount - 1));
		}
		return index;
	}

	/**
	 * Virtual index nearest to the middle that shows position.
	 */
	private int indexForPosition(int position) {
		if (!mScrollCycle || mItemHeight == 0) {
			return position;
		}
		// Takes the shortest way round: centre index 12 with 10 rows shows position 2; for
		// position 9 the delta is 7, which is above 5, so it becomes -3 and the index is 9 rather
		// than 19.
		int center = getCenterIndex();
		int delta = position - positionForIndex(center);
		if (delta > mItemCount / 2) {
			delta -= mItemCount;
		} else if (delta < -mItemCount / 2) {
			delta += mItemCount;
		}
		return center + delta;
	}

	private int positionForIndex(int index) {
		// Java's % keeps the sign of the index, so negatives are shifted up: index -1 with 10 rows
		// gives -1, then 9. Callers only get here when there are rows.
		int position = index % mItemCount;
		return position < 0 ? position + mItemCount : position;
	}

	private int getCenterY() {
		// Middle of the content area, rounded down for an odd height.
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
	}

	/**
	 * Places the visible rows, makes the ones that came in and drops the ones that went out, and
	 * updates the selection from the row in the middle.
	 */
	private void layoutRows() {
		// With no rows or no row height, nothing is shown.
		if (mItemCount == 0 || mItemHeight == 0) {
			removeAllRows();
			return;
		}
		// Before the first layout there is no height to place rows in; mRowViews keeps whatever
		// getSelectedView has made.
		if (getHeight() == 0) {
			return;
		}
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int clipTop = getPaddingTop();
		int clipBottom = getHeight() - getPaddingBottom();
		// Top of the row with virtual index 0: it sits centred at offset 0, and each pixel of
		// offset moves every row up by one.
		int firstTop = getCenterY() - mItemHeight / 2 - mScrollOffset;

		// Indexes of the rows touching the content area. With height 200, no padding, 40px rows
		// and offset 50: centre 100, firstTop 30, first floorDiv(-30, 40) = -1, last floorDiv(169,
		// 40) = 4, so rows -1 to 4.
		int first = floorDiv(clipTop - firstTop, mItemHeight);
		int last = floorDiv(clipBottom - 1 - firstTop, mItemHeight);
		if (!mScrollCycle) {
			first = Math.max(first, 0);
			last = Math.min(last, mItemCount - 1);
		}

		// Keeps the view of every index still in range; new indexes get a fresh view from the
		// adapter.
		SparseArray<View> rows = new SparseArray<View>();
		for (int index = first; index <= last; index++) {
			View row = mRowViews.get(index);
			if (row == null) {
				row = makeRow(index);
			}
			rows.put(index, row);
		}

		// Takes every row off and puts the visible ones back in order, so child order and tags
		// follow the rows from top to bottom.
		View[] attached = new View[getChildCount()];
		for (int i = 0; i < attached.length; i++) {
			attached[i] = getChildAt(i);
		}
		// Detaching keeps the rows that stay intact; only rows that left the range are fully
		// removed below.
		detachAllViewsFromParent();
		for (View old : attached) {
			if (rows.indexOfValue(old) < 0) {
				// Removed without a disappear animation.
				removeDetachedView(old, false);
			}
		}
		// Rows that left are forgotten here, so they are made anew when they come back.
		mRowViews = rows;

		int widthSpec = MeasureSpec.makeMeasureSpec(right - left, MeasureSpec.EXACTLY);
		int heightSpec = MeasureSpec.makeMeasureSpec(mItemHeight, MeasureSpec.EXACTLY);
		int childIndex = 0;
		for (int index = first; index <= last; index++) {
			View row = rows.get(index);
			ViewGroup.LayoutParams lp = row.getLayoutParams();
			// A row without layout params gets the full width and the row height.
			if (lp == null) {
				lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight);
			}
			// Former children are attached again; new ones, including one made by getSelectedView,
			// are added inside layout without requesting another.
			if (contains(attached, row)) {
				attachViewToParent(row, childIndex, lp);
			} else {
				addViewInLayout(row, childIndex, lp, true);
			}
			row.setTag(Integer.valueOf(childIndex));
			row.measure(widthSpec, heightSpec);
			// The top follows from the index: firstTop 30 and index 2 give 110.
			int top = firstTop + index * mItemHeight;
			row.layout(left, top, right, top + mItemHeight);
			childIndex++;
		}

		// The selection always follows the middle row: with 10 rows, centre index -1 selects
		// position 9.
		int position = positionForIndex(getCenterIndex());
		mSelectedPosition = position;
	}

	private static boolean contains(View[] views, View view) {
		for (View v : views) {
			if (v == view) {
				return true;
			}
		}
		return false;
	}

	private View makeRow(int index) {
		// Always a new view, since no convertView is passed, for the position found by wrapping
		// the virtual index.
		return mAdapter.getView(positionForIndex(index), null, this);
	}

	private void removeAllRows() {
		// Removes the children inside layout, so it can run from layoutRows without requesting
		// another layout.
		removeAllViewsInLayout();
		mRowViews.clear();
	}

	private void ensureItemHeight() {
		// Uses the current width, which is 0 before the first layout.
		ensureItemHeight(getWidth() - getPaddingLeft() - getPaddingRight());
	}

	/**
	 * Takes the row height from the first row: the height its layout fixes, or else its measured
	 * height, at least MIN_ROW_HEIGHT_DIP. A wheel already turned keeps its row in the middle.
	 */
	private void ensureItemHeight(int rowWidth) {
		// Computed once per adapter; setAdapter resets it to 0.
		if (mItemHeight > 0 || mItemCount == 0) {
			return;
		}
		// A separate view of position 0, used only for measuring.
		View row = mAdapter.getView(0, null, this);
		ViewGroup.LayoutParams lp = row.getLayoutParams();
		int height;
		// A height fixed in the row's params wins, even when it is below MIN_ROW_HEIGHT_DIP.
		if (lp != null && lp.height > 0) {
			height = lp.height;
		} else {
			int widthSpec = rowWidth > 0 ? MeasureSpec.makeMeasureSpec(rowWidth, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			row.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// A 30px row on a screen of density 2.0 becomes 80px.
			height = Math.max(row.getMeasuredHeight(), dip(MIN_ROW_HEIGHT_DIP));
		}
		mItemHeight = height;
		// Position 3 with 40px rows gives an offset of 120; at position 0 the offset is already
		// right.
		if (mSelectedPosition > 0) {
			mScrollOffset = mSelectedPosition * mItemHeight;
		}
	}

	private int dip(int dip) {
		// Rounded to the nearest pixel: 40 dip at density 1.5 gives (int) 60.5 = 60.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}

	private static int floorDiv(int x, int y) {
		int q = x / y;
		// Division truncates toward zero, so when there is a remainder and the signs differ, one
		// is taken off to round down: -5 / 40 is 0, which becomes -1.
		if ((x % y != 0) && ((x ^ y) < 0)) {
			q--;
		}
		return q;
	}
}
