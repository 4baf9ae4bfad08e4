/*
 * Lets the user pick several entries from a list passed in under "data", shown by their titles,
 * with the screen title taken from "mTitle" and an optional row icon from "RES_ID". Titles are
 * built from the objects in the same order, so a list position is also an index into mList. The
 * confirm action collects the checked objects and returns them as "data" with RESULT_OK. If no
 * position has been recorded as checked, it finishes without setting a result.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.MultiSelectObject;

import java.util.ArrayList;
import java.util.List;

public class MultiSelectActivity extends DoctorBaseActivity implements AdapterView.OnItemClickListener {
	
	private ListView mListview;
	private MultiStringAdapter mAdapter;
	private ArrayList<MultiSelectObject> mList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_footer);
		setTitle(getIntent().getStringExtra("mTitle"));
		mList = getIntent().getParcelableArrayListExtra("data");
		// A missing extra becomes an empty list, so the screen shows no rows instead of failing.
		if (mList == null) {
			mList = new ArrayList<MultiSelectObject>();
		}
        mListview = (ListView) findViewById(R.id.listview_template);
        mAdapter = new MultiStringAdapter(this, R.layout.item_multi_select,getTitleList());
        // A missing RES_ID reads as 0, which the adapter treats as no icon.
        mAdapter.setIcon(getIntent().getIntExtra("RES_ID", 0));
        mListview.setAdapter(mAdapter);
        // Multiple-choice mode makes the ListView keep a checked state for each row, which the
        // confirm action reads.
        mListview.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
	}
	private ArrayList<String> getTitleList(){
		ArrayList<String> list = new ArrayList<String>();
		int len = mList == null?0:mList.size();
		for (int i = 0; i < len; i++) {
			list.add(mList.get(i).title);
		}
		return list;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		mListview.setItemChecked(position,true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.templateselect, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle action bar item clicks here.
		switch (item.getItemId())
		{
		case R.id.action_confirm:
			ArrayList<MultiSelectObject> temp = new ArrayList<MultiSelectObject>();
			int len = mAdapter.getCount();
			if (mListview.getCheckedItemPositions().size() > 0) {
				for (int i = 0; i < len; i++) {
					// Positions with no entry read as false, and with no header rows, position i
					// is mList index i.
					if (mListview.getCheckedItemPositions().get(i)) {
						temp.add(mList.get(i));
					}
				}
				Intent intent = new Intent();
				intent.putExtra("data", temp);
				setResult(RESULT_OK, intent);
			}
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}
	
	private class MultiStringAdapter extends ArrayAdapter<String> {
		/**
		 * Zero means no icon. The drawable is set only when a row is first inflated, and recycled
		 * rows keep the one they already have.
		 */
		private int mIconId = 0;
		public MultiStringAdapter(Context context, int textViewResourceId,
				List<String> objects) {
			super(context, textViewResourceId, objects);
		}
		
		public void setIcon(int resId) {
			mIconId = resId;
		}
		
		@Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            TextView textView;
            if (convertView == null) {
                convertView = LayoutInflater.from(MultiSelectActivity.this).inflate(R.layout.item_multi_select, null);
                // The item layout's root view must be a TextView for this cast to work.
                textView = (TextView) convertView;
                if (mIconId > 0) {
                	textView.setCompoundDrawablesWithIntrinsicBounds(mIconId, 0, 0, 0);
				}
            } else {
                textView = (TextView) convertView;
            }
            String text = getItem(postion);
            textView.setText(text);
            return convertView;
        }
	}
}
