/*
 * Splits each gesture into a tap, left to ToggleButton, or a horizontal swipe handled here. DOWN
 * records the start X. A MOVE past the touch slop marks a swipe and keeps later moves from both
 * super and the parent. UP compares end X with start X to pick on or off. mDownX and mSwiping hold
 * that state between events and are reset on DOWN and on CANCEL.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

/**
 * On/off button that can also be swiped: right to turn it on, left to turn it off. A tap toggles it
 * and reaches the click listener as usual. A swipe that changes the state does not count as a
 * click: it tells OnSwitchChangedListener, with the state the swipe leaves, and then flips.
 */
public class Switch extends ToggleButton {

    public interface OnSwitchChangedListener {
        /**
         * isChecked is the state before the swipe; the button shows !isChecked after this call.
         */
        void onSwitchChanged(CompoundButton buttonView, boolean isChecked);
    }

    private OnSwitchChangedListener mOnSwitchChangedListener;

    /**
     * Pixels a finger must move along X before a drag counts as a swipe, scaled for screen
     * density.
     */
    private int mTouchSlop;

    private float mDownX;

    private boolean mSwiping;

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyleToggle);
    }

    public Switch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwitchChangedListener(OnSwitchChangedListener listener) {
        mOnSwitchChangedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mDownX = event.getX();
            mSwiping = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // Only horizontal travel counts, so a mostly vertical drag stays a normal press.
            if (!mSwiping && Math.abs(event.getX() - mDownX) > mTouchSlop) {
                mSwiping = true;
                // Keeps a parent list or pager from taking over the swipe.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
            if (mSwiping) {
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
            if (mSwiping) {
                mSwiping = false;
                // Ends the press without a click.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                // Passing the real UP instead would let super perform a click and toggle the
                // button a second time.
                super.onTouchEvent(cancel);
                cancel.recycle();
                // Example: down at 40 and up at 120 gives toOn true; a swipe that comes back
                // behind its start reads as leftward.
                boolean toOn = event.getX() > mDownX;
                boolean checked = isChecked();
                if (toOn != checked) {
                    if (mOnSwitchChangedListener != null) {
                        // Runs before setChecked, so isChecked() inside the listener still returns
                        // the old state; a swipe toward the state already shown changes nothing
                        // but is still consumed.
                        mOnSwitchChangedListener.onSwitchChanged(this, checked);
                    }
                    setChecked(!checked);
                }
                return true;
            }
            break;
        case MotionEvent.ACTION_CANCEL:
            mSwiping = false;
            break;
        default:
            break;
        }
        return super.onTouchEvent(event);
    }
}
