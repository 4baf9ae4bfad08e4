/*
 * Shows a doctor's phone duty slots for one day and lets the doctor book or cancel each slot. A
 * ViewPager of AppointmentDateFragment pages reports the chosen day through
 * onDateItemSelectedListener; load clears the list, sendRequest fetches that day, and
 * onResponseListener fills AppointmentDateItemAdapter. Row buttons call appointmentDuty or
 * cancelAppointmentDuty, which on success save the scroll position in visibleIndex and fetch the
 * same day again, so the list redraws where the user left it. empDateMillis and visibleIndex are
 * shared between these callbacks, and view fields are bound in onCreateView and nulled in
 * onDestroyView.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ObservableArrayList;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.common.LocalPublicConfig;
import com.welrenix.doctor.databinding.ItemPhoneDutyDataBinding;
import com.welrenix.doctor.entity.AppointmentPhoneDutyResult;
import com.welrenix.doctor.entity.NullResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DateFormatUtil;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.LoadStatusView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 电话值班
 */

public class AppointmentPhoneDutyFragment extends BaseFragment implements SingleFragmentActivity.IOnBackPressedCallBackV2 {

    @InjectView(R.id.vgContainer)
    ViewGroup mVgContainer;
    @InjectView(R.id.loadingView)
    LoadStatusView mLoadingView;
    @InjectView(R.id.viewPager)
    ViewPager mViewPager;
    @InjectView(R.id.listView)
    ListView mListView;
    @InjectView(R.id.tvNoneData)
    TextView mTvNoneData;

