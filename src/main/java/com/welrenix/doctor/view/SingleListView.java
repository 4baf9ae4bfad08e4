/*
 * Shows a list of strings with single-choice check marks, built from item_checked_single rows.
 * mSelected is shared: a click and setSelectedItem write it, and the adapter's getView reads it
 * through getSelectedPosition to decide which row is checked. A value of -1 means nothing is
 * selected.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.welrenix.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class SingleListView extends ListView {
    private Context mContext;
    private ArrayList<String> mList;
    private SingleListAdapter mAdapter;
    private int mSelected = -1;

    public SingleListView(Context context, ArrayList<String> list) {
        super(context);
        mContext = context;
        mList = list;
        initView();
    }

    /**
     * Copies the array into a new list so the adapter works from its own ArrayList.
     */
    public SingleListView(Context context, String[] list){
        super(context);
        mContext = context;
        mList = new ArrayList<String>();
        for (int i = 0, len = list.length; i < len; i++)
            mList.add(list[i]);
        initView();
    }

    private void initView() {
        mAdapter = new SingleListAdapter(mContext, R.layout.item_checked_single, mList);
        this.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        this.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
            {
                // Stores the clicked position and refreshes, so every visible row gets its check
                // mark set again in getView.
                mSelected = pos;
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setSelectedItem(int position) {
        mSelected = position;
        // Waits 250 ms so the rows have been created. getChildAt counts visible rows, so the
        // position is offset by the first visible one; rows off screen are checked in getView.
        postDelayed(new Runnable() {
            @Override
            public void run()
            {
                View child = getChildAt(mSelected - getFirstVisiblePosition());
                if (child != null)
                    ((CheckedTextView)child).setChecked(true);
            }
        }, 250);
    }

    /**
     * Returns -1 until a row is clicked or setSelectedItem is called.
     */
    public int getSelectedPosition() {
        return mSelected;
    }

    class SingleListAdapter extends ArrayAdapter<String> {

        public SingleListAdapter(Context context, int textViewResourceId, List<String> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CheckedTextView textView = null;
            // The layout root is cast to CheckedTextView, so item_checked_single must have one as
            // its root view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_checked_single, null);
                textView = (CheckedTextView) convertView;
            } else
                textView = (CheckedTextView) convertView;

            textView.setText(getItem(position));
            // Both branches are needed, because a recycled row keeps the check state of the row it
            // showed before.
            if (position == getSelectedPosition())
                textView.setChecked(true);
            else
                textView.setChecked(false);
            return convertView;
        }
    }
}
