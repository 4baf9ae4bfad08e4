/*
 * Lists the phone-consultation duty slots of a selected day and lets the doctor book or cancel a
 * slot. The date pager's AppointmentDateListViewPageAdapter builds one date page, and picking a
 * date calls onDealWhenDateSelected, which passes the time in milliseconds to sendRequest. The
 * response is passed through filterItemInfo, which copies the day-level date and remaining-booking
 * count onto every slot so that AppointmentDateItemAdapter can draw each row on its own. A tap on
 * a row's button calls appointmentDuty or cancelAppointmentDuty, and both reload the same day
 * after the server answers.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.databinding.ItemPhoneDutyDataBinding;
import com.welrenix.doctor.entity.AppointmentPhoneDutyResult;
import com.welrenix.doctor.entity.NullResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DateFormatUtil;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 预约值班
 */
public class AppointmentPhoneDutyFragment__ extends AppointmentDateDataBaseFragment<AppointmentPhoneDutyResult, AppointmentPhoneDutyResult.AllocationDatas>
{

    @Override
    protected AppointmentDateListViewBasePageAdapter getDateListViewPageAdapter()
    {
        return new AppointmentDateListViewPageAdapter(getFragmentManager());
    }

    /**
     * 获取电话问诊值班列表
     *
     * @param objects time
     */
    @Override
    protected void sendRequest(Object... objects)
    {
        // The base request setup runs before the new listener and call are made; objects[0] must
        // be a Long in milliseconds, or the cast below fails.
        super.sendRequest();
        RequestResponseListener listener = new RequestResponseListener()
        {

            @Override
            protected List<AppointmentPhoneDutyResult.AllocationDatas> getRealListDataWhenSuccess(AppointmentPhoneDutyResult data)
            {
                // Each slot receives the day's DayDate and DoctorTimeNum, which the row adapter
                // and click handlers read later.
                return filterItemInfo(data);
            }

            @Override
            protected void setHeaderView(AppointmentPhoneDutyResult data, TextView headerTextView)
            {
                // The duty-range string is formatted with DoctorTimeNum and parsed as HTML, so the
                // resource can hold markup.
                headerTextView.setText(Html.fromHtml(getString(R.string.text_duty_range, data.DoctorTimeNum)));
                headerTextView.setVisibility(View.VISIBLE);
            }
        };
        // The server gets the day as a seconds timestamp for local midnight, not the raw selected
        // moment.
        DoctorRequestHandler.newInstance(getActivity()).getAllocation(getTime((Long) objects[0]), listener);
    }

    @Override
    void onDealWhenDateSelected(long timeInMillis)
    {
        sendRequest(timeInMillis);
    }

    /**
     * 返回所选日期当天零点的秒级时间戳
     */
    private long getTime(long timeInMillis)
    {
        // The input is first passed through DateFormatUtil.formatTo13, and only its year, month
        // and day are kept.
        Calendar cale = Calendar.getInstance(Locale.getDefault());
        cale.setTimeInMillis(Long.valueOf(DateFormatUtil.formatTo13(timeInMillis + "")));
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        // clear() zeroes every field, so after setting the date the result is 00:00:00.000 local
        // time; a moment at 15:30 maps to 00:00 of that day, and the division turns milliseconds
        // into whole seconds.
        calendar.clear();
        calendar.set(Calendar.YEAR, cale.get(Calendar.YEAR));
        calendar.set(Calendar.MONTH, cale.get(Calendar.MONTH));
        calendar.set(Calendar.DAY_OF_MONTH, cale.get(Calendar.DAY_OF_MONTH));
        return calendar.getTimeInMillis() / 1000;
    }


    private List<AppointmentPhoneDutyResult.AllocationDatas> filterItemInfo(AppointmentPhoneDutyResult data)
    {
        // A null response gives a null list, and a null or empty slot list is returned unchanged.
        if (data == null)
        {
            return null;
        }
        List<AppointmentPhoneDutyResult.AllocationDatas> list = data.AllocationData;
        if (list != null && (!list.isEmpty()))
        {
            for (AppointmentPhoneDutyResult.AllocationDatas item : list)
            {
                item.DayDateEmp = data.DayDate;
                item.DoctorTimeNumEmp = data.DoctorTimeNum;
            }
        }
        return list;
    }

