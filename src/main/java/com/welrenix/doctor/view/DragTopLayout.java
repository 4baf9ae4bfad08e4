/*
 * Lets the user drag the second child up and down over the first, between top 0 and mDragRange,
 * using a ViewDragHelper created in the constructor. onFinishInflate takes child 0 as the bottom
 * view and child 1 as the drag view, so the layout needs two children before any touch or slide
 * call. Touch events go to the helper, whose callback clamps positions, settles a released view
 * toward the nearer end, shifts the bottom view in step with the drag and reports each move to
 * OnDragChangeListener. computeScroll drives settling animations and fires a one-shot
 * Smool2TopListener once the drag view rests at top 0.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;

public class DragTopLayout extends FrameLayout {

    OnDragChangeListener mOnDragChangeListener;
    /**
     * 底部视图
     */
    private View mBottomView;
    private View mDragView;
    private final ViewDragHelper mDragHelper;
    /**
     * Largest top the drag view may reach, and the target of smollthSlid2Bottom. It starts at 400
     * px until locationTopView recomputes it.
     */
    int mDragRange = 400;
    /**
     * Starting vertical offset of the bottom view, set by locationBottomView. While it stays 0,
     * drags never move the bottom view.
     */
    int mDefaultBottomViewTop = 0;
    /**
     * One-shot callback. computeScroll clears it after calling it once.
     */
    Smool2TopListener mSmool2TopListener;
    public DragTopLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Sensitivity 1.0 keeps the helper's normal touch slop.
        mDragHelper = ViewDragHelper.create(this, 1.f, new DragHelperCallback());
    }

    public DragTopLayout(Context context) {
        this(context, null);
    }

    public DragTopLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBottomView = getChildAt(0);
        mDragView = getChildAt(1);
    }

    /**
     * Moves the view by translation only. getTop(), which isTop and the drag callback read, does
     * not change.
     */
    private void locationView(View view, int top) {
        // Above API 14 the framework setter is used; older devices go through the nineoldandroids
        // helper.
        if (Build.VERSION.SDK_INT > 14) {
            view.setTranslationY(top);
        } else {
            ViewHelper.setTranslationY(view, top);
        }
    }
    /**
     * The range becomes the bottom view's height minus this offset. For example, a height of 1200
     * and a top of 300 give a range of 900. Call it after layout so that getHeight() is the real
     * size.
     */
    public void locationTopView(int top) {
        locationView(mDragView, top);
        mDragRange = mBottomView.getHeight() - top;
    }
    /**
     * The offset is stored so that calcNewBottomViewTop can scale the bottom view from it during
     * drags.
     */
    public void locationBottomView(int top) {
        mDefaultBottomViewTop = top;
        locationView(mBottomView, top);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isIntercept = mDragHelper.shouldInterceptTouchEvent(ev);
        return isIntercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the release.
        mDragHelper.processTouchEvent(ev);
        return true;
    }

    /**
     * Runs each frame after an invalidation. While the helper is still settling it asks for
     * another frame. Once settling ends with the drag view at top 0, it calls the pending listener
     * and drops it, so the listener fires only once.
     */
    @Override
    public void computeScroll() {
        if (mDragHelper != null && mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        } else if(isTop() && mSmool2TopListener != null) {
            mSmool2TopListener.smool2Top();
            mSmool2TopListener = null;
        }
    }
    public void smollthSlid2Top()
    {
        // smoothSlideViewTo returns true only when motion is needed. Only then is a frame posted
        // to start computeScroll.
        if(mDragHelper.smoothSlideViewTo(mDragView, 0,
                0))
        {
            ViewCompat.postInvalidateOnAnimation(DragTopLayout.this);
        }
    }
    public void smollthSlid2Top(Smool2TopListener smool2TopListener)
    {
        // The listener is stored before sliding so that computeScroll can call it when the slide
        // ends.
        mSmool2TopListener = smool2TopListener;
        if(mDragHelper.smoothSlideViewTo(mDragView, 0,
                0))
        {
            ViewCompat.postInvalidateOnAnimation(DragTopLayout.this);
        }
    }
    public void smollthSlid2Bottom()
    {
        if(mDragHelper.smoothSlideViewTo(mDragView, 0,
                mDragRange))
        {
            ViewCompat.postInvalidateOnAnimation(DragTopLayout.this);
        }
    }
    /**
     * Compares the layout top, not any translation set by locationTopView.
     */
    public boolean isTop() {
        return mDragView.getTop() == 0;
    }
    
    public void setOnDragChangeListener(OnDragChangeListener onDragChangeListener) {
        mOnDragChangeListener = onDragChangeListener;
    }
    /**
     * dragPosChanged gets the range and the new top on every move. After it, drag2Top fires at top
     * 0, and drag2Bottom fires at any other position, not only at the far end.
     */
    public interface OnDragChangeListener {
        void dragPosChanged(int range, int top);
        void drag2Top();
        void drag2Bottom();
    }
    public interface Smool2TopListener {
        void smool2Top();
    }

    private class DragHelperCallback extends ViewDragHelper.Callback {

        int mState;
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the drag view can be captured, so a touch never moves the bottom view directly.
            return child == mDragView;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            mState  = state;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // Release rule, with a range of 400: a top of 250 is at least 200, so the view slides
            // to the bottom; a top of 150 settles back at 0; a top of 400 is already at the
            // bottom, so nothing happens.
            int dragTop = mDragView.getTop();
            if(dragTop < mDragRange)
            {
                if(dragTop >= mDragRange * 0.5)
                {
                    smollthSlid2Bottom();
                }
                else
                {
                    // settleCapturedViewAt works only inside onViewReleased. It keeps the current
                    // left. The invalidate starts computeScroll frames.
                    mDragHelper.settleCapturedViewAt(releasedChild.getLeft(), 0);
                    invalidate();
                }
            }
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            // A non-zero vertical range lets the helper capture vertical drags and size settle
            // durations.
            return mDragRange;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Keeps the top within 0 to mDragRange inclusive.
            if(top < 0)
                top = 0;
            else if(top >= mDragRange)
                top = mDragRange;
            return top;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Skipped when no bottom offset is set or the move is purely horizontal.
            if(mDefaultBottomViewTop != 0 && dy != 0)
            {
                int newBottomViewTop = calcNewBottomViewTop(dy);
                locationView(mBottomView, newBottomViewTop);
            }
            if(mOnDragChangeListener != null) {
                mOnDragChangeListener.dragPosChanged(mDragRange, top);
                if(isTop())
                {
                    mOnDragChangeListener.drag2Top();
                }
                else
                {
                    mOnDragChangeListener.drag2Bottom();
                }
            }
        }

        /**
         * 计算btm新的top
         */
        private int calcNewBottomViewTop(int dy) {
            // Moves the bottom view from its default offset toward 0 as the drag view moves down.
            // For example, a default of -200, a range of 400 and a drag top of 100 give a rate of
            // 0.25, a value of 50 and a new top of -150. At a drag top of 400 the bottom view
            // reaches 0.
            int dragTop = mDragView.getTop();
            float rate = dragTop / Float.parseFloat(""+mDragRange);
            int value = Math.abs((int)(mDefaultBottomViewTop * rate));
            int newBottomViewTop;
            if(mDefaultBottomViewTop < 0)
                newBottomViewTop = mDefaultBottomViewTop + value;
            else
                newBottomViewTop = mDefaultBottomViewTop - value;
            // An upward move (dy < 0) never places the bottom view above its default offset. A
            // downward move never places it below 0.
            if(dy < 0)
            {
                if(newBottomViewTop < mDefaultBottomViewTop)
                    newBottomViewTop = mDefaultBottomViewTop;
            }
            else {
                if(newBottomViewTop > 0)
                    newBottomViewTop = 0;
            }
            return newBottomViewTop;
        }
    }
}
