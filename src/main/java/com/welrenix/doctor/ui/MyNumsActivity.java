/*
 * Hosts a two-page pager of number-application and number-acceptance fragments under a tab strip.
 * The second tab shows a count that either fragment reports back through the subscribe-count
 * callback. Each time the activity resumes, it posts an event asking listeners to refresh the
 * application list. onPrePressBackBtn opens MainActivity and finishes this page.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.PagerTabStripView;
import com.welrenix.library.util.NotificationUtils;

import de.greenrobot.event.EventBus;

public class MyNumsActivity extends DoctorBaseActivity implements NumApplyAndAcceptBaseFragment.OnDoctorSubscribeCountChangedCallBack {
    @InjectView(R.id.viewpager)
    ViewPager mViewPager;
    @InjectView(R.id.tabs)
    PagerTabStripView mTabs;
    NumPagerAdapter mPagerAdapter;
    /**
     * Kept so the count callback can set the number on the second tab.
     */
    PagerTabStripView.Tab acceptTab;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_nums);
        ButterKnife.inject(this);
        mPagerAdapter = new NumPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        PagerTabStripView.Tab tab = mTabs.newTab();
        tab.setText(getString(R.string.tab_add_num));
        mTabs.addTab(tab);
        tab = mTabs.newTab();
        tab.setText(getString(R.string.tab_num_detail));
        mTabs.addTab(tab);
        acceptTab = tab;
        // Tab order matches adapter positions: 0 is the application page and 1 the acceptance
        // page.
        mTabs.setViewPager(mViewPager);
        mTabs.setCurrentTab(0);
        NotificationUtils.clearNofication(this, 11);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new NumApplyNeedRefreshEvent());
    }

    private class NumPagerAdapter extends FragmentPagerAdapter {

        public NumPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment
            // for that position, so the callback is attached only when a fragment is created here.
            return position == 0 ? NumApplyFragment.newInstance().setOnDoctorSubscribeCountChangedCallBack(MyNumsActivity.this)
                    : NumAcceptFragment.newInstance().setOnDoctorSubscribeCountChangedCallBack(MyNumsActivity.this);
        }
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Both workbench variants are told to close their add-number tips, then MainActivity is
        // opened with 2 and this page finishes.
        EventBus.getDefault().post(new WorkbenchFragment.CloseAddNumTipsEvent());
        EventBus.getDefault().post(new WorkbenchV2Fragment.CloseAddNumTipsEvent());
        MainActivity.intent2Here(this, 2);
        finish();
        return false;
    }

    @Override
    public void OnDoctorSubscribeCountChanged(int count) {
        acceptTab.setNumber(count);
    }

    public static class NumApplyNeedRefreshEvent
    {
    }
    public static class NumAcceptNeedRefreshEvent
    {
    }
    /**
     * 我的号码 未读消息更新
     */
    public static class NumUnReadMsgEvent
    {

    }
}
