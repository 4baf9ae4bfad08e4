/*
 * Stacks a pull-to-refresh list and a LoadStatusView in one layout and switches between them. The
 * empty and fail states show the status view and make the list invisible. showDataStatus does the
 * reverse and hides the status view. showLoadingStatus changes only the status view. Most list
 * settings go straight to the inner ListView, which is fetched once from getRefreshableView.
 * Tapping the status view while it is not loading switches it to loading and calls the retry
 * listener. onRefreshComplete and refreshStatus choose between the empty and data states from the
 * adapter count.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welrenix.library.R;

public class RefreshListView extends RelativeLayout implements AbsListView.OnScrollListener{
	
	private PullToRefreshListView mListView;
	
	private LoadStatusView mLoadStatusView;
	
	// Use actual ListView all time.
	private ListView mActualListView;
	/**
	 * Kept so that the count checks in onRefreshComplete and refreshStatus can read it; it is null
	 * until setAdapter is called.
	 */
	ListAdapter mAdapter;
	
	/**
	 * Read from the XML attributes in the constructor and applied to the inner list in initViews.
	 */
	int mDiverHeight;
	Drawable mDiver;
	int listSelector;
	
	/**
	 * Scroll direction from the last scroll-state change; true when the first visible position
	 * grew.
	 */
	private boolean mIsScrollingUp;
    private boolean mIsLoading;
    /**
     * First visible position seen at the previous scroll-state change; starts at 0.
     */
    private int mLastFirstVisibleItem;
    
    private OnLoadRetryListener mOnLoadRetryListener;
	
	public RefreshListView(Context context) {
		this(context, null);
	}
	
	public RefreshListView(Context context, AttributeSet attrs){
		super(context, attrs);
		// The divider attributes are read before the layout is inflated because initViews uses
		// mDiver and mDiverHeight.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RefreshListView);
		mDiverHeight = a.getDimensionPixelSize(R.styleable.RefreshListView_android_dividerHeight, 0);
		mDiver = a.getDrawable(R.styleable.RefreshListView_android_divider);
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.view_refreshlistview, this, true);
		initViews();
	}
	
	/**
	 * 列表项选择时的底色
	 * @param resid
	 */
	public void setSelector(int resid){
		mListView.getRefreshableView().setSelector(resid);
	}
	
	public void setSelector(Drawable slt){
		mListView.getRefreshableView().setSelector(slt);
	}
	
	private void initViews(){
		mListView = (PullToRefreshListView) findViewById(R.id.view_listview);
		mListView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		mLoadStatusView = (LoadStatusView) findViewById(R.id.view_loadstatus);
		mLoadStatusView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Showing the loading view before calling back means any further tap during the
				// retry fails the isLoading check, so the retry is not fired twice.
				if (mOnLoadRetryListener != null && !mLoadStatusView.isLoading()) {
					showLoadingStatus();
					mOnLoadRetryListener.onLoadRetry();
				}
			}
		});
		
		// Cached once; every method that delegates to the plain ListView uses this reference.
		mActualListView = mListView.getRefreshableView();
		
		if(listSelector > 0) {
			mListView.getRefreshableView().setSelector(listSelector);
		}
		if(mDiver != null){
			mListView.getRefreshableView().setDivider(mDiver);
		}
		mListView.setOnScrollListener(this);
		
		// ListView.setDivider resets the divider height to the drawable's intrinsic height, so the
		// height from the attributes must be applied after the divider. With no attribute it is 0.
		mListView.getRefreshableView().setDividerHeight(mDiverHeight);
	}

	public void setAdapter(ListAdapter adapter){
		mAdapter = adapter;
		mListView.setAdapter(adapter);
		// Setting an adapter always switches to the data state and ends any refresh, whatever the
		// item count.
		showDataStatus();
		
		// Disable over-scroll
		mActualListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	public void showLoadingStatus(){
		mLoadStatusView.showLoadingStatus();
	}

    /**
     * The one-argument overload first sets the text with no image and shows the empty state. The
     * second call then sets the text again with the top image.
     */
    public void showEmptyStatus(int emptyTextRes, int emptyImgRes){
        showEmptyStatus(emptyTextRes);
        mLoadStatusView.setEmptyResource(emptyTextRes, emptyImgRes);
    }
	
	public void showEmptyStatus(int emptyTextRes){
		mLoadStatusView.setEmptyResource(emptyTextRes);
		showEmptyStatus();
	}
	
	/**
	 * This also ends any pending refresh, as showDataStatus does.
	 */
	public void showEmptyStatus(){
		mLoadStatusView.showEmptyStatus();
		// INVISIBLE rather than GONE keeps the list's space in the layout.
		mListView.setVisibility(INVISIBLE);
		mListView.onRefreshComplete();
	}
	
	public boolean getIsScrollingUp() {
		return mIsScrollingUp;
	}
	
	public void showDataStatus(){
		mListView.setVisibility(VISIBLE);
		// Switching the status view to empty before hiding it sets the loading view to GONE.
		// isLoading then returns false, so a later tap on the status view can trigger a retry.
		// This call also inflates the empty stub.
		mLoadStatusView.showEmptyStatus();
		mLoadStatusView.setVisibility(GONE);
		mListView.onRefreshComplete();
	}
	
	public boolean isLoading() {
	    return mLoadStatusView.isLoading();
	}

	public void setDivider(Drawable divider){
		mActualListView.setDivider(divider);
	}

	public void setDividerHeight(int height){
		mActualListView.setDividerHeight(height);
	}

	@Override
	public void setVerticalScrollBarEnabled(boolean status){
		mActualListView.setVerticalScrollBarEnabled(status);
	}


	public Object getItemAtPosition(int position){
		return mActualListView.getItemAtPosition(position);
	}
	
	public void showFailStatus(){
		mLoadStatusView.showFailStatus();
		// Unlike showEmptyStatus, this does not end a pending refresh.
		mListView.setVisibility(INVISIBLE);
	}
	
	public void setMode(PullToRefreshBase.Mode mode){
		mListView.setMode(mode);
	}
	
	public void setChoiceMode(int choiceMode) {
		mActualListView.setChoiceMode(choiceMode);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener){
		mListView.setOnItemClickListener(onItemClickListener);
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener<ListView> onRefreshListener){
		mListView.setOnRefreshListener(onRefreshListener);
	}

	public void setOnRefreshListener(PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener){
		mListView.setOnRefreshListener(onRefreshListener);
	}

	public void setOnLastItemVisibleListener(PullToRefreshBase.OnLastItemVisibleListener onItemClickListener){
		mListView.setOnLastItemVisibleListener(onItemClickListener);
	}

	/**
	 * If the adapter has 0 items, the empty state is shown. If there is no adapter, or it has
	 * items, the data state is shown.
	 */
	public void onRefreshComplete(){
		mListView.onRefreshComplete();
		if(mAdapter != null && mAdapter.getCount() == 0) {
			showEmptyStatus();
		} else {
			showDataStatus();
		}
	}

	public void addFooterView(View v){
		mActualListView.addFooterView(v);
	}

	public void addHeaderView(View v){
		// This form adds a header that cannot be selected and carries no data.
		mActualListView.addHeaderView(v, null, false);
	}
	
	public void addHeaderView(View v, Object data, boolean isSelectable){
		mActualListView.addHeaderView(v, data, isSelectable);
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener){
		mActualListView.setOnItemLongClickListener(listener);
	}

	public void refreshStatus(){
		// Unlike onRefreshComplete, this does not check for a null adapter, so setAdapter must be
		// called first.
		if(mAdapter.getCount() == 0){
			showEmptyStatus();
		}else{
			showDataStatus();
		}
	}

	public void setSelection(int pos){
		mActualListView.setSelection(pos);
	}
    
    /**
     * Left empty; the direction is updated only when the scroll state changes.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only the inner list is tracked. For example, first positions 3 then 5 set true; 5 again
        // leaves it true; then 2 sets false.
        if (view.getId() == mActualListView.getId()) {
            final int currentFirstVisibleItem = mActualListView.getFirstVisiblePosition();

            if (currentFirstVisibleItem > mLastFirstVisibleItem) {
                mIsScrollingUp = true;
            } else if (currentFirstVisibleItem < mLastFirstVisibleItem) {
                mIsScrollingUp = false;
            }

            mLastFirstVisibleItem = currentFirstVisibleItem;
        }
    }
    
    /**
     * 模仿Item的点击事件
     * @param view
     * @param position
     * @param id
     */
    public void performItemClick (View view, int position, long id) {
    	mActualListView.performItemClick(view, position, id);
    }
    
    public void setTranscriptMode (int mode) {
    	mActualListView.setTranscriptMode(mode);
    }
    
    public void setEmptyResource(int stringId, int imgId) {
        mLoadStatusView.setEmptyResource(stringId, imgId);
    }
    
    public void setEmptyResource(int stringId, int topImgRes, int bottomImgRes) {
        mLoadStatusView.setEmptyResource(stringId, topImgRes, bottomImgRes);
    }
    
    public int getHeaderViewsCount(){
    	return mActualListView.getHeaderViewsCount();
    }
    
    public ListView getActualListView() {
        return mActualListView;
    }
    
    public interface OnLoadRetryListener {
        public void onLoadRetry();
    }
    
    /**
     * Without a listener, taps on the status view do nothing.
     */
    public void setOnLoadRetryListener(OnLoadRetryListener onLoadRetryListener) {
        mOnLoadRetryListener = onLoadRetryListener;
    }
}
