/*
 * Sets the screen title from the "view_type" extra and hosts a QuestionListFragment for that type
 * in layout_data. A missing extra means type 3; 4 and 3 pick their own titles, and any other value
 * gets the new-question title.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;

import com.welrenix.doctor.R;

public class QuestionListActivity extends DoctorBaseActivity {
	private int mType;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		
		mType = getIntent().getIntExtra("view_type", 3);
		if(mType == 4)
			setTitle(R.string.title_closed_question);
		else if(mType == 3)
			setTitle(R.string.title_replied_list);
		else
			setTitle(R.string.title_new_question);
		
		// The bundle hands the same view type to the fragment as its arguments.
		Bundle bundle = new Bundle();
		bundle.putInt("view_type", mType);
		QuestionListFragment fragment = QuestionListFragment.newInstance(mType);
		fragment.setArguments(bundle);
		getSupportFragmentManager()
			.beginTransaction()
			.replace(R.id.layout_data, fragment)
			.commit();
	}
}
