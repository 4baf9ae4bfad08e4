/*
 * Lists evaluations as rows showing nickname, creation date and content, and reuses a ViewHolder
 * kept in each row's tag.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.Evaluate;
import com.welrenix.doctor.utils.DateFormatUtil;

import java.util.List;

public class EvaluateListV2Adapter extends BaseAdapter<Evaluate> {
	
	public EvaluateListV2Adapter(Context context, List<Evaluate> data) {
		super(context, data);
	}

	@Override
	public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_doctor_comments_out, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
        Evaluate da = getItem(position);
		holder.mTvName.setText(da.NickName);
		// CreateTime is turned into a string by concatenation before it is formatted as a date.
		holder.mTvDate.setText(DateFormatUtil.formatTo_yyyy_MM_dd(da.CreateTime+""));
		String con = da.Content;
		// Empty content falls back to the evaluate_level string array. TrustValue 5 shows entry 2,
		// and any other value, such as 4 or 0, shows entry 1, so the array needs at least three
		// entries.
		if(TextUtils.isEmpty(con)){
			String[] level = resources.getStringArray(R.array.evaluate_level);
			if(da.TrustValue == 5){
				con = level[2];
			}else{
				con = level[1];
			}
		}
		holder.mTvCon.setText(con);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		@InjectView(R.id.tv_name)
		TextView mTvName;
		@InjectView(R.id.tv_date)
		TextView mTvDate;
		@InjectView(R.id.tv_con)
		TextView mTvCon;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
