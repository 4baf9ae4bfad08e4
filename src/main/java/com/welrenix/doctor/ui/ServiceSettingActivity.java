/*
 * Hosts two settings pages in a ViewPager with a matching tab strip: position 0 shows
 * ServiceSettingQuestionFragment and position 1 shows ServiceSettingAddNumFragment. intent2Here
 * opens the activity on a chosen tab, and onCreate selects that tab after the tabs are added and
 * linked to the pager. On a back press, the fragment of the current page is asked first when it
 * implements IOnBackPressedCallBackV2.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.view.PagerTabStripView;

public class ServiceSettingActivity extends DoctorBaseActivity {

	private static final String ARU_TABINDEX = "ARU_TABINDEX";
	/**
	 * Tab indices for intent2Here. They match the adapter positions and the order in which the
	 * tabs are added.
	 */
	public static final int TAB_SPECIALQUESTION = 0;
	public static final int TAB_ADDNUM = 1;

	@InjectView(R.id.viewpager)
	ViewPager mViewPager;
	@InjectView(R.id.tabs)
	PagerTabStripView mTabs;


	public static void intent2Here(Context context) {
		intent2Here(context, 0);
	}

	public static void intent2Here(Context context, int tabIndex) {
		Intent intent = new Intent(context, ServiceSettingActivity.class);
		intent.putExtra(ARU_TABINDEX, tabIndex);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_setting);
		ButterKnife.inject(this);
		mSettingPagerAdapter = new SettingPagerAdapter(getSupportFragmentManager());
		mViewPager.setAdapter(mSettingPagerAdapter);
		PagerTabStripView.Tab tab;
		tab = mTabs.newTab();
		tab.setText(getString(R.string.tab_service_question));
		mTabs.addTab(tab);

		tab = mTabs.newTab();
		tab.setText(getString(R.string.tab_service_addnum));
		mTabs.addTab(tab);

		mTabs.setViewPager(mViewPager);
		// Defaults to the first tab when no index was passed.
		int tabIndex = getIntent().getIntExtra(ARU_TABINDEX, 0);
		mViewPager.setCurrentItem(tabIndex);
	}

	SettingPagerAdapter mSettingPagerAdapter;

	/**
	 * The add-number tab offers to save its unsaved changes first.
	 */
	@Override
	protected boolean onPrePressBackBtn() {
		// instantiateItem returns the fragment already attached for that position when there is
		// one, instead of creating a new fragment.
		Fragment fragment = mSettingPagerAdapter.getFragment(mViewPager.getCurrentItem());
		// A fragment without the callback interface yields false here.
		return fragment instanceof SingleFragmentActivity.IOnBackPressedCallBackV2
				&& ((SingleFragmentActivity.IOnBackPressedCallBackV2) fragment).onPrePressBack(getTitle().toString());
	}

	private class SettingPagerAdapter extends FragmentPagerAdapter {

		public SettingPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			// Any position other than 0 yields the add-number page.
			return position == 0 ? ServiceSettingQuestionFragment.newInstance() : ServiceSettingAddNumFragment.newInstance();
		}

		public Fragment getFragment(int index) {
			return (Fragment) instantiateItem(mViewPager, index);
		}
	}

}
