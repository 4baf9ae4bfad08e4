/*
 * Shows a pager of four week pages above a list of the sessions set for the selected day. On view
 * creation the fragment binds its views, builds the pager adapter and requests the doctor's weekly
 * offline allocation. A successful response stores the allocation and fires the shared date
 * listener for the visible page. That listener maps the day of week to one allocation item and
 * refills the list. An EventBus event sent after a time is added triggers a new request, and
 * onDestroyView unbinds the views, unregisters from EventBus and cancels the request.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.BaseObservable;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.databinding.ItemAppointmentBinding;
import com.welrenix.doctor.entity.AddNumSettingData;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DateFormatUtil;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.LoadStatusView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class AppointmentDateListFragment extends BaseFragment {
    @InjectView(R.id.vgContainer)
    ViewGroup mVgContainer;
    @InjectView(R.id.loadingView)
    LoadStatusView mLoadingView;
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.listView)
    ListView mListView;
    @InjectView(R.id.tvNoneData)
    View mTvNoneData;

    private AppointmentDateListViewPageAdapter appointmentDateListViewPageAdapter;
    /**
     * Weekly allocation from the last response that carried a non-empty list. Index 0 is Monday
     * and the last entry is Sunday. It stays null until such a response arrives, and the date
     * listener does nothing while it is null or empty.
     */
    ArrayList<AddNumSettingData.AddNumDataItem> addNumDataItems;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_date_list, container, false);
        setHasOptionsMenu(true);
        this.setMenuVisibility(true);

        EventBus.getDefault().register(this);
        ButterKnife.inject(this, view);
        // Kept hidden while the first request loads; both response callbacks make it visible.
        mTvNoneData.setVisibility(View.GONE);
        appointmentDateItemAdapter = new AppointmentDateItemAdapter(getActivity()
                , new ObservableArrayList<AppointmentDateItemDataHolder>());
        mListView.setAdapter(appointmentDateItemAdapter);
        init();
        requestData();
        return view;
    }

    /**
     * Held in a field so onDestroyView can pass the same instance to cancelRequest.
     */
    private HttpSyncHandler.OnResponseListener<AddNumSettingData> onResponseListener
            = new HttpSyncHandler.OnResponseListener<AddNumSettingData>() {
        @Override
        public void onSuccess(ResponseResult<AddNumSettingData> result) {
            // Skips all UI work once the fragment is leaving, because onDestroyView may already
            // have reset the injected views to null.
            if (isDetached() || isRemoving()) {
                return;
            }
            mTvNoneData.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            AddNumSettingData addNumSettingData = result == null ? null : result.mResultResponse;
            // A null result gives a null payload, so the || short-circuits before result.ErrorCode
            // is read. A null payload and a nonzero code both go to handleCodeError.
            if (addNumSettingData == null || result.ErrorCode != 0) {
                ResultHandler.handleCodeError(getActivity(), result);
                return;
            }

            // A missing or empty allocation keeps the previously stored items instead of clearing
            // them.
            if (addNumSettingData.OfflineWeekAllocation != null
                    && !addNumSettingData.OfflineWeekAllocation.isEmpty()) {
                addNumDataItems = addNumSettingData.OfflineWeekAllocation;
            }

            // Reloads the date the visible page has selected. isForcedFlush is true, so the load
            // runs even when that date matches empDateMillis.
            int currentItem = mViewPager.getCurrentItem();
            AppointmentDateFragment fragment = appointmentDateListViewPageAdapter.getItem(currentItem);
            onDateItemSelectedListener.onDateSelected(fragment.getSelectedDateForMillis(), currentItem, true);

        }

        @Override
        public void onFailure(ResponseResult<AddNumSettingData> errorResult) {
            if (isDetached() || isRemoving()) {
                return;
            }
            mTvNoneData.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            ResultHandler.handleErrorMsg(errorResult);
        }
    };
    /**
     * The loading view doubles as a busy flag: onEventMainThread ignores events while it is
     * visible.
     */
    private void requestData() {
        mLoadingView.setVisibility(View.VISIBLE);
        DoctorRequestHandler.newInstance(getActivity())
                .getDoctorOfflineTime(LocalConfig.getUserId(), onResponseListener);

    }

    private void init() {
        // Keeps one page on each side alive. Selecting a page calls refresh on the fragment the
        // adapter holds for that position.
        mViewPager.setOffscreenPageLimit(1);
        appointmentDateListViewPageAdapter = new AppointmentDateListViewPageAdapter(getFragmentManager());
        mViewPager.setAdapter(appointmentDateListViewPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                AppointmentDateFragment fragment = appointmentDateListViewPageAdapter.getItem(position);
                fragment.refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * One listener is shared by all four page fragments. A call whose itemIndex is not the pager's
     * current item is ignored, so only the visible page drives the list.
     */
    private AppointmentDateFragment.IOnDateItemSelectedListener onDateItemSelectedListener = new AppointmentDateFragment.IOnDateItemSelectedListener() {
        @Override
        public void onDateSelected(long dateMillis, int itemIndex, boolean isForcedFlush) {
            if (addNumDataItems == null || addNumDataItems.isEmpty()) {
                return;
            }
            int currentItem = mViewPager.getCurrentItem();
            if (currentItem == itemIndex) {
                if (isForcedFlush) {
                    load(dateMillis);
                } else {
                    // Without a forced flush, selecting the date already loaded does nothing.
                    if (empDateMillis != dateMillis) {
                        load(dateMillis);
                    }
                }
            }
        }

        private void load(long dateMillis) {
            // Recorded before loading, so a repeated unforced selection of this date is skipped.
            empDateMillis = dateMillis;
            Calendar g = Calendar.getInstance(Locale.getDefault());
            g.setTimeInMillis(dateMillis);
            int week = g.get(Calendar.DAY_OF_WEEK);
            Logger.e("DEBUG", "item: " + DateFormatUtil.formatTo_yyyy_MM_dd("" + dateMillis)
                    + " , week: " + week + " , " + DateFormatUtil.getWeek(week, "星期 "));

            // Items start at Monday; Sunday is the last entry
            int index = Calendar.SUNDAY == week ? addNumDataItems.size()-1 : week - 2;

            // Hands that day's rows to the adapter, then notifyDataSetInvalidated makes the
            // ListView rebuild its rows.
            appointmentDateItemAdapter.addDataAfterClean(filterItemInfo(addNumDataItems.get(index)));

            appointmentDateItemAdapter.notifyDataSetInvalidated();
        }
    };

    /**
     * Date last loaded into the list, in milliseconds. It starts at 0, so the first unforced
     * selection of a real date always loads.
     */
    long empDateMillis;

    private AppointmentDateItemAdapter appointmentDateItemAdapter;

    /**
     * One list row: flag is the session label shown in the row, and info is the text shown beside
     * it.
     */
    static class AppointmentDateItemDataHolder extends BaseObservable {
        public String flag;//上午/下午/晚上
        public String info;//HospitalName

        public AppointmentDateItemDataHolder(String flag, String info) {
            this.flag = flag;
            this.info = info;
        }


        @Override
        public String toString() {
            return "AppointmentDateItemDataHolder{" +
                    "flag='" + flag + '\'' +
                    ", info='" + info + '\'' +
                    '}';
        }
    }
    class AppointmentDateItemAdapter extends BaseAdapter<AppointmentDateItemDataHolder> {

        public AppointmentDateItemAdapter(Context context, List<AppointmentDateItemDataHolder> data) {
            super(context, data);
        }

        @Override
        public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
            ItemAppointmentBinding binding;
            if (convertView == null) {
                binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity())
                        , R.layout.item_appointment, parent, false);
                convertView = binding.getRoot();
                convertView.setTag(binding);
            } else {
                binding = (ItemAppointmentBinding) convertView.getTag();
            }
            AppointmentDateItemDataHolder data = getItem(position);
            binding.setShowFlag(data.flag);
            binding.setShowString(data.info);
            return convertView;
        }
    }

    /**
     * Adds a row only for each of Morning, Middle and Night that is non-empty, in that order. Each
     * such field is overwritten with the doctor's hospital name. Example: Morning "a", Middle ""
     * and Night null give one morning row showing the hospital name. The item is the object held
     * in addNumDataItems, so the overwrite stays on it for later loads. A null item becomes a new
     * empty one, which yields an empty list.
     */
    private ObservableList<AppointmentDateItemDataHolder> filterItemInfo(AddNumSettingData.AddNumDataItem item) {
        if (item == null) {
            item = new AddNumSettingData.AddNumDataItem();
        }

        ObservableList<AppointmentDateItemDataHolder> info = new ObservableArrayList<AppointmentDateItemDataHolder>();
        String hostpitalName = getDoctor().HospitalName;

        if (!TextUtils.isEmpty(item.Morning)) {
            item.Morning = hostpitalName;/*default show hospital name*/
            info.add(new AppointmentDateItemDataHolder("上午", item.Morning));
        }
        if (!TextUtils.isEmpty(item.Middle)) {
            item.Middle = hostpitalName;/*default show hospital name*/
            info.add(new AppointmentDateItemDataHolder("下午", item.Middle));
        }
        if (!TextUtils.isEmpty(item.Night)) {
            item.Night = hostpitalName;/*default show hospital name*/
            info.add(new AppointmentDateItemDataHolder("晚上", item.Night));
        }

        return info;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_appointment_add, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        if (R.id.action_add == id) {
            // The add action opens SingleFragmentActivity. The extras carry the name of the
            // fragment class to host and a bundle with its title. Any other item goes to the
            // superclass.
            Intent intent = IntentUtils.getIntent(getContext(), SingleFragmentActivity.class);
            intent.putExtra("class_fragment", ServiceSettingAddNumFragment.class.getName());
            Bundle argument = new Bundle();
            argument.putString("param_title", getString(R.string.title_addnums_diagnosis_time_add));
            intent.putExtra("arguments_to_fragment", argument);
            startActivity(intent);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Delivered on the main thread after ServiceSettingAddNumFragment saves a time. It is ignored
     * while the loading view is visible, so repeated events do not start overlapping requests.
     */
    public void onEventMainThread(ServiceSettingAddNumFragment.SetAddNumTimeSuccessEvent setAddNumTimeSuccessEvent) {
        if (isDetached() || isRemoving() || mLoadingView.getVisibility() == View.VISIBLE) {
            return;
        }
        requestData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(onResponseListener);
    }

    /**
     * All four pages are built in the constructor. list holds each week's start time and sets
     * getCount, and data holds the matching fragments.
     */
    class AppointmentDateListViewPageAdapter extends FragmentPagerAdapter {
        private ArrayList<Long> list = new ArrayList<>();
        private ArrayList<AppointmentDateFragment> data = new ArrayList<>();

        public AppointmentDateListViewPageAdapter(FragmentManager fm) {
            super(fm);
            Calendar gg = Calendar.getInstance(Locale.getDefault());
            int today = gg.get(Calendar.DAY_OF_WEEK);

            // In a Sunday-first locale getFirstDayOfWeek is 1 (SUNDAY), so firstDay becomes 2
            // (MONDAY). A Monday-first locale already yields 2. Setting DAY_OF_WEEK then moves the
            // calendar to Monday of the current week.
            int firstDay = gg.getFirstDayOfWeek();
            firstDay = firstDay == Calendar.SUNDAY ? firstDay + 1 : firstDay; // 默认星期一
            gg.set(Calendar.DAY_OF_WEEK, firstDay);
            // In a Sunday-first locale, Sunday ends the Monday week that began six days earlier.
            if (gg.getFirstDayOfWeek() == Calendar.SUNDAY && today == Calendar.SUNDAY) {
                gg.add(Calendar.DAY_OF_MONTH, -7);
            }

            // Each pass records the current week start and then advances seven days. Fragment i
            // receives that start, today's weekday and its index, so page 0 is this week and page
            // 3 is three weeks ahead. list.get(i) still returns the value just added.
            for (int i = 0; i < 4; i++) {
                list.add(gg.getTimeInMillis());
                gg.add(Calendar.DAY_OF_WEEK, 7);
                AppointmentDateFragment fragment = AppointmentDateFragment.newInstance(list.get(i), today, i);
                fragment.setOnDateItemSelectedListener(onDateItemSelectedListener);
                data.add(fragment);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager may reattach a page it already holds, so that page replaces the prebuilt one.
            AppointmentDateFragment fragment = (AppointmentDateFragment) super.instantiateItem(container, position);
            fragment.setOnDateItemSelectedListener(onDateItemSelectedListener);
            data.set(position, fragment);
            return fragment;
        }

        /**
         * Returns the tracked prebuilt or reattached fragment rather than creating a new one.
         */
        @Override
        public AppointmentDateFragment getItem(int position) {
            return data.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }
}
