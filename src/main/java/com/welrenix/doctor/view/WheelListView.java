/*
 * Wraps a WheelView, found by id in onFinishInflate, that shows strings and colors its selected
 * item with a highlight. The selection listener colors the chosen view and resets the two views
 * beside it to the normal text color. setItems and setSelectedItem use mWheelView, so they need
 * inflation to have finished first.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.view.TosAdapterView;
import com.welrenix.library.view.WheelView;

import java.util.ArrayList;

public class WheelListView extends LinearLayout {
    private Context mContext;
    private WheelView mWheelView = null;
    private ArrayAdapter<String> mOneAdapter;
    private int mSelectedColor;

    /**
     * Reads the view's tag as an integer child index, so the tag must be set and numeric. With tag
     * 2 and 5 children, children 1 and 3 get the normal color; the first and last items have only
     * one neighbor to reset.
     */
    private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
        public void onItemSelected(TosAdapterView<?> parent, View view,
                                   int position, long id) {
            if (view != null) {
                ((TextView) view).setTextColor(mSelectedColor);
                int mUnSelectedColor = getResources().getColor(R.color.primary_text);
                int index = Integer.parseInt(view.getTag().toString());
                int count = parent.getChildCount();
                if (index < count - 1)
                    ((TextView) parent.getChildAt(index + 1)).setTextColor(mUnSelectedColor);
                if (index > 0)
                    ((TextView) parent.getChildAt(index - 1)).setTextColor(mUnSelectedColor);
            }
        }

        public void onNothingSelected(TosAdapterView<?> parent) {
        }
    };

    public WheelListView(Context context) {
        super(context);
        mContext = context;
    }

    public WheelListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initWheelView();
    }

    private void initWheelView() {
        mSelectedColor = getResources().getColor(R.color.main_highlight);
        mWheelView = (WheelView) findViewById(R.id.wheel_year);
        // Turns off cycling, starts at item 0 and colors that item before the listener is
        // attached.
        mWheelView.setScrollCycle(false);
        mWheelView.setSelection(0, true);
        TextView selectedView = (TextView) mWheelView.getSelectedView();
        if (selectedView != null)
            selectedView.setTextColor(mSelectedColor);
        mWheelView.setOnItemSelectedListener(mListener);
    }

    public void setItems(String[] list) {
        // A new adapter is made on each call, so the wheel shows only the latest list.
        mOneAdapter = new ArrayAdapter<String>(mContext, R.layout.item_common_text, list);
        mWheelView.setAdapter(mOneAdapter);
    }

    public void setItems(ArrayList<String> list) {
        mOneAdapter = new ArrayAdapter<String>(mContext, R.layout.item_common_text, list);
        mWheelView.setAdapter(mOneAdapter);
    }

    public void setSelectedItem(int position) {

        // Colors the selected view directly, the same way initWheelView does; if the wheel has no
        // selected view yet, no color is set.
        mWheelView.setSelection(position, true);
        TextView selectedView = (TextView) mWheelView.getSelectedView();
        if (selectedView != null)
            selectedView.setTextColor(mSelectedColor);
    }

    public int getSelectedPosition() {
        return mWheelView.getSelectedItemPosition();
    }
}
