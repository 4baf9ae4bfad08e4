/*
 * Hosts two child fragments in one container and shows one at a time. Every switch goes through
 * showTab, which records currentTab, keeps the radio group in step, swaps visibility and posts a
 * DuduAndFollowQuestionTabEvent. The radio listener and both change2 methods lead there.
 * currentTab outlives the view, so a tab chosen while the view is gone is shown when onCreateView
 * runs again.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;

import de.greenrobot.event.EventBus;

/**
 * 首页第一个标签（AuthClaim 为 1 的医生）：电话咨询（DuduPhoneFragment）和本科室新问题
 * （NewQuestionListFragment）两个子页，顶部切换；电话咨询页右上角为新问题提醒开关。
 */
public class ClinicOutFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG_DUDU = "DuduPhoneFragment";
    private static final String TAG_QUESTION = "NewQuestionListFragment";

    /** 当前显示的子页，DuduPhoneFragment 据此决定收到新问题推送时是否刷新 */
    public DuduAndFollowFragment.TabFragType currentTab = null;

    private RadioGroup mTabGroup;
    private TextView mRemindView;
    private DuduPhoneFragment mDuduPhoneFragment;
    private NewQuestionListFragment mQuestionFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_clinic_out, container, false);
        mTabGroup = (RadioGroup) view.findViewById(R.id.rg_tab_btns);
        mRemindView = (TextView) view.findViewById(R.id.tv_remind);

        // After the fragment is recreated, the children still exist under their tags, and looking
        // them up first keeps them from being added a second time.
        mDuduPhoneFragment = (DuduPhoneFragment) getChildFragmentManager().findFragmentByTag(TAG_DUDU);
        mQuestionFragment = (NewQuestionListFragment) getChildFragmentManager().findFragmentByTag(TAG_QUESTION);
        if (mDuduPhoneFragment == null || mQuestionFragment == null) {
            mDuduPhoneFragment = DuduPhoneFragment.newInstance(0);
            mQuestionFragment = NewQuestionListFragment.newInstance();
            // Both children are added together with the question list hidden, and showTab then
            // decides which one to show.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.vg_container, mDuduPhoneFragment, TAG_DUDU)
                    .add(R.id.vg_container, mQuestionFragment, TAG_QUESTION)
                    .hide(mQuestionFragment)
                    .commit();
        }
        // Hands the phone page the remind view from this layout, which is rebuilt on every
        // onCreateView.
        mDuduPhoneFragment.setTitleView(mRemindView);

        // 首次显示时按 MainActivity 记住的子页
        if (currentTab == null) {
            currentTab = DuduAndFollowFragment.TabFragType.getType(MainActivity.TAB_DIAGNOSIS_ACTION);
            // When getType gives null, the phone tab is used.
            if (currentTab == null) {
                currentTab = DuduAndFollowFragment.TabFragType.QUESTION_DUDU;
            }
        }
        // The listener is set before showTab, so a check made inside showTab leads back into it.
        mTabGroup.setOnCheckedChangeListener(this);
        showTab(currentTab);
        return view;
    }

    @Override
    public void onDestroyView() {
        // A null group tells showTab the view is gone, so it only records the tab.
        mTabGroup = null;
        super.onDestroyView();
    }

    public void change2DuduPhoneFrag() {
        showTab(DuduAndFollowFragment.TabFragType.QUESTION_DUDU);
    }

    public void change2QuestionFrag() {
        showTab(DuduAndFollowFragment.TabFragType.QUESTION_FOLLOW);
    }

    public boolean isHasNewQuestion() {
        if (currentTab == DuduAndFollowFragment.TabFragType.QUESTION_DUDU && mDuduPhoneFragment != null) {
            return mDuduPhoneFragment.isHasNewQuestion();
        }
        // When the question tab is shown, or the phone page does not exist, the count saved under
        // "new_question" decides.
        return LocalConfig.getInt("new_question", 0) > 0;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        showTab(checkedId == R.id.rb_dudu_phone ? DuduAndFollowFragment.TabFragType.QUESTION_DUDU
                : DuduAndFollowFragment.TabFragType.QUESTION_FOLLOW);
    }

    /**
     * 视图还没建立时只记下子页，onCreateView 时再显示。
     */
    private void showTab(DuduAndFollowFragment.TabFragType tab) {
        currentTab = tab;
        if (mTabGroup == null) {
            return;
        }
        // Example: asking for QUESTION_FOLLOW while rb_dudu_phone is checked first checks
        // rb_new_question. That callback calls showTab again, the ids now match, and the
        // transaction runs.
        boolean isDudu = tab == DuduAndFollowFragment.TabFragType.QUESTION_DUDU;
        int checkedId = isDudu ? R.id.rb_dudu_phone : R.id.rb_new_question;
        if (mTabGroup.getCheckedRadioButtonId() != checkedId) {
            // check 会回调 onCheckedChanged，再次进入这里完成切换
            mTabGroup.check(checkedId);
            return;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if (isDudu) {
            ft.show(mDuduPhoneFragment).hide(mQuestionFragment);
        } else {
            ft.show(mQuestionFragment).hide(mDuduPhoneFragment);
        }
        // commitAllowingStateLoss lets a switch made after the state has been saved go through
        // instead of throwing.
        ft.commitAllowingStateLoss();
        // The remind toggle belongs to the phone page, so it is hidden while the question list
        // shows.
        mRemindView.setVisibility(isDudu ? View.VISIBLE : View.GONE);
        // Posted only after an actual switch, not when the tab is only recorded.
        EventBus.getDefault().post(new MainActivity.DuduAndFollowQuestionTabEvent(tab));
    }
}
