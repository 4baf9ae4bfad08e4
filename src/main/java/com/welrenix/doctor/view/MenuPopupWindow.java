/*
 * Shows a drop-down menu of strings below an anchor view. setItems takes the strings from an array
 * resource or directly, stores the caller's item listener and builds a fresh list as the popup
 * content. show makes the popup focusable and dismissable by outside touches before anchoring it.
 * A tap on an item closes the popup and then forwards the click.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welrenix.doctor.R;

public class MenuPopupWindow extends PopupWindow {
	private Context mContext;
	private OnItemClickListener mOnItemClickListener;
	private String[] mItems;
	public MenuPopupWindow(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Sets a fixed popup size, while the one-argument constructor leaves the size at PopupWindow's
	 * default.
	 */
	public MenuPopupWindow(Context context, int width, int height) {
		super(context);
		setWidth(width);
		setHeight(height);
		mContext = context;
	}
	
	public MenuPopupWindow show(View anchor) {
		return show(anchor, 0, 0);
	}
	
	public MenuPopupWindow show(View anchor, int xoff, int yoff) {
		setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is what lets PopupWindow react to outside touches and the back key
        // on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        
        showAsDropDown(anchor, xoff, yoff);
        
        return this;
	}
	
	public void setItems(int itemsId, OnItemClickListener listener) {
		mItems = mContext.getResources().getStringArray(itemsId);
		mOnItemClickListener = listener;
		setContentView(getListView1());
	}
	public void setItems(String[] items, OnItemClickListener listener) {
		this.mItems = items;
		mOnItemClickListener = listener;
		setContentView(getListView1());
	}
	/**
	 * This needs mItems to be set first, so it is reached through setItems, and each call creates
	 * a new ListView.
	 */
	public View getListView1() {
		ListView listView = new ListView(mContext);
		listView.setBackgroundResource(R.drawable.bg_popup2);
		int itemPadding = mContext.getResources().getDimensionPixelSize(R.dimen.popup_item_padding);
		listView.setSelector(android.R.color.transparent);
		listView.setDivider(mContext.getResources().getDrawable(R.drawable.white));
		listView.setPadding(0, itemPadding, 0, itemPadding);
		listView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		listView.setAdapter(new ArrayAdapter<String>(mContext, R.layout.item_menu_text, mItems));
		listView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adap, View view, int position, long id) {
				// The popup is dismissed before the listener is notified, so the listener runs
				// with the popup already closed.
				dismiss();
				if(mOnItemClickListener != null)
					mOnItemClickListener.onItemClick(adap, view, position, id);
			}});
		return listView;
	}
}
