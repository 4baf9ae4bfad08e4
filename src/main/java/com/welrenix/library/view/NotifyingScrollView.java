/*
 * ScrollView that forwards each onScrollChanged to one optional listener, after the ScrollView has
 * done its own handling.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports every scroll change to a listener.
 */
public class NotifyingScrollView extends ScrollView {

	public interface OnScrollChangedListener {
		/**
		 * l and t are the new horizontal and vertical scroll offsets, oldl and oldt the previous
		 * ones.
		 */
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedListener mOnScrollChangedListener;

	public NotifyingScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollChangedListener != null) {
			mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void setOnScrollChangedListener(OnScrollChangedListener listener) {
		mOnScrollChangedListener = listener;
	}
}
