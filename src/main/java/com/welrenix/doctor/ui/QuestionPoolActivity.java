package com.welrenix.doctor.ui;

import android.os.Bundle;

import com.welrenix.doctor.R;

/**
 * 问题池：本科室待领取的新问题（NewQuestionListFragment）。
 */
public class QuestionPoolActivity extends DoctorBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragment);
		setTitle(R.string.title_new_question);
		if (savedInstanceState == null) {
			getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.layout_data, NewQuestionListFragment.newInstance())
				.commit();
		}
	}
}
