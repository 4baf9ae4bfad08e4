/*
 * Holds one of two child screens in R.id.vg_container, chosen by the doctor's AuthClaim:
 * ClinicOutFragment when it is 1, FollowQuestionFragment otherwise. On first creation the child is
 * built and committed. After recreation the reference is recovered from the container instead,
 * because the child fragment manager restores the child itself. isHasNewQuestion and
 * change2TabFrag both delegate to that child and branch on AuthClaim the same way.
 */
package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

public class DuduAndFollowFragment extends BaseFragment {

    private ClinicOutFragment clinicOutFragment;
    private FollowQuestionFragment followQuestionFragment;
    public TabFragType currentTab = null;

    public enum TabFragType{
        QUESTION_DUDU(0),
        QUESTION_FOLLOW(1);

        public int value;

        private TabFragType(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to QUESTION_DUDU and 1 to QUESTION_FOLLOW; any other value gives null.
         */
        public static TabFragType getType(int value) {
            return value == 0 ? QUESTION_DUDU : 1 == value ? QUESTION_FOLLOW : null;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_null, container, false);
        if (savedInstanceState == null) {
            if (getDoctor().AuthClaim == 1){
                clinicOutFragment = new ClinicOutFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.vg_container, clinicOutFragment).commit();
            }else {
                followQuestionFragment = new FollowQuestionFragment();
                getChildFragmentManager().beginTransaction().replace(R.id.vg_container, followQuestionFragment).commit();
            }
        } else if (getChildFragmentManager().findFragmentById(R.id.vg_container) instanceof ClinicOutFragment) {
            clinicOutFragment = (ClinicOutFragment) getChildFragmentManager().findFragmentById(R.id.vg_container);
        } else {
            followQuestionFragment = (FollowQuestionFragment) getChildFragmentManager().findFragmentById(R.id.vg_container);
        }
        return view;
    }

    public boolean isHasNewQuestion() {
        boolean isHasQuestion = false;
        // Relies on the field that onCreateView set for the same AuthClaim branch, so it must not
        // run before the view is created.
        if (getDoctor().AuthClaim == 1){
            isHasQuestion = clinicOutFragment.isHasNewQuestion();
        }else {
            isHasQuestion = followQuestionFragment.isHasNewQuestion();
        }
        return isHasQuestion;
    }

    public void change2TabFrag(TabFragType tabFragType){
        // currentTab is cleared first and set only when the clinic child exists and AuthClaim is
        // 1. In every other case the call switches nothing and leaves currentTab null.
        currentTab = null;
        if (clinicOutFragment == null || getDoctor().AuthClaim != 1) {
            return ;
        }
        currentTab = tabFragType;
        if (TabFragType.QUESTION_DUDU == tabFragType){
            clinicOutFragment.change2DuduPhoneFrag();
        }else if (TabFragType.QUESTION_FOLLOW == tabFragType){
            clinicOutFragment.change2QuestionFrag();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