    /**
     * Found with a plain findViewById. Its text is text_duty_range filled with the day's
     * DoctorTimeNum, or with 0 before data arrives and after a failed request.
     */
    private TextView headerTextView;
    private AppointmentDateItemAdapter appointmentDateItemAdapter;
    private AppointmentDateListViewPageAdapter appointmentDateListViewPageAdapter;
    /**
     * First list row to show after the next successful load. load resets it to 0, and a successful
     * book or cancel stores the current first visible row here before fetching again.
     */
    private int visibleIndex = 0; // 滑动listView的标记位

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_date_list, container, false);
        setHasOptionsMenu(true);
        setMenuVisibility(true);
        // Binding must come before init, which uses mViewPager. The item adapter starts empty and
        // is only attached to mListView on the first good response.
        ButterKnife.inject(this, view);
        headerTextView = (TextView) view.findViewById(R.id.tvHeader);
        headerTextView.setText(Html.fromHtml(getString(R.string.text_duty_range , 0)));
        appointmentDateItemAdapter = new AppointmentDateItemAdapter(getActivity(), new ObservableArrayList<AppointmentPhoneDutyResult.AllocationDatas>());
        init();
        if(!LocalPublicConfig.getBool("appointment_phone_duty_tips", false)){ // 首次进入显示提示dialog
            initDutyTipsDialog();
            // The flag is set right after the dialog is shown, so from then on the tips only open
            // through the action_detail menu item.
            LocalPublicConfig.putBool("appointment_phone_duty_tips", true);
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * The loading view stays visible until one of onResponseListener's callbacks hides it. Every
     * fetch shares that single listener, so onDestroyView can cancel it by reference.
     */
    private void sendRequest(long millis) {
        mLoadingView.setVisibility(View.VISIBLE);
        long t = getTime(millis); // 格式化日期 - 时分秒
        DoctorRequestHandler.newInstance(getActivity()).getAllocation(t, onResponseListener);
    }

    /**
     * Runs the value through DateFormatUtil.formatTo13 and reads the result as epoch millis. It
     * copies only year, month and day into a cleared calendar, so the time becomes local midnight,
     * then returns seconds. For example, a moment at 15:30 local time gives the seconds value of
     * 00:00 on that same day.
     */
    private long getTime(long millis) {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        calendar.setTimeInMillis(Long.valueOf(DateFormatUtil.formatTo13(millis + "")));
        Calendar calendar2 = Calendar.getInstance(Locale.getDefault());
        calendar2.clear();
        calendar2.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        calendar2.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        calendar2.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        return calendar2.getTimeInMillis() / 1000;
    }

    /**
     * Day last passed to load. It lets a repeated, non-forced selection of the same day skip the
     * network.
     */
    long empDateMillis;
    private HttpSyncHandler.OnResponseListener<AppointmentPhoneDutyResult> onResponseListener = new HttpSyncHandler.OnResponseListener<AppointmentPhoneDutyResult>() {
        @Override
        public void onSuccess(ResponseResult<AppointmentPhoneDutyResult> result) {
            // The response can arrive after the fragment has left, so the callback returns before
            // touching any view.
            if(isDetached() || isRemoving()){
                return;
            }
            mLoadingView.setVisibility(View.GONE);
            // Either the wrapper or its payload may be null; both cases fall through to the
            // empty-data branch.
            AppointmentPhoneDutyResult dutyResult = result == null ? null : result.mResultResponse;
            ArrayList<AppointmentPhoneDutyResult.AllocationDatas> list = dutyResult == null ? null : dutyResult.AllocationData;
            // A non-null list implies result is non-null, so reading result.ErrorCode here cannot
            // throw.
            if(list != null && !list.isEmpty() && result.ErrorCode == 0){ // 数据正常
                mTvNoneData.setVisibility(View.GONE);
                for(AppointmentPhoneDutyResult.AllocationDatas d : list){ // 绑定每天的天患者数及天日期
                    // The adapter rows and the book and cancel requests read only the row object,
                    // so each row gets its day and the day's total count copied in.
                    d.DayDateEmp = dutyResult.DayDate;
                    d.DoctorTimeNumEmp = dutyResult.DoctorTimeNum;
                }
                headerTextView.setText(Html.fromHtml(getString(R.string.text_duty_range , dutyResult.DoctorTimeNum)));
                // The adapter is set on every success, and addDataAfterClean replaces the old rows
                // rather than appending.
                mListView.setAdapter(appointmentDateItemAdapter);
                appointmentDateItemAdapter.addDataAfterClean(list);
                appointmentDateItemAdapter.notifyDataSetChanged();
                // Restores the row saved in visibleIndex and keeps the current first child's pixel
                // offset from the top, or 0 when the list has no children.
                View v = mListView.getChildAt(0);
                int top = (v == null) ? 0 : v.getTop();
                mListView.setSelectionFromTop(visibleIndex, top);
            }else{ // 为空数据
                mTvNoneData.setVisibility(View.VISIBLE);
                // An empty list with ErrorCode 0 also lands here, so the handler receives a result
                // that may have no error to report.
                ResultHandler.handleCodeError(getActivity(), result);
            }
        }

        @Override
        public void onFailure(ResponseResult<AppointmentPhoneDutyResult> errorResult) {
            if(isDetached() || isRemoving()){
                return;
            }
            // Resets the header count to 0, so a failure does not leave the previous day's total
            // showing.
            headerTextView.setText(Html.fromHtml(getString(R.string.text_duty_range , 0)));
            mTvNoneData.setVisibility(View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            ResultHandler.handleErrorMsg(errorResult);
        }
    };

    private AppointmentDateFragment.IOnDateItemSelectedListener onDateItemSelectedListener = new AppointmentDateFragment.IOnDateItemSelectedListener() {
        @Override
        public void onDateSelected(long millis, int position, boolean recicle) {
            // Only the page currently shown may trigger a load; selections reported by other pages
            // are ignored. When recicle is false, the same day is not fetched twice in a row.
            int viewPagerIndex = mViewPager.getCurrentItem();
            if(viewPagerIndex == position){ // 当前viewPager页面
                if(recicle){ // 强行刷新
                    load(millis);
                }else{
                    if(empDateMillis != millis){
                        load(millis);
                    }
                }
            }
        }

        private void load(long t){
            // Starts the new day at the top. The rows are cleared before the request so the
            // previous day's slots do not show while loading.
            visibleIndex = 0;
            empDateMillis = t;
            mTvNoneData.setVisibility(View.GONE);
            appointmentDateItemAdapter.clearData();
            appointmentDateItemAdapter.notifyDataSetInvalidated();
            sendRequest(t);
        }

    };

    private void init() {
        // The adapter is built with the child fragment manager because its pages are nested inside
        // this fragment.
        mViewPager.setOffscreenPageLimit(1);
        appointmentDateListViewPageAdapter = new AppointmentDateListViewPageAdapter(getChildFragmentManager());
        mViewPager.setAdapter(appointmentDateListViewPageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // getItem returns the prebuilt instance, so refresh runs on the page that is
                // actually attached.
                AppointmentDateFragment fragment = appointmentDateListViewPageAdapter.getItem(position);
                fragment.refresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void appointmentDuty(final AppointmentPhoneDutyResult.AllocationDatas item){
        // Sends the row's day and its start and end hours. On success the same day is reloaded, so
        // the row's new state comes from the server.
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).postAllocation(item.DayDateEmp, item.Time, item.TimeEnd, new HttpSyncHandler.OnResponseListener<NullResult>() {
            @Override
            public void onSuccess(ResponseResult<NullResult> result) {
                // ButterKnife.reset has already run if the view was destroyed, so the callback
                // only closes the dialog.
                if(mListView == null){
                    dismissDialog();
                    return;
                }
                // Saved before sendRequest so the reloaded list reopens at the same row rather
                // than the top.
                visibleIndex = mListView.getFirstVisiblePosition();
                dismissDialog();
                ResultHandler.handleCodeError(getActivity(), result);
                sendRequest(item.DayDateEmp);
            }
            @Override
            public void onFailure(ResponseResult<NullResult> errorResult) {
                dismissDialog();
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    private void cancelAppointmentDuty(final AppointmentPhoneDutyResult.AllocationDatas item){
        // Same flow as appointmentDuty, but through deleteAllocation; it is only reached for
        // booked rows on a day other than today.
        showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).deleteAllocation(item.DayDateEmp, item.Time, item.TimeEnd, new HttpSyncHandler.OnResponseListener<NullResult>() {
            @Override
            public void onSuccess(ResponseResult<NullResult> result) {
                if(mListView == null){
                    dismissDialog();
                    return;
                }
                visibleIndex = mListView.getFirstVisiblePosition();
                dismissDialog();
                ResultHandler.handleCodeError(getActivity(), result);
                sendRequest(item.DayDateEmp);
            }
            @Override
            public void onFailure(ResponseResult<NullResult> errorResult) {
                dismissDialog();
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
    }

    private void initDutyTipsDialog(){
        // The string array must hold at least four entries, which fill the title, body and two
        // button labels in that order. The confirm listener ignores every button.
        final String[] info = getResources().getStringArray(R.array.appointment_phone_duty_dialog);
        DialogUtils.showCustomDialogV2(getActivity(), info[0], info[1], 3, info[2], info[3], true, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(int which, int button) {
            }
        }, 0);
    }

    private void initCancelAppointmentDialog(){
        // The array needs a fifth entry, the number that the first button (button 0) dials with
        // ACTION_CALL. Any other button only closes the dialog.
        final String[] info = getResources().getStringArray(R.array.appointment_phone_cancel_dialog);
        DialogUtils.showCustomDialogV2(getActivity(), info[0], info[1], 17, info[2], info[3], true, new DialogUtils.OnConfirmListener() {
            @Override
            public void onConfirmClick(int which, int button) {
                if(button == 0){
                    Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+ info[4]));
                    startActivity(intent);
                }
            }
        }, 0);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_phone_duty, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        // Only action_detail is handled here; it reopens the tips dialog. Every other item goes to
        // the superclass.
        handled = R.id.action_detail == item.getItemId();
        if(handled){
            initDutyTipsDialog();
        }else{
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views are nulled first, then the pending day fetch is cancelled so its listener does not
        // run against a destroyed view.
        ButterKnife.reset(this);
        DoctorRequestHandler.newInstance(getActivity()).cancelRequest(onResponseListener);
    }

    @Override
    public boolean onPrePressBack(String acTitle) {
        boolean handled = false;
        Bundle bundle = getArguments();
        if(bundle != null){
            bundle.getInt("param_from" , 0);
        }
        // from is fixed at 1, so every back press opens MainActivity with 2, finishes this
        // activity and reports the press as handled.
        int from = 1;
        if(from != 0){
            MainActivity.intent2Here(getActivity(), 2);
            getActivity().finish();
            handled = true;
        }
        return handled;
    }

    /**
     * A span whose click does nothing.
     */
    class EmptyClickableSpan extends ClickableSpan{
        public EmptyClickableSpan() {
        }
        @Override
        public void onClick(View widget) {
        }
    }

    /**
     * Renders one duty slot per row. states holds at least three strings: index 0 is formatted
     * with the free count, index 1 means no slots are left, and index 2 means the slot is booked.
     */
    class AppointmentDateItemAdapter extends BaseAdapter<AppointmentPhoneDutyResult.AllocationDatas>{
        String[] states;
        Calendar calendar;

        public AppointmentDateItemAdapter(Context context, List<AppointmentPhoneDutyResult.AllocationDatas> data) {
            super(context, data);
            states = AppointmentPhoneDutyFragment.this.getResources().getStringArray(R.array.appointment_phone_duty_status);
            calendar = Calendar.getInstance(Locale.getDefault());
        }

        @Override
        public View getBaseConvertView(int i, View view, ViewGroup viewGroup) {
            ItemPhoneDutyDataBinding binding;
            if(view == null){
                binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.item_phone_duty, viewGroup, false);
                view = binding.getRoot();
                view.setTag(binding);
            }else{
                binding = (ItemPhoneDutyDataBinding) view.getTag();
            }
            binding.itemLine.setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            AppointmentPhoneDutyResult.AllocationDatas item = getItem(i);
            String status_key;
            binding.getRoot().setEnabled(true);
            // A booked slot disables the row itself but keeps the button enabled so it can be
            // cancelled. For an unbooked slot, the button is enabled only while DoctorNum is above
            // 0.
            if(item.State == 1){
                status_key = states[2];
                binding.getRoot().setEnabled(false); // 可以取消
                binding.tvAppointment.setEnabled(true);
            }else{
                if (item.DoctorNum <= 0) { // 该时间段没有名额
                    status_key = states[1];
                    binding.tvAppointment.setEnabled(false);
                } else {
                    status_key = String.format(states[0], item.DoctorNum);
                    binding.tvAppointment.setEnabled(true);
                }
            }
            if(item.DoctorTimeNumEmp <= 0){ // 总名额为0的时候
                // When the day's total is 0, only a booked slot keeps its button, whatever
                // DoctorNum says.
                binding.tvAppointment.setEnabled(item.State == 1);
            }
            calendar.setTimeInMillis(System.currentTimeMillis());
            int nh = calendar.get(Calendar.HOUR_OF_DAY);
            // Slots that have started today are locked. At 14:25, nh is 14, so a slot with Time 14
            // or earlier gets a disabled button and an enabled row, while a slot with Time 15
            // keeps its earlier state.
            if(DateFormatUtil.isSameDay(System.currentTimeMillis(), item.DayDateEmp)){ // 同一天
                if(item.Time <= nh){
                    binding.tvAppointment.setEnabled(false);
                    binding.getRoot().setEnabled(true);
                }
            }
            // With Time 9 and TimeEnd 10, this shows "9:00-10:00".
            binding.setTimeRange(item.Time + ":00" + "-" + item.TimeEnd + ":00");
            binding.setAppointmentStatus(status_key);
            // The click handler reads the row from the button's tag. Any tag that is not a slot is
            // ignored.
            binding.tvAppointment.setTag(item);
            binding.tvAppointment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object tag = v.getTag();
                    if (tag == null || !(tag instanceof AppointmentPhoneDutyResult.AllocationDatas)) {
                        return;
                    }
                    AppointmentPhoneDutyResult.AllocationDatas datas = (AppointmentPhoneDutyResult.AllocationDatas) tag;
                    if(datas.State == 1){ // 取消
                        // Cancelling a slot on today's date does not call the server; it shows the
                        // dialog offering a phone call.
                        if(DateFormatUtil.isSameDay(System.currentTimeMillis(), datas.DayDateEmp)){ // 同一天取消  --  去拨打xxxx
                            initCancelAppointmentDialog();
                        }else{ // 别的天取消 -- 直接取消
                            cancelAppointmentDuty(datas);
                        }
                    }else{ // 预约
                        // Repeats the free-count check at click time, so a booking is never sent
                        // for a full slot.
                        if(datas.DoctorNum > 0){
                            appointmentDuty(datas);
                        }
                    }
                }
            });
            return view;
        }
    }

    class AppointmentDateListViewPageAdapter extends FragmentPagerAdapter{
        /**
         * list holds each page's start time in millis, and data holds the matching fragment. The
         * pages are built once here, and the date listener is attached to each one.
         */
        private ArrayList<Long> list;
        private ArrayList<AppointmentDateFragment> data;

        public AppointmentDateListViewPageAdapter(FragmentManager fm) {
            super(fm);
            list = new ArrayList<>();
            data = new ArrayList<>();
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // Today's day-of-week and the page index are passed to each page. With a loop bound of
            // 1, only one page is built, starting at the current moment with index 0.
            int today = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.getFirstDayOfWeek();
            for(int i =0 ; i < 1; i++){ // 本周
                list.add(calendar.getTimeInMillis());
                calendar.add(Calendar.DAY_OF_WEEK, 7);
                AppointmentDateFragment fragment = AppointmentDateFragment.newInstance(list.get(i), today, i);
                fragment.setOnDateItemSelectedListener(onDateItemSelectedListener);
                data.add(fragment);
            }
        }

        @Override
        public AppointmentDateFragment getItem(int position) {
            // Returns the stored instance instead of creating one, which onPageSelected relies on
            // to call refresh.
            return data.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows list, so it always matches the number of fragments built.
            return list.size();
        }
    }

}
