/*
 * Shows a flat list of MultiSelectObject items as an expandable checkbox list grouped by each
 * item's type, and reports each toggle to the hosting activity through OnSelectedListener. setData
 * converts the flat list into parallel group, child-title and index lists, where mIndex maps each
 * (group, child) pair back to the item's position in mTempList. onChildClick and
 * updateSelectedObject both resolve items through that mapping, and addData appends an item under
 * the "other" group. The host activity must implement OnSelectedListener, and setData must run
 * before addData or any click, because mTempList starts as null.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.MultiSelectAdapter;
import com.welrenix.doctor.common.OnSelectedListener;
import com.welrenix.doctor.entity.MultiSelectObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExpandMultiSelectFragment extends Fragment implements ExpandableListView.OnChildClickListener, View.OnTouchListener{

	private ExpandableListView mListView;
	private MultiSelectAdapter mListViewAdapter = null;
	/**
	 * mStrGroupList, mStrChildList and mIndex are kept parallel: for group g,
	 * mStrChildList.get(g).get(c) is the title of the item at mTempList index
	 * mIndex.get(g).get(c).
	 */
	private List<String> mStrGroupList = new ArrayList<>();
	private List<List<String>> mStrChildList = new ArrayList<>();
	private List<List<Integer>> mIndex = new ArrayList<>();
	/**
	 * Holds the list object given to setData, not a copy, so addData also appends to the caller's
	 * list.
	 */
	private List<MultiSelectObject> mTempList;
	private OnSelectedListener mFragmentCallBack;

	public ExpandMultiSelectFragment() {
	}
	
	public static ExpandMultiSelectFragment newInstance() {
		ExpandMultiSelectFragment fragment = new ExpandMultiSelectFragment();
		return fragment;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View rootView = inflater.inflate(R.layout.activity_expand_multilist, null);
		mListView = (ExpandableListView) rootView.findViewById(R.id.listview1);
		mListView.setGroupIndicator(null);

		mListViewAdapter = new MultiSelectAdapter(getActivity().getLayoutInflater(), getActivity(), 
				mStrGroupList, mStrChildList);
		// Group icon resource comes from the RES_ID argument, defaulting to 0, so an arguments
		// bundle is required.
		mListViewAdapter.setGroupIcon(getArguments().getInt("RES_ID", 0));
		

		mListView.setOnChildClickListener(this);
		mListView.setAdapter(mListViewAdapter);	
	
		return rootView;
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Attaching to an activity that does not implement OnSelectedListener throws, because
        // every click is reported through it.
        if (activity instanceof OnSelectedListener) {
        	mFragmentCallBack = (OnSelectedListener)activity;
        } else
            throw new IllegalStateException("TitlesListFragment所在的Activity必须实现TitlesListFragmentCallBack接口");
    }

    public void setData(List<MultiSelectObject> mtempList) {
		mTempList = mtempList;			//全局变量，控件内用来更新回去
		handleSelectedData(mTempList);
	}
    
    public void addData(MultiSelectObject item) {
    	
    	mTempList.add(item);
    	// The "other" group is created on the first addData and appended after all existing
    	// groups; later additions go into the last group.
    	if(!mStrGroupList.contains(getString(R.string.tip_group_other))) {
    		mStrGroupList.add(getString(R.string.tip_group_other));
    		mStrChildList.add(new ArrayList<String>());
    		mIndex.add(new ArrayList<Integer>());
    	}
    	
    	int group = mStrGroupList.size() - 1;
    	mStrChildList.get(group).add(item.title);
    	// Records where the new item sits in mTempList, which is its last position after the add
    	// above.
    	mIndex.get(group).add(mTempList.size() - 1);
    	int child = mIndex.get(group).size() - 1;
    	mListView.expandGroup(group);
    	// Applies the adapter's checkbox status change to the new child through a view built with
    	// no convertView, since its row may not be on screen yet.
    	mListViewAdapter.setItemCheckBoxStatus( mListViewAdapter.getChildView(group, child, true, null, null), group, child);
    	// Always-scroll transcript mode keeps the list scrolled to the bottom, where the new child
    	// appears.
    	mListView.setTranscriptMode(ExpandableListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    	mListViewAdapter.notifyDataSetChanged();
    }
    
	private void handleSelectedData(List<MultiSelectObject> list) {
		/*
		 * 将输入的数据转换成GroupView和Child相关的数据--不用考虑输入参数的数据顺序
		 * */
		HashMap<String, Integer> groupStrHash = new HashMap<>();
		// A null list is treated as empty, which leaves no groups.
		int listLen = list == null? 0 : list.size();

        // The lists are cleared and refilled in place rather than replaced, so the list objects
        // given to the adapter in onCreateView stay the same.
        mStrGroupList.clear();
        mStrChildList.clear();
        mIndex.clear();
		for(int i=0; i<listLen; i++) {
			MultiSelectObject item = list.get(i);
			
			if(groupStrHash.containsKey(item.type)) {
				int group = groupStrHash.get(item.type);
				if(mStrChildList.get(group) != null) {
					mStrChildList.get(group).add(item.title);
					mIndex.get(group).add(i);
				} else {
					mStrChildList.add(new ArrayList<String>());
					mStrChildList.get(group).add(item.title);
					mIndex.add(new ArrayList<Integer>());
					mIndex.get(group).add(i);
				}
			}
			else {
				// A new type takes the next group number, so groups keep first-appearance order.
				// For example, types A, B, A give group A=0 with indexes 0 and 2, and group B=1
				// with index 1.
				int group = groupStrHash.size();
				groupStrHash.put(item.type, group);
				mStrGroupList.add(item.type);	
				
				mStrChildList.add(new ArrayList<String>());
				mStrChildList.get(group).add(item.title);
				mIndex.add(new ArrayList<Integer>());
				mIndex.get(group).add(i);
			}
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent motionEvent) {
        // Returning false leaves the touch event unconsumed.
        return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView list, View view, int groupPosition, int childPosition,
			long arg4) {
		// The status is changed before getChildStatus is read, so the listener receives the state
		// after the click.
		mListViewAdapter.setItemCheckBoxStatus(view, groupPosition, childPosition);

		MultiSelectObject item = mTempList.get(mIndex.get(groupPosition).get(childPosition));
		mFragmentCallBack.OnItemSelected(item,  mListViewAdapter.getChildStatus(groupPosition, childPosition));
		return false;
	}
	
	/**
	 * Matches a child by both title and id, and changes its checkbox only when its status differs
	 * from isSelected, so repeating a call with the same state changes nothing. The break ends the
	 * search in the current group only.
	 */
	public void updateSelectedObject(MultiSelectObject item, boolean isSelected) {
		/*
		 * mTempList(all item) -> mIndex(indexed in temp) -> (group name, child name) index view
		 */
		for(int groupIndex=0; groupIndex < mStrGroupList.size(); groupIndex++) 
			for(int childIndex=0; childIndex < mStrChildList.get(groupIndex).size(); childIndex++) {	//find child view
				if((mTempList.get(mIndex.get(groupIndex).get(childIndex)).title.equals(item.title))
					&& (mTempList.get(mIndex.get(groupIndex).get(childIndex)).id == item.id)){
					
					if(mListViewAdapter.getChildStatus(groupIndex, childIndex) != isSelected)
						mListViewAdapter.setItemCheckBoxStatus( mListViewAdapter.getChildView(groupIndex, childIndex,
								childIndex == mStrChildList.get(groupIndex).size() - 1, null, null), groupIndex, childIndex);
					mListViewAdapter.notifyDataSetChanged();
					break;
				}		
			}
	}
	
}
