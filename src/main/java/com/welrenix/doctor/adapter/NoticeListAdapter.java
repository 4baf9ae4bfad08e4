/*
 * Shows InfoList notices grouped by calendar day. dealData turns each incoming list into Nodes,
 * inserting a date header before any item whose day differs from the item before it. The result is
 * the flat mInfoListList that the list view reads through getCount, getItem and getItemViewType.
 * realDataList keeps the raw items in the order they arrived. Header rows use item_notice_date and
 * are disabled. Data rows use item_notice_list. addDataOnly continues the day grouping from the
 * last node already held, and clearData empties both lists.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.database.NoticeRecord;
import com.welrenix.doctor.entity.InfoList;
import com.welrenix.doctor.utils.DateFormatUtil;
import com.welrenix.library.util.UIUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class NoticeListAdapter extends BaseAdapter2<InfoList>
{
	/**
	 * Flat row list that mixes date-header Nodes (object is a Long) and data Nodes (object is an
	 * InfoList).
	 */
	public ArrayList<Node> mInfoListList;
	private Context mContext;
	private NoticeRecord mRecord;
	/**
	 * Raw items in arrival order; it has no header entries, so its positions do not match
	 * mInfoListList.
	 */
	private ArrayList<InfoList> realDataList = new ArrayList<InfoList>();

	public NoticeListAdapter(Context context, ArrayList<InfoList> newsList)
	{
		mRecord = new NoticeRecord(context);
		if (newsList == null)
		{
			mInfoListList = new ArrayList<Node>();
		}
		else
		{
			mInfoListList = dealData(newsList);
		}
		mContext = context;
	}

	@Override
	public void addDataOnly(List<InfoList> data) {
		if(data!=null&&!data.isEmpty()){
			ArrayList<Node> ll = dealData(data);
			if(ll!=null&&!ll.isEmpty()){
				mInfoListList.addAll(ll);
			}
		}
	}

	@Override
	public void clearData() {
		if(mInfoListList!=null){
			mInfoListList.clear();
		}
		if(realDataList!=null){
			realDataList.clear();
		}
	}

	/**
	 * An empty or null input returns an empty list and leaves realDataList as it was. Otherwise
	 * every item is added to realDataList and gets its CreateTimeDay filled in.
	 */
	private ArrayList<Node> dealData(List<InfoList> data) {
		ArrayList<Node> ll = new ArrayList<Node>();
		if(data==null||data.isEmpty()){
			return ll;
		}
		realDataList.addAll(data);
		
		Calendar calendar = Calendar.getInstance(Locale.getDefault());
		calendar.clear();
		
		// the list is still null while the constructor builds it
		InfoList last = (mInfoListList == null || mInfoListList.isEmpty()) ? null : (InfoList) mInfoListList.get(mInfoListList.size()-1).object;
		// e is the previous item for the day comparison. It starts from the last item already
		// held, so a new page on the same day joins the current group without a second header. The
		// last node is always a data node, because each loop pass ends by adding one.
		InfoList e = last == null ? data.get(0) : last;
		// With nothing held yet, the list opens with a header for the first item's day.
		if(last==null){
			dealTime(calendar, e);
			ll.add(new Node(Type.T_DATE, Long.valueOf(e.CreateTimeDay)));
		}
		for (int i = 0; i < data.size(); i++) {
			InfoList m = data.get(i);
			
			dealTime(calendar, m);
			// Items are compared only with their neighbour, so input is expected in day order.
			// Days A, A, B give [date A, item, item, date B, item], while A, B, A would add a
			// second A header.
			if(e.CreateTimeDay == m.CreateTimeDay){
				ll.add(new Node(Type.T_DATA, m));
			} else {
				// This header stores the raw CreateTime, unlike the first header, which stores the
				// day start; both are shown through the same date formatting in getView.
				ll.add(new Node(Type.T_DATE, Long.valueOf(m.CreateTime)));
				ll.add(new Node(Type.T_DATA, m));
			}
			
			e = m;
		}
		
		return ll;
	}

	/**
	 * Converts CreateTime to milliseconds through DateFormatUtil.formatTo13. It then keeps only
	 * year, month and day, so CreateTimeDay is local midnight in the default time zone, and any
	 * two times on the same day compare equal.
	 */
	private void dealTime(Calendar calendar, InfoList e) {
		calendar.clear();
		calendar.setTimeInMillis(Long.valueOf(DateFormatUtil.formatTo13(e.CreateTime+"")));
		int y = calendar.get(Calendar.YEAR);
		int m = calendar.get(Calendar.MONTH);
		int d = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.clear();
		calendar.set(y, m, d);
		e.CreateTimeDay = calendar.getTimeInMillis();
	}

	public ArrayList<Node> getData()
	{
		return mInfoListList;
	}

	@Override
	public ArrayList<InfoList> getRealData() {
		return realDataList;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of Type constants, because the list view sizes its recycler pools
		// by this count.
		return Type.size;
	}
		
	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}
	
	@Override
	public boolean isEnabled(int position) {
		// Date headers cannot be clicked or selected.
		return getItemViewType(position)== Type.T_DATE ? false : super.isEnabled(position);
	}
	
	@Override
	public int getCount()
	{
		return mInfoListList.size();
	}

	@Override
	public Node getItem(int position)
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
		Node node = mInfoListList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			if(node.type==Type.T_DATE){
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_date, parent, false);
				DateViewHolder dh = new DateViewHolder(convertView);
				viewHolder = dh;
			} else {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_notice_list, parent, false);
				DataViewHolder dh = new DataViewHolder(convertView);
				viewHolder = dh;
			}
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Only the header at the very top gets an 8dp top gap; other headers are reset to 0
		// because a recycled header view may still carry the gap.
		if (node.type == Type.T_DATE) {
			if(position==0){
				convertView.setPadding(0, UIUtils.dip2Px(mContext, 8), 0, 0);
			}else{
				convertView.setPadding(0, 0, 0, 0);
			}
		}
		
		
		if (node.type == Type.T_DATE) {
			long date = (Long) node.object;
			DateViewHolder dh = (DateViewHolder) viewHolder;
			dh.mTvDate.setText(DateFormatUtil.formatTo_yyyy_MM_dd_1(DateFormatUtil.formatTo13(String.valueOf(date))));
		} else {
			InfoList infoList = (InfoList) node.object;
			DataViewHolder dh = (DataViewHolder) viewHolder;
				// The unread marker is hidden on every data row.
				dh.mTvUnread.setVisibility(View.INVISIBLE);
			dh.mTvTitle.setText(infoList.ClassName);
			dh.mTvContent.setText(infoList.Title);
		}

		return convertView;
	}
	
	static class ViewHolder{}
	
	/**
	 * One row: type is a Type constant, and object holds a Long day for a header or an InfoList
	 * for a data row.
	 */
	public static class Node {
		public Node(int type2, Object obj) {
			type=type2;
			object=obj;
		}
		public int type;
		public Object object;
	}

	/**
	 * Row view types; the values start at 0 and run to size-1, as getItemViewType requires.
	 */
	class Type {
		public static final int size = 2;
		public static final int T_DATE = 0;
		public static final int T_DATA = 1;
	}
	
	class DateViewHolder extends ViewHolder {
		DateViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
		@InjectView(R.id.tv_date)
		TextView mTvDate;
	}
	class DataViewHolder extends ViewHolder {
		
		DataViewHolder(View view) {
			
			ButterKnife.inject(this, view);
		}
		@InjectView(R.id.tv_title)
		TextView mTvTitle;
		@InjectView(R.id.tv_unread)
		View mTvUnread;
		@InjectView(R.id.tv_content)
		TextView mTvContent;
		@InjectView(R.id.tv_detail)
		TextView mTvDetail;
		@InjectView(R.id.layout_notice)
		FrameLayout mLayoutNotice;
	}
}
