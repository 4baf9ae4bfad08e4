/*
 * Static helpers that measure a view's natural size and screen position, resize or place a view
 * through RelativeLayout params, and set a pull-to-refresh header's last-updated label to the
 * current time.
 */
package com.welrenix.doctor.utils;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.welrenix.doctor.SkinApplication;

public class ViewUtils {

	/**
	 * Measuring with UNSPECIFIED specs on both axes gives the size the view wants with no parent
	 * limit, not its laid-out size.
	 */
	public static int[] getViewSize(View view) {
		int[] viewsize = {View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) };
		view.measure(viewsize[0], viewsize[1]);
		viewsize[0] = view.getMeasuredWidth();
		viewsize[1] = view.getMeasuredHeight();
		return viewsize;
	}

	public static int[] getViewPosition(View view) {
		int location[] = new int[2];
		view.getLocationOnScreen(location);
		return location;
	}

	public static int[] getViewSizeAndPos(View view) {
		int pos[] = getViewPosition(view);
		int size[] = getViewSize(view);
		// The result order is x, y, width, height.
		int[] position = { pos[0], pos[1], size[0], size[1] };
		return position;
	}

	public static void setViewSize(View view, int width, int height) {
		// The cast requires the view's params to be RelativeLayout params.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
		params.height = height;
		params.width = width;
		view.setLayoutParams(params);
	}

	public static void setViewLayout(View view, int x, int y) {
		ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(view.getLayoutParams());
		// Left and top margins place the view at x and y; right and bottom add the existing width
		// and height.
		margin.setMargins(x, y, x + margin.width, y + margin.height);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin);
		view.setLayoutParams(layoutParams);
	}
	
	public static void updateLastLabel(Context context, PullToRefreshBase<?> refreshView) {
		// Formats the current time as an abbreviated date and time.
		final String label = DateUtils.formatDateTime(SkinApplication.getInstance().getApplicationContext(),
				System.currentTimeMillis(),
				DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME);
		refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

	}
}
