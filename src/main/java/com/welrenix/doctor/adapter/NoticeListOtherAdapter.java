/*
 * Shows a flat list of InfoList titles, each with a marker whose visibility comes from
 * NoticeRecord.getItemIsRead for the item's InfoListId. A non-null list passed to the constructor
 * is held as given rather than rebuilt, so addDataOnly and clearData act on that same list object.
 * getRealData returns the same list that backs the rows, since this adapter adds no header rows.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.database.NoticeRecord;
import com.welrenix.doctor.entity.InfoList;

import java.util.ArrayList;
import java.util.List;

public class NoticeListOtherAdapter extends BaseAdapter2<InfoList>
{
	private ArrayList<InfoList> mInfoListList;
	private Context mContext;
	private int mImageId;
	private NoticeRecord mRecord;

	public NoticeListOtherAdapter(Context context, ArrayList<InfoList> newsList, int imageId)
	{
		mRecord = new NoticeRecord(context);
		if (newsList == null)
		{
			mInfoListList = new ArrayList<InfoList>();
		}
		else
		{
			mInfoListList = newsList;
		}
		mImageId=imageId;
		mContext = context;
	}

	@Override
	public void addDataOnly(List<InfoList> data) {
		if(data!=null&&!data.isEmpty()){
			// Appends to the held list object and does not call notifyDataSetChanged; the caller
			// refreshes.
			mInfoListList.addAll(data);
		}
	}

	@Override
	public void clearData() {
		if(mInfoListList!=null){
			mInfoListList.clear();
		}
	}

	public ArrayList<InfoList> getData()
	{
		return mInfoListList;
	}

	@Override
	public ArrayList<InfoList> getRealData() {
		return getData();
	}

	@Override
	public int getCount()
	{
		return mInfoListList.size();
	}

	@Override
	public InfoList getItem(int position)
	{
		return mInfoListList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_list_other, parent, false);
            viewHolder = new ViewHolder(convertView);
            
            // Title and marker are looked up directly from the inflated row and cached on the
            // holder, so reused rows skip the lookup.
            viewHolder.mTvTitle = (TextView)convertView.findViewById(R.id.tv_title);
            viewHolder.mTvUnread = convertView.findViewById(R.id.tv_unread);
            
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		InfoList InfoList = mInfoListList.get(position);
		// Shows the marker when getItemIsRead is true for this id and hides it otherwise, keeping
		// its space. Both branches set it because a recycled row may carry the previous item's
		// state.
		if(mRecord.getItemIsRead(InfoList.InfoListId)){
			viewHolder.mTvUnread.setVisibility(View.VISIBLE);
		} else {
			viewHolder.mTvUnread.setVisibility(View.INVISIBLE);
		}
		viewHolder.mTvTitle.setText(InfoList.Title);
		
		return convertView;
	}

	static class ViewHolder
	{
		public ViewHolder(View view) {
			ButterKnife.inject(view);
		}
		@InjectView(R.id.tv_title)
		TextView mTvTitle;
		@InjectView(R.id.tv_unread)
		View mTvUnread;
		@InjectView(R.id.layout_notice)
		RelativeLayout mLayoutNotice;
	}
}
