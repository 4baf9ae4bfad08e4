/*
 * Compares each new height with the tallest height seen at the current width, and reports the
 * keyboard state to the listener only when that state flips.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout that tells when the soft keyboard opens or closes. It relies on the window being
 * resized for the keyboard (adjustResize): a height clearly below the tallest one seen means the
 * keyboard is up.
 */
public class ResizeLayout extends LinearLayout {

	public interface OnSoftKeyboardListener {
		void onSoftKeyborad(boolean isShow);
	}

	private OnSoftKeyboardListener mListener;

	private int mMaxHeight;

	private boolean mKeyboardShown;

	public ResizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A width change is a rotation: start over with the new height.
		if (w != oldw) {
			// The first call has oldw 0, so this also sets the starting height.
			mMaxHeight = h;
		}
		// E.g. with a tallest height of 1920, a height of 1100 is 820 lower, more than 480, so the
		// keyboard counts as shown; a drop of 100 does not.
		if (h > mMaxHeight) {
			mMaxHeight = h;
		}
		// The keyboard takes far more than a quarter of the height; smaller changes are other bars.
		boolean shown = mMaxHeight - h > mMaxHeight / 4;
		// The listener hears only changes, so repeated size events while the keyboard stays up
		// call it once.
		if (shown != mKeyboardShown) {
			mKeyboardShown = shown;
			if (mListener != null) {
				mListener.onSoftKeyborad(shown);
			}
		}
	}
}
