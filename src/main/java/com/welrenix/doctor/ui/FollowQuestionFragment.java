/*
 * Follow-up question screen that embeds a QuestionListFragment, created with argument 1, as a
 * child under the tag "QuestionListFragment". Its done button opens QuestionListActivity with
 * view_type 4. isHasNewQuestion finds the child by that tag and passes the question back.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

/**
 * 随访问题列表
 */
public class FollowQuestionFragment extends Fragment{
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_follow_question, container, false);
        rootView.findViewById(R.id.btn_done_questions).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent qustionListIntent = new Intent(getActivity(), QuestionListActivity.class);
                qustionListIntent.putExtra("view_type", 4);
                startActivity(qustionListIntent);
            }
        });
        // The child is added only on first creation; after recreation the child fragment manager
        // restores it under the same tag.
        if (savedInstanceState == null) {
            QuestionListFragment flist = QuestionListFragment.newInstance(1);
            getChildFragmentManager().beginTransaction().replace(R.id.frag_container, flist, "QuestionListFragment").commit();
        }
        return rootView;
    }

    /**
     * Depends on the child having been added under "QuestionListFragment" in onCreateView.
     */
    public boolean isHasNewQuestion() {
        QuestionListFragment flist = (QuestionListFragment)getChildFragmentManager().findFragmentByTag("QuestionListFragment");
        return flist.isHasNewQuestion();
    }
}
