/*
 * Switches between its three looks by setting its own visibility and its two children's. Success
 * hides only the container and leaves the children as they were.
 */
package com.welrenix.library.view.reply;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.welrenix.library.R;

/**
 * Send state beside a reply of one's own: a spinner while it is sending, a retry button when it
 * failed, nothing once it was sent. Its children are made here, so the layout only places it.
 */
public class ReplySendStateView extends FrameLayout {

	private ProgressBar mProgressBar;

	private ImageView mBtnRetry;

	public ReplySendStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		addView(mProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

		mBtnRetry = new ImageView(context);
		mBtnRetry.setImageResource(R.drawable.ic_load_failed);
		mBtnRetry.setContentDescription("重新发送");
		// Starts hidden, so a freshly made view looks the same as after setLoadingState.
		mBtnRetry.setVisibility(View.GONE);
		addView(mBtnRetry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setLoadingState() {
		setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		mBtnRetry.setVisibility(View.GONE);
	}

	public void setFailState() {
		setVisibility(View.VISIBLE);
		mProgressBar.setVisibility(View.GONE);
		mBtnRetry.setVisibility(View.VISIBLE);
	}

	public void setSuccessState() {
		// A later setLoadingState or setFailState shows the container again and sets both
		// children.
		setVisibility(View.GONE);
	}

	public void setOnRetryBtnClickListener(View.OnClickListener listener) {
		// Only clicks on the retry image reach the listener, not clicks on the rest of the view.
		mBtnRetry.setOnClickListener(listener);
	}
}
