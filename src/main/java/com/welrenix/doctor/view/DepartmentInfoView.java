/*
 * Shows two linked wheels for picking a department and a sub-department, each fed by a Cursor from
 * the content provider behind DepartmentDataHelper. After inflation, initWeelView fills the first
 * wheel and loads the second with the children (ParentId equal to mDepartmentId) of the chosen
 * department. Selecting in the first wheel reloads the second. The owner calls stop() to close
 * both cursors and reads the choice with getSelectedDepartment.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.library.entity.Department;
import com.welrenix.library.provider.DepartmentDataHelper;
import com.welrenix.library.view.TosAdapterView;
import com.welrenix.library.view.WheelView;

public class DepartmentInfoView extends LinearLayout
{
	private WheelView mGradeOneView = null;
	
	private WheelView mGradeTwoView = null;
	
	/**
	 * Id of the department whose children fill the second wheel; it is 0 until a stored id or the
	 * first row supplies one.
	 */
	private int mDepartmentId = 0;
	
	private DepartmentAdapter mOneAdapter;
	
	private DepartmentAdapter mTwoAdapter;
	
	private DepartmentDataHelper mDataHelper;
	
    private Cursor mOneCursor;
    
    private Cursor mTwoCursor;
    
    private int mSelectedColor;
    
    private Context mContext;
    
    public DepartmentInfoView(Context context, AttributeSet attrs)
    {
    	super(context,attrs);
    	mContext = context;
    	mDataHelper = new DepartmentDataHelper(context, "doctor");
    }
    
    public DepartmentInfoView(Context context)
    {
    	super(context);
    	mContext = context;
    	mDataHelper = new DepartmentDataHelper(context, "doctor");
    }
    
    @Override
    protected void onFinishInflate() {
    	super.onFinishInflate();
    	// Runs here because initWeelView looks up both wheels by id, which needs the child views
    	// to exist.
    	initWeelView();
    }
    
	private void initWeelView()
	{
		mSelectedColor = getResources().getColor(R.color.main_highlight);
		// A stored department id limits the first wheel to that one department; otherwise it lists
		// the top-level departments, whose ParentId is -1.
		if (LocalConfig.getDepId() > 0)
        {
            mDepartmentId = LocalConfig.getDepId();
            mOneCursor = mContext.getContentResolver().query(mDataHelper.getUri(), null, "department_id=" + mDepartmentId, null, null);
        } else {
        	mOneCursor = mContext.getContentResolver().query(mDataHelper.getUri(), null, "ParentId=-1", null, null);
		}
        mOneAdapter = new DepartmentAdapter(mContext, mOneCursor);
        mGradeOneView =  (WheelView) findViewById(R.id.wheel_grade_one);
        mGradeOneView.setAdapter(mOneAdapter);
        mGradeOneView.setSelection(0, true);
        mGradeOneView.setScrollCycle(false);
        
        // Without a stored id, the first row's department_id is used so the second wheel opens
        // with that department's children; if the first query is empty, mDepartmentId stays 0.
        if (mDepartmentId <= 0 && mOneCursor != null && mOneCursor.getCount() > 0)
        {
            mOneCursor.moveToFirst();
            mDepartmentId = mOneCursor.getInt(mOneCursor.getColumnIndex("department_id"));
        }
        mTwoCursor = mContext.getContentResolver().query(mDataHelper.getUri(), null, "ParentId=" + mDepartmentId, null, null);
        mTwoAdapter = new DepartmentAdapter(mContext, mTwoCursor);
        mGradeTwoView =  (WheelView) findViewById(R.id.wheel_grade_two);
        mGradeTwoView.setAdapter(mTwoAdapter);
        mGradeTwoView.setSelection(0, true);
        mGradeTwoView.setScrollCycle(false);
        
        
        // Both wheels start at position 0, and their selected views are highlighted if they
        // already exist.
        TextView tView = (TextView)mGradeOneView.getSelectedView();
        if (tView != null)
        {
            tView.setTextColor(mSelectedColor);
        }
        tView = (TextView)mGradeTwoView.getSelectedView();
        if (tView != null)
        {
            tView.setTextColor(mSelectedColor);
        }
        
        mGradeOneView.setOnItemSelectedListener(mListener);
        
        mGradeTwoView.setOnItemSelectedListener(mListener);
	}
	
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		
		public void onItemSelected(TosAdapterView<?> parent, View view, int position,
				long id) {
			// Colours the chosen row, then resets the rows just above and below it to the normal
			// text colour, treating the view's tag as its child index.
			if(view!=null){
				((TextView) view).setTextColor(mSelectedColor);
				int defaultColor = getResources().getColor(R.color.primary_text);
				
				int tag = Integer.parseInt(view.getTag().toString());
				int count = parent.getChildCount();
				if (tag < (count - 1))
				{
					((TextView)parent.getChildAt(tag + 1)).setTextColor(defaultColor);
				}
				if (tag > 0)
				{
					((TextView)parent.getChildAt(tag - 1)).setTextColor(defaultColor);
				}

				// Only the first wheel drives the second: the new selection's id replaces
				// mDepartmentId, the old child cursor is closed, and the second wheel is requeried
				// and reset to its first row.
				if (parent.getId() == R.id.wheel_grade_one)
				{
					Cursor cursor = (Cursor)mGradeOneView.getSelectedItem();
					mDepartmentId = cursor.getInt(cursor.getColumnIndex("department_id"));
					mTwoCursor.close();
					mTwoCursor = mContext.getContentResolver().query(mDataHelper.getUri(), null, "ParentId=" + mDepartmentId, null, null);
					mTwoAdapter.changeCursor(mTwoCursor);
					mTwoAdapter.notifyDataSetChanged();
					mGradeTwoView.setSelection(0, true);
				}
			}
		}

		public void onNothingSelected(TosAdapterView<?> arg0) {
			
		}
	};
	
	/**
	 * Closes both cursors; either may be null if initWeelView never ran.
	 */
	public void stop()
	{
		if (mOneCursor != null)
		{
			mOneCursor.close();
		}
		
		if (mTwoCursor != null)
		{
			mTwoCursor.close();
		}
	}
	
	/**
	 * idx 0 reads the first wheel and any other value the second; returns null when the adapter
	 * has no cursor or the cursor is empty.
	 */
	public Department getSelectedDepartment(int idx)
	{
	    CursorAdapter cursorAdapter = idx == 0 ? mOneAdapter : mTwoAdapter;
	    WheelView wheelView = idx == 0 ? mGradeOneView : mGradeTwoView;
		
		Cursor cursor = (Cursor) cursorAdapter.getItem(wheelView.getSelectedItemPosition());
		Department department = cursor != null && cursor.getCount() > 0 ? mDataHelper.getDepartmentFromCursor(cursor) : null;
		return department;
	}
	
	class DepartmentAdapter extends CursorAdapter
	{
		LayoutInflater mLayoutInflater;
		
		/**
		 * Starts with no cursor and no automatic requery.
		 */
		public DepartmentAdapter(Context context) {
			super(context, null, false);
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		public DepartmentAdapter(Context context,Cursor c)
		{
			// This two-argument CursorAdapter constructor turns on automatic requery.
			super(context, c);
			mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			// Each row is a plain text layout; bindView casts it to TextView.
			return mLayoutInflater.inflate(R.layout.item_common_text, null);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
		    TextView textView = (TextView)view;
		    textView.setText(cursor.getString(cursor.getColumnIndex("department_name")));
		}
		
	}
}
