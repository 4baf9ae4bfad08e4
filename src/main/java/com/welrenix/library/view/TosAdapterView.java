/*
 * AdapterView base that keeps the selected position itself and reports it through its own
 * listener. Subclasses set mSelectedPosition, then call checkSelectionChanged, either at once or
 * posted to run after layout. markSelectionNotified and forceSelectionNotify change what counts as
 * already reported. notifySelectionIfChanged compares mSelectedPosition with mNotifiedPosition and
 * calls onItemSelected or onNothingSelected, so each distinct selection is reported once unless a
 * report was forced.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * AdapterView with its own selection bookkeeping and selection listener, for views that move the
 * selection themselves (see WheelView). The listener is told about a selection once; a listener
 * set later is not told about the selection that was already there.
 */
public abstract class TosAdapterView<T extends Adapter> extends AdapterView<T> {

	public interface OnItemSelectedListener {
		/**
		 * view is the row now selected, position its adapter position.
		 */
		void onItemSelected(TosAdapterView<?> parent, View view, int position, long id);

		/**
		 * The adapter became empty, so nothing is selected.
		 */
		void onNothingSelected(TosAdapterView<?> parent);
	}

	private OnItemSelectedListener mOnItemSelectedListener;

	/**
	 * Adapter position of the selected row, INVALID_POSITION when the adapter is empty.
	 */
	protected int mSelectedPosition = INVALID_POSITION;

	/**
	 * The selection the listener last heard about.
	 */
	private int mNotifiedPosition = INVALID_POSITION;

	/**
	 * Set when the rows were made anew (new adapter or data), so the listener hears about the
	 * selection again even if its position stayed the same.
	 */
	private boolean mForceNotify;

	/**
	 * One reused Runnable, so posting it again after removeCallbacks replaces the pending report
	 * instead of adding a second one.
	 */
	private Runnable mSelectionNotifier = new Runnable() {
		@Override
		public void run() {
			notifySelectionIfChanged();
		}
	};

	public TosAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mOnItemSelectedListener = listener;
		// Also clears a pending forced report, so a rebuild just before this call is not replayed
		// to the new listener.
		mNotifiedPosition = mSelectedPosition;
		mForceNotify = false;
	}

	@Override
	public int getSelectedItemPosition() {
		return mSelectedPosition;
	}

	@Override
	public long getSelectedItemId() {
		T adapter = getAdapter();
		// Any position outside 0 to count - 1, including INVALID_POSITION, gives INVALID_ROW_ID
		// without asking the adapter.
		if (adapter == null || mSelectedPosition < 0 || mSelectedPosition >= adapter.getCount()) {
			return INVALID_ROW_ID;
		}
		return adapter.getItemId(mSelectedPosition);
	}

	@Override
	public int getCount() {
		T adapter = getAdapter();
		return adapter == null ? 0 : adapter.getCount();
	}

	/**
	 * Counts the current selection as already heard, so a selection made by code is not reported.
	 */
	protected void markSelectionNotified() {
		mNotifiedPosition = mSelectedPosition;
	}

	/**
	 * The rows were made anew: report the selection again after the next layout.
	 */
	protected void forceSelectionNotify() {
		mForceNotify = true;
	}

	/**
	 * Reports the selection now (post false) or once the current layout is done (post true), if it
	 * changed since the listener last heard about it.
	 */
	protected void checkSelectionChanged(boolean post) {
		if (!mForceNotify && mSelectedPosition == mNotifiedPosition) {
			return;
		}
		if (post) {
			// Several posts during one layout pass collapse into one report, made with whatever
			// selection holds when it runs.
			removeCallbacks(mSelectionNotifier);
			post(mSelectionNotifier);
		} else {
			notifySelectionIfChanged();
		}
	}

	private void notifySelectionIfChanged() {
		// Checked again when it runs, because a posted call may find the selection changed back or
		// already reported.
		if (!mForceNotify && mSelectedPosition == mNotifiedPosition) {
			return;
		}
		mForceNotify = false;
		// Updated before the null-listener check, so changes made while no listener is set count
		// as heard.
		mNotifiedPosition = mSelectedPosition;
		if (mOnItemSelectedListener == null) {
			return;
		}
		// A negative position, that is INVALID_POSITION, is reported as nothing selected.
		if (mSelectedPosition >= 0) {
			mOnItemSelectedListener.onItemSelected(this, getSelectedView(), mSelectedPosition, getSelectedItemId());
		} else {
			mOnItemSelectedListener.onNothingSelected(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Drops a pending report, so no listener call arrives for a view that has left the window.
		removeCallbacks(mSelectionNotifier);
	}
}
