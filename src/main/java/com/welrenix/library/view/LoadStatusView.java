/*
 * A RelativeLayout that inflates a fixed layout into itself and switches between three states:
 * loading, empty and fail. The loading view exists from construction. The empty and fail views sit
 * behind ViewStubs and are inflated only the first time they are shown or configured, so their
 * fields stay null until then. Each show method first hides every child view that exists, then
 * reveals one and makes the container itself visible.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.library.R;

public class LoadStatusView extends RelativeLayout {
	
	/**
	 * Found at construction, so it is never null after initViews; its visibility is what isLoading
	 * reports.
	 */
	private View mLodingView;
	
	/**
	 * A ViewStub can be inflated only once, so the result is kept in mLodeEmptyView and every
	 * inflate call is guarded by a null check on that field.
	 */
	private ViewStub mStubLoadEmptyView;
	
	private View mLodeEmptyView;
	
	private ViewStub mStubLoadFailView;
	
	private View mLodeFailView;
	
	public LoadStatusView(Context context){
		this(context, null);
	}
	
	public LoadStatusView(Context context, AttributeSet attrs){
		super(context, attrs);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaches the layout to this view so that initViews can find the children by id;
		// initViews must run after this.
		mInflater.inflate(R.layout.view_loadingstatus, this, true);
		initViews();
	}
	
	private void initViews(){
		mLodingView = findViewById(R.id.view_loding);
		mStubLoadEmptyView = (ViewStub) findViewById(R.id.view_loadempty);
		mStubLoadFailView = (ViewStub) findViewById(R.id.view_loadfail);
	}
	
	public void showLoadingStatus(){
		hideAllView();
		mLodingView.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}
	
	public boolean isLoading() {
	    return mLodingView.getVisibility() == View.VISIBLE;
	}
	
	public void showEmptyStatus(){
		hideAllView();
		if(mLodeEmptyView == null) {
			mLodeEmptyView = mStubLoadEmptyView.inflate();
		}
		mLodeEmptyView.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Views still behind their stubs are null and are skipped.
	 */
	private void hideAllView() {
		if(mLodeEmptyView != null){
			mLodeEmptyView.setVisibility(View.GONE);
		}
		mLodingView.setVisibility(View.GONE);
		if(mLodeFailView != null){
			mLodeFailView.setVisibility(View.GONE);
		}
	}
	
	private void setEmptyViewVisibility(int visibility){
		if(mLodeEmptyView != null || visibility == View.VISIBLE){
			if(mLodeEmptyView == null) {
				mLodeEmptyView = mStubLoadEmptyView.inflate();
			}
			mLodeEmptyView.setVisibility(visibility);
			mLodingView.setVisibility(View.GONE);
			if(mLodeFailView != null){
				mLodeFailView.setVisibility(View.GONE);
			}
		}
	}
	
	public void showFailStatus(){
		hideAllView();
		if(mLodeFailView == null){
			mLodeFailView = mStubLoadFailView.inflate();
		}
		mLodeFailView.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}
	
	/**
	 * Label of the empty view, looked up once after that view is inflated and reused afterwards.
	 */
	TextView mTvEmpty;
	
	public void setEmptyResource(int stringId){
		setEmptyResource(stringId, 0);
	}
	
	public void setEmptyResource(int stringId, int topImgRes){
		setEmptyResource(stringId, topImgRes, 0);
	}
	
	/**
	 * A drawable id of 0 means no drawable, so the shorter overloads set text with no image below
	 * or, for the one-argument form, no image at all.
	 */
	public void setEmptyResource(int stringId, int topImgRes, int bottomImgRes) {
		if (mLodeEmptyView == null) {
			mLodeEmptyView = mStubLoadEmptyView.inflate();
		}
		if (mTvEmpty == null) {
			mTvEmpty = (TextView) mLodeEmptyView.findViewById(R.id.tv_empty_status);
		}
		// A non-positive id clears the text. For example, setEmptyResource(0) leaves a blank label
		// with no image.
		if(stringId > 0) {
			mTvEmpty.setText(stringId);
		} else {
			mTvEmpty.setText("");
		}
		
		mTvEmpty.setCompoundDrawablesWithIntrinsicBounds(0, topImgRes, 0, bottomImgRes);
	}
	
}
