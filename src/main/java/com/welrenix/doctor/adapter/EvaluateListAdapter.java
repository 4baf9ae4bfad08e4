/*
 * Shows each Evaluate in a row inflated from item_evaluate_info, which is cast to EvaluateItemView
 * and given the item together with the mType chosen at construction.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.Evaluate;
import com.welrenix.doctor.view.EvaluateItemView;

import java.util.List;

public class EvaluateListAdapter extends BaseAdapter<Evaluate> {

	private EvaluateItemView mTempView;
	private int mType;
	public EvaluateListAdapter(Context context, List<Evaluate> data) {
		super(context, data);
	}
	
	public EvaluateListAdapter(Context context, List<Evaluate> data, int type){
		this(context, data);
		mType = type;
	}

	@Override
	public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_evaluate_info, parent, false);
		}
		// The inflated root must be an EvaluateItemView or this cast fails; the row is also kept
		// in mTempView, which each bind overwrites.
		mTempView = (EvaluateItemView) convertView;
        Evaluate data = getItem(position);
        mTempView.setData(data, mType);
		return convertView;
	}

	public void setType(int mListType) {
		
		
	}
}
