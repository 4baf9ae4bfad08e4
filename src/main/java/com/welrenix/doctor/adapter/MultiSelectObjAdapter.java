/*
 * Shows a list of MultiSelectObject titles, one TextView per row, using a row layout whose root
 * view must itself be a TextView, since the inflated view is cast to one. A null list passed to
 * the constructor or setData is replaced with an empty list, and the optional icon id is drawn to
 * the left of the text.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.MultiSelectObject;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectObjAdapter extends android.widget.BaseAdapter
{
    private List<MultiSelectObject> mDataList;
    private int mResourceId;
    private Context mContext;
    /**
     * Drawable id drawn left of each title; 0 or less means no icon.
     */
    private int mIconId;
    
    public MultiSelectObjAdapter(Context context, List<MultiSelectObject> newsList, int itemResource, int iconId)
    {
        mDataList = newsList;
        if (newsList == null)
        {
            mDataList = new ArrayList<MultiSelectObject>();
        }
        mResourceId = itemResource;
        mContext = context;
        mIconId=iconId;
    }
    
    public MultiSelectObjAdapter(Context context, List<MultiSelectObject> newsList, int iconId)
    {
    	// Uses item_single_select as the default row layout.
    	this(context, newsList, R.layout.item_single_select, iconId);
    }
    
    public void setData(List<MultiSelectObject> newsList)
    {
        mDataList = newsList;
        if (newsList == null)
        {
            mDataList = new ArrayList<MultiSelectObject>();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount()
    {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

	public int getResourceId()
	{
		return mResourceId;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView newsView = null;
		// The icon is applied only when a row is inflated; reused rows already carry it.
		if (convertView == null)
		{
            convertView = LayoutInflater.from(mContext).inflate(mResourceId, null);
            newsView = (TextView) convertView;
            if(mIconId>0){
            	newsView.setCompoundDrawablesWithIntrinsicBounds(mIconId, 0, 0, 0);
            }
            // The row is its own TextView, so it is stored as its own tag for the reuse branch.
            convertView.setTag(newsView);
		}
		else
		{
			newsView = (TextView) convertView.getTag();
		}
		
		MultiSelectObject newsObject = mDataList.get(position);
		newsView.setText(newsObject.title);
		
		return convertView;
	}
}
