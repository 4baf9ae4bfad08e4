/*
 * Renders PatientInfo rows for the shared BaseAdapter: it loads the avatar asynchronously with a
 * default image, shows the name through DuduDoctorPhoneActivity.getPatientName, and shows the
 * diagnosis or a placeholder string plus an optional remark. Row views are built once and their
 * children cached in a ViewHolder tag for reuse.
 */
package com.welrenix.doctor.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.ui.DuduDoctorPhoneActivity;
import com.welrenix.library.network.AsyncImageLoader;

import java.util.List;

public class PatientInfoListAdapter extends BaseAdapter<PatientInfo>
{
	public PatientInfoListAdapter(Context context, List data)
	{
		super(context, data);
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public View getBaseConvertView(int position, View convertView, ViewGroup parent)
	{
		PatientInfo data = getItem(position);
		// A null item returns convertView untouched, which is null when no row is being recycled.
		if (data != null)
		{
			ViewHolder viewHolder;
			if (convertView == null)
			{
				convertView = layoutInflater.inflate(R.layout.item_patient_info, null);
				viewHolder = new ViewHolder();
				viewHolder.userHead = (ImageView) convertView.findViewById(R.id.iv_user_head);
				viewHolder.patientInfo = (TextView) convertView.findViewById(R.id.tv_user_brief);
				viewHolder.remark = (TextView) convertView.findViewById(R.id.tv_remark);
				viewHolder.diagnosisInfo = (TextView) convertView.findViewById(R.id.tv_diagnosis);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// Passes ic_default_user to AsyncImageLoader as the fallback image for the avatar.
			AsyncImageLoader.load(data.UserHead, viewHolder.userHead, R.drawable.ic_default_user);
			long currenttime=data.LastVisitTime*1000L;
			viewHolder.patientInfo.setText(DuduDoctorPhoneActivity.getPatientName(data.NickName));
			// A null or empty diagnosis shows the tip_no_diagnosis text instead.
			if(TextUtils.isEmpty(data.Diagnosis)){
				viewHolder.diagnosisInfo.setText(resources.getString(R.string.tip_no_diagnosis));
			} else {
				viewHolder.diagnosisInfo.setText(data.Diagnosis);
			}
			
			// An empty SubComment leaves this null, and setText(null) clears any remark left on a
			// recycled row.
			String remarkStr = null;
			if(!TextUtils.isEmpty(data.SubComment)){
				remarkStr=data.SubComment;
			}
			viewHolder.remark.setText(remarkStr);
		}
		return convertView;
	}

	static class ViewHolder
	{
		ImageView userHead;
		
		TextView editTime;
		
		TextView patientInfo;
		
		TextView remark;
		
		TextView diagnosisInfo;
	}
}
