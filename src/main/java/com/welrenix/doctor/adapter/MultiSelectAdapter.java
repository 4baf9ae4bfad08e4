/*
 * Backs an expandable list whose groups and children are strings, with a checkbox on each child
 * row. Selection is kept in mIsSelected, a list with one SparseBooleanArray per group at the same
 * index as mGroupData, keyed by child position. The constructor and setListViewData build one
 * empty array per group. getChildView pads that list if groups outnumber arrays, then reads it to
 * set each checkbox. setItemCheckBoxStatus writes a click back into it, and callers can read the
 * live list through getSelectedItem or swap it through updateSelected.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectAdapter extends BaseExpandableListAdapter {
	private LayoutInflater mInflater;
	private List<String> mGroupData = new ArrayList<String>();
	private List<List<String>> mChildData = new ArrayList<List<String>>();
	/**
	 * One array per group, indexed like mGroupData; a child position with no entry reads as false.
	 */
	private List<SparseBooleanArray> mIsSelected;
	private int mIconId = 0;

	public MultiSelectAdapter(LayoutInflater inflater, Context context,
			List<String> listdata, List<List<String>> itemdata) {
		mInflater = inflater;
		mIsSelected = new ArrayList<SparseBooleanArray>();

		mGroupData = listdata;
		mChildData = itemdata;

		initSelectedMap();
	}

	/**
	 * Appends one empty array per group rather than replacing the list, so a second call leaves
	 * extra arrays after the existing ones.
	 */
	public void initSelectedMap() {
		for (int i = 0; i < mGroupData.size(); i++) {
			SparseBooleanArray mChildCheck = new SparseBooleanArray();
			mIsSelected.add(mChildCheck);
		}
	}
	
	/**
	 * Hands out the adapter's own list, so changes the caller makes to it show up in the next
	 * getChildView.
	 */
	public List<SparseBooleanArray> getSelectedItem(){
		return mIsSelected;
	}
	
	/**
	 * A child that was never toggled reads false, because SparseBooleanArray.get returns false for
	 * a missing key.
	 */
	public boolean getChildStatus(int groupindex, int childindex) {
		return mIsSelected.get(groupindex).get(childindex);
	}
	
	/**
	 * Drops every stored selection and starts one empty array per new group, but does not call
	 * notifyDataSetChanged; the caller has to refresh the list.
	 */
	public void setListViewData(List<String> listdata, List<List<String>> itemdata){
		mGroupData=listdata;
		mChildData=itemdata;
		
		mIsSelected.clear();
		for (int i = 0; i < mGroupData.size(); i++) {
			SparseBooleanArray mChildCheck = new SparseBooleanArray();
			mIsSelected.add(mChildCheck);
		}
	}
	
	public void setGroupIcon(int resid){
		mIconId=resid;
	}

	/**
	 * v must be a child row from getChildView: its ViewTag is the only kind with mCheckBox set,
	 * since group rows leave it null. The checkbox is toggled first and its new state is stored,
	 * so the view and the map stay equal.
	 */
	public void setItemCheckBoxStatus(View v, int groupIndex, int childIndex) {
		ViewTag holder = (ViewTag) v.getTag();
		holder.mCheckBox.toggle();
		mIsSelected.get(groupIndex).put(childIndex,
				holder.mCheckBox.isChecked());
	}
	
	/**
	 * Replaces the list reference outright; if it holds fewer arrays than there are groups,
	 * getChildView pads it before reading.
	 */
	public void updateSelected(List<SparseBooleanArray> newselectmap){
		mIsSelected = newselectmap;
		notifyDataSetChanged();
	}

	/**
	 * Only positions 0 to size-1 of each group are written. The Boolean is unboxed, so null
	 * throws. No notify is sent, so visible rows keep their old checkboxes until the caller
	 * refreshes.
	 */
	public void setAllCheckBoxStatus(Boolean mFlag) {
		for (int i = 0; i < mGroupData.size(); i++) {
			for (int j = 0; j < mChildData.get(i).size(); j++) {
				mIsSelected.get(i).put(j, mFlag);
			}
		}
	}

	@Override
	public int getGroupCount() {
		return mGroupData.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroupData.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A fresh ViewTag is built on every call and replaces the view's tag, so nothing is read
		// back from a recycled view.
		ViewTag mVobj = new ViewTag();

		View v;
		if (convertView != null) {
			v = convertView;
		} else {
			v = mInflater.inflate(R.layout.item_expand_parent, null);
		}

		mVobj.mTextView = (TextView) v.findViewById(R.id.group_name);
		mVobj.mTextView.setText(mGroupData.get(groupPosition));
		mVobj.mIcon = (ImageView) v.findViewById(R.id.icon);
		// An icon id of 0 (the default) means no icon is set on the group name.
		if(mIconId>0){
			mVobj.mTextView.setCompoundDrawablesWithIntrinsicBounds(mIconId, 0, 0, 0);
		}
		v.setTag(mVobj);

		if (isExpanded) {
			mVobj.mIcon.setImageResource(R.drawable.listgroup_bullet_unfold);
		} else {
			mVobj.mIcon.setImageResource(R.drawable.listgroup_bullet_fold);
		}
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mChildData.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewTag mVobj = new ViewTag();

		View v;
		if (convertView != null) {
			v = convertView;
		} else {
			v = mInflater.inflate(R.layout.item_expand_child, null);
		}

		mVobj.mTextView = (TextView) v.findViewById(R.id.name);
		mVobj.mCheckBox = (CheckBox) v.findViewById(R.id.listcb);
		// Pads the selection list when it is shorter than the group list, for example after
		// updateSelected with a shorter list. With 3 groups and 1 array, it adds 2 empty arrays so
		// that the get below cannot go out of range.
		if (mIsSelected.size() < mGroupData.size()) {
			for (int j = mIsSelected.size(); j < mGroupData.size(); j++) {
				SparseBooleanArray mChildCheck = new SparseBooleanArray();
				mIsSelected.add(mChildCheck);
			}
		}
		// Reading from the map on every bind keeps a recycled checkbox from showing another row's
		// state.
		mVobj.mCheckBox.setChecked(mIsSelected.get(groupPosition).get(
				childPosition));
		mVobj.mTextView.setText(mChildData.get(groupPosition).get(childPosition));
		v.setTag(mVobj);
		return v;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return mChildData.get(groupPosition).size();
	}

	public class ViewTag {
		public TextView mTextView;
		public CheckBox mCheckBox;
		public ImageView mIcon;
	}
}
