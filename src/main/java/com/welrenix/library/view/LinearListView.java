/*
 * Mirrors a ListAdapter as plain child views of a LinearLayout. setAdapter moves the observer from
 * the old adapter to the new one and fills the rows at once. After that, every onChanged or
 * onInvalidated from the adapter rebuilds all rows through fillRows.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * LinearLayout that shows every row of an adapter, one after another, for short lists inside a
 * scrolling page. The rows are made again whenever the adapter's data changes.
 */
public class LinearListView extends LinearLayout {

	private ListAdapter mAdapter;

	/**
	 * Registered with at most one adapter at a time, so changes in an adapter that was replaced no
	 * longer touch this view.
	 */
	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillRows();
		}

		@Override
		public void onInvalidated() {
			fillRows();
		}
	};

	public LinearListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Draws the drawable resId between the rows.
	 */
	public void setDiverRes(int resId) {
		Drawable divider = getResources().getDrawable(resId);
		setDividerDrawable(divider);
		// SHOW_DIVIDER_MIDDLE draws the divider only between rows, not before the first row or
		// after the last.
		setShowDividers(SHOW_DIVIDER_MIDDLE);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		fillRows();
	}

	private void fillRows() {
		// Every row is made again with a null convertView, so views are never reused, and the cost
		// grows with the adapter's count.
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View row = mAdapter.getView(i, null, this);
			addView(row);
		}
	}
}