    @Override
    protected AppointmentDateItemAdapter getDateItemListAdapter()
    {
        // The adapter starts empty and is filled by the base class when a response arrives.
        return new AppointmentDateItemAdapter(getActivity(), new ArrayList<AppointmentPhoneDutyResult.AllocationDatas>());
    }

    /**
     * 预约拨打诊断
     */
    private void appointmentDuty(final AppointmentPhoneDutyResult.AllocationDatas item)
    {
        showLoadingDialog();
        // Books the slot identified by its day, start hour and end hour.
        DoctorRequestHandler.newInstance(getActivity()).postAllocation(item.DayDateEmp, item.Time, item.TimeEnd, new HttpSyncHandler.OnResponseListener<NullResult>()
        {
            @Override
            public void onSuccess(ResponseResult<NullResult> responseEntity)
            {
                dismissDialog();
                ResultHandler.handleCodeError(getActivity(), responseEntity);
                // After success the same day is fetched again so the status text, free counts and
                // remaining bookings shown in the rows are refreshed; a failure only shows the
                // error and does not reload.
                sendRequest(item.DayDateEmp);
            }

            @Override
            public void onFailure(ResponseResult<NullResult> responseEntity)
            {
                dismissDialog();
                ResultHandler.handleErrorMsg(responseEntity);
            }
        });
    }

    /**
     * 预约取消
     */
    private void cancelAppointmentDuty(final AppointmentPhoneDutyResult.AllocationDatas item)
    {
        showLoadingDialog();
        // Cancels the slot with the same day and hour keys used for booking, then reloads on
        // success just like appointmentDuty.
        DoctorRequestHandler.newInstance(getActivity()).deleteAllocation(item.DayDateEmp, item.Time, item.TimeEnd, new HttpSyncHandler.OnResponseListener<NullResult>()
        {
            @Override
            public void onSuccess(ResponseResult<NullResult> responseEntity)
            {
                dismissDialog();
                ResultHandler.handleCodeError(getActivity(), responseEntity);
                sendRequest(item.DayDateEmp);
            }

            @Override
            public void onFailure(ResponseResult<NullResult> responseEntity)
            {
                dismissDialog();
                ResultHandler.handleErrorMsg(responseEntity);
            }
        });
    }

    private void initDutyTipsDialog()
    {
        // The resource array must hold at least four strings, which are passed in order to the
        // dialog; this tips dialog aligns its text to the left.
        String[] stringArray = getResources().getStringArray(R.array.appointment_phone_duty_dialog);
        DialogUtils.showCustomDialogV2(getActivity(), stringArray[0], stringArray[1], Gravity.LEFT, stringArray[2], stringArray[3], true, new DialogUtils.OnConfirmListener()
        {
            @Override
            public void onConfirmClick(int which, int position)
            {

            }
        }, 0);
    }

    private void initCancelAppointmentDialog()
    {
        // Same four-entry layout as the tips dialog, but centred.
        String[] stringArray = getResources().getStringArray(R.array.appointment_phone_cancel_dialog);
        DialogUtils.showCustomDialogV2(getActivity(), stringArray[0], stringArray[1], Gravity.CENTER, stringArray[2], stringArray[3], true, new DialogUtils.OnConfirmListener()
        {
            @Override
            public void onConfirmClick(int which, int position)
            {

            }
        }, 0);
    }

    class AppointmentDateItemAdapter extends BaseAdapter<AppointmentPhoneDutyResult.AllocationDatas>
    {
        /**
         * Needs at least three entries: index 0 is a format string for the free count, index 1 is
         * shown when no place is left, index 2 when the slot is already booked.
         */
        String[] states = getResources().getStringArray(R.array.appointment_phone_duty_status);
        /**
         * Shared by all rows and set to the current time before each read.
         */
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        public AppointmentDateItemAdapter(Context context, List<AppointmentPhoneDutyResult.AllocationDatas> itemList)
        {
            super(context, itemList);
        }

