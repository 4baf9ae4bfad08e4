/*
 * RecyclerView that sets a horizontal, non-reversed LinearLayoutManager in its XML constructor, so
 * layouts need only give it an adapter.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that lays its items out in one horizontal row.
 */
public class HoriListView extends RecyclerView {

	public HoriListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
	}
}
