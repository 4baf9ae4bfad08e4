/*
 * ViewPager whose touch handling is switched off while mLocked is set, and whose two touch
 * overrides catch IllegalArgumentException from the ViewPager and return false.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that can be locked against swiping (pages then change only through setCurrentItem),
 * and that ignores the "pointerIndex out of range" error ViewPager throws on some multi-touch
 * gestures.
 */
public class ViewPagerFixed extends ViewPager {

	private boolean mLocked;

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		mLocked = locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Returning false leaves the touch to the page's children, so views inside a locked page
		// still get taps.
		if (mLocked) {
			return false;
		}
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Not consuming the touch leaves it to the parent; setCurrentItem still changes pages.
		if (mLocked) {
			return false;
		}
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
}