        @Override
        public View getBaseConvertView(int position, View convertView, ViewGroup parent)
        {
            ItemPhoneDutyDataBinding binding;
            if(convertView == null)
            {
                binding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.item_phone_duty, parent, false);
                convertView = binding.getRoot();
                convertView.setTag(binding);
            }else
            {
                // Recycled rows reuse the binding stored in the tag, so every visual state below
                // must be set again on each call.
                binding = (ItemPhoneDutyDataBinding) convertView.getTag();
            }
            binding.itemLine.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
            AppointmentPhoneDutyResult.AllocationDatas item = getItem(position);
            String statuText_1;
            // Reset first because a recycled row may have been disabled for a booked slot.
            binding.getRoot().setEnabled(true);
            // Booked slots take priority: the row is disabled but its button stays tappable for
            // cancelling; otherwise a slot with no doctor places left gets a disabled button.
            if(item.State == 1)
            {
                statuText_1 = states[2];
                binding.getRoot().setEnabled(false);
                binding.tvAppointment.setEnabled(true);
            }else if(item.DoctorNum <= 0)
            {
                statuText_1 = states[1];
                binding.tvAppointment.setEnabled(false);
            }else
            {
                statuText_1 = String.format(states[0], item.DoctorNum);
                binding.tvAppointment.setEnabled(true);
            }
            if(item.DoctorTimeNumEmp <= 0)
            {
                binding.tvAppointment.setEnabled(item.State == 1);//可预约次数用完时，只有已预约的时段可以点击取消预约
            }

            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            // On today's date, a slot whose end hour has been reached is closed; for example, a
            // 9–11 slot at 11:20 has hour 11 and 11 <= 11, so the button is disabled.
            if(DateFormatUtil.isSameDay(System.currentTimeMillis(), item.DayDateEmp) && item.TimeEnd <= hour)
            {
                binding.tvAppointment.setEnabled(false);
            }

            // Hours are plain integers, so Time 9 and TimeEnd 11 show as "9:00-11:00".
            binding.setTimeRange(item.Time + ":00-" + item.TimeEnd + ":00");
            binding.setAppointmentStatus(statuText_1);
            // The listener reads the item from the tag instead of capturing it, so a recycled view
            // always acts on the row it currently shows.
            binding.tvAppointment.setTag(item);
            binding.tvAppointment.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    Object tag = v.getTag();
                    if(tag != null && tag instanceof AppointmentPhoneDutyResult.AllocationDatas)
                    {
                        AppointmentPhoneDutyResult.AllocationDatas item = (AppointmentPhoneDutyResult.AllocationDatas) tag;
                        if(item.State == 1)
                        {
                            // Same-day cancellation only opens the cancel dialog and sends no
                            // request; on other days the cancel request is sent at once.
                            if(DateFormatUtil.isSameDay(System.currentTimeMillis(), item.DayDateEmp))//如果是同一天,取消预约提醒
                            {
                                initCancelAppointmentDialog();
                            }else
                            {
                                cancelAppointmentDuty(item);
                            }
                        }else if(item.DoctorNum > 0)
                        {
                            appointmentDuty(item);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    class AppointmentDateListViewPageAdapter extends AppointmentDateListViewBasePageAdapter<AppointmentDateFragment>
    {

        public AppointmentDateListViewPageAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        protected void init()
        {
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // Today's day of week is passed to the page so it can place the date.
            int startNumber = calendar.get(Calendar.DAY_OF_WEEK);
            calendar.getFirstDayOfWeek();

            // The loop runs once, so the pager holds a single page for the current time; the time
            // is added to list before list.get(i) reads it back by index.
            for (int i = 0; i < 1; i++)
            {
                list.add(calendar.getTimeInMillis());
                AppointmentDateFragment fragment = AppointmentDateFragment.newInstance(list.get(i), startNumber, i);
                // The page reports date picks through the shared listener, which leads to
                // onDealWhenDateSelected.
                fragment.setOnDateItemSelectedListener(onDateItemSelectedListener);
                data.add(fragment);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_phone_duty, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int itemId = item.getItemId();
        // The detail action opens the duty tips dialog and returns true to consume the event;
        // other items go to the superclass.
        if(R.id.action_detail == itemId)
        {
            initDutyTipsDialog();
            return true;
        }else
        return super.onOptionsItemSelected(item);
    }
}
