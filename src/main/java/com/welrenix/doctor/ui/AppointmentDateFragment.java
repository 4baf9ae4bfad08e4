/*
 * Shows one week of appointment dates as a seven-cell grid, starting from a millisecond timestamp
 * in the arguments, and reports the chosen date to a listener. newInstance stores the start date,
 * a day-of-week value and the pager item index. init reads these, builds one DataHolder per day
 * and flags the day whose Calendar.DAY_OF_WEEK equals the passed value. Both the adapter and the
 * click handler update selectedDateMillis and call onDateSelected with the item index. The
 * listener must therefore be set before the grid draws if the preselected day is to reach it.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.adapter.BaseAdapter;
import com.welrenix.doctor.utils.DateFormatUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 预约日期item fragment content
 */
public class AppointmentDateFragment extends BaseFragment {

    public static final String PARAM_START_DATE = "param_start_date";
    public static final String PARAM_DAY_OF_WEEK = "param_day_of_week";

    @InjectView(R.id.gridView)
    GridView mGridView;

    private AppointmentDateGridAdapter appointmentDateGridAdapter;

    /**
     * Holds the dateMillis of the selected day. It is 0 until a flagged cell is drawn or a cell is
     * clicked.
     */
    private long selectedDateMillis ;

    /**
     * dayOfWeek is compared with Calendar.DAY_OF_WEEK, so it uses that numbering, 1 for Sunday
     * through 7 for Saturday. itemIndex is handed back unchanged in every onDateSelected call.
     */
    public static AppointmentDateFragment newInstance(long startDate, int dayOfWeek, int itemIndex){
        Bundle args = new Bundle();
        //param_start_date
        args.putLong(PARAM_START_DATE, startDate);
        args.putInt("item_index", itemIndex);
        //day_of_week
        args.putInt(PARAM_DAY_OF_WEEK, dayOfWeek);
        AppointmentDateFragment fragment = new AppointmentDateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_date, container, false);
        // Injection must come before init, because init sets the adapter on mGridView.
        ButterKnife.inject(this, view);
        init();
        return view;
    }

    private void init(){
        int dayOfToday = getArguments().getInt(PARAM_DAY_OF_WEEK);
        final ObservableList<DataHolder> list = new ObservableArrayList<DataHolder>();
        Calendar.getInstance( Locale.getDefault());
        long start = getArguments().getLong(PARAM_START_DATE);
        Calendar calendar = Calendar.getInstance( Locale.getDefault());
        calendar.setTimeInMillis(start);
        // Example: starting on a Wednesday with dayOfWeek 5 (Thursday) gives Wednesday through
        // Tuesday with the second cell flagged. Seven consecutive days contain each weekday once,
        // so at most one cell is flagged.
        for(int i=0; i<7; i++){
            DataHolder dataHolder = new DataHolder(DateFormatUtil.getWeek(calendar.get(Calendar.DAY_OF_WEEK), ""), calendar.get(Calendar.DAY_OF_MONTH), calendar.getTimeInMillis());
            if(calendar.get(Calendar.DAY_OF_WEEK)==dayOfToday) {
                dataHolder.empSelected = true;
            }
            list.add(dataHolder);
            //日期加一
            calendar.add(Calendar.DAY_OF_WEEK, 1);
        }
        appointmentDateGridAdapter = new AppointmentDateGridAdapter(getActivity(), list);
        mGridView.setAdapter(appointmentDateGridAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //清除child的selected
                int cc = parent.getChildCount();
                // Only the cells currently attached to the grid are reached here. Each child's tag
                // is the ViewHolder set in getBaseConvertView.
                for(int i=0; i<cc; i++) {
                    ((ViewHolder) parent.getChildAt(i).getTag()).tvDay.setSelected(false);
                }
                selectedDateMillis = appointmentDateGridAdapter.getItem(position).dateMillis;
                // Clearing every flag before setting the clicked one keeps exactly one DataHolder
                // marked as selected for getBaseConvertView.
                for(DataHolder item : list) {
                    item.empSelected = false;
                }
                appointmentDateGridAdapter.getItem(position).empSelected = true;
                view.setSelected(true);
                if(onDateItemSelectedListener!=null) {
                    AppointmentDateGridAdapter adapter = (AppointmentDateGridAdapter) parent.getAdapter();
                    // hasUpdate is false here and in the adapter.
                    onDateItemSelectedListener.onDateSelected(adapter.getItem(position).dateMillis, getArguments().getInt("item_index", 0), false);
                }
            }
        });
    }

    /**
     * Builds a fresh list and adapter from the arguments, so the preselected weekday is restored
     * and any clicked choice is dropped. The view must exist, because init uses mGridView.
     */
    public void refresh() {
        init();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected mGridView once the view is destroyed.
        ButterKnife.reset(this);
    }

    private class AppointmentDateGridAdapter extends BaseAdapter<DataHolder>{

        public AppointmentDateGridAdapter(Context context, List<DataHolder> data) {
            super(context, data);
        }

        @Override
        public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new cell is inflated only when there is no view to reuse. A reused view brings
            // back its ViewHolder from the tag.
            if(convertView==null){
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_appointment_date, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            DataHolder data = getItem(position);
            holder.tvWeek.setText(data.week);
            holder.tvDay.setText(String.valueOf(data.day));

            // Drawing a flagged cell also records its date and notifies the listener, so the
            // preselected day is reported without a click. The grid can draw a position more than
            // once, so the same date can be reported several times.
            if(data.empSelected){
                selectedDateMillis = data.dateMillis;
                holder.tvDay.setSelected(true);
                if(onDateItemSelectedListener!=null)
                    onDateItemSelectedListener.onDateSelected( data.dateMillis, getArguments().getInt("item_index", 0), false);
            }

            return convertView;
        }
    }

    /**
     * Holds one cell's views. They are injected in the constructor, and the holder is stored as
     * the cell view's tag.
     */
    static class ViewHolder {
        @InjectView(R.id.vg_item_root)
        public ViewGroup vgItemRoot;
        @InjectView(R.id.tv_week)
        public TextView tvWeek;
        @InjectView(R.id.tv_day)
        public TextView tvDay;

        public ViewHolder(View itemView) {
            ButterKnife.inject(this, itemView);
        }
    }

    /**
     * One day in the grid: its weekday label, its day of the month, its timestamp, and whether it
     * is the selected day.
     */
    static class DataHolder{
        public DataHolder(String week, int day, long dateMillis) {
            this.week = week;
            this.day = day;
            this.dateMillis = dateMillis;
        }
        public int day;
        public String week;
        public long dateMillis;
        public boolean empSelected = false;
    }

    /**
     * 获取选项的日期
     */
    public long getSelectedDateForMillis(){
        return selectedDateMillis;
    }

    /**
     * May be null. Both places that report a date check it before calling.
     */
    private IOnDateItemSelectedListener onDateItemSelectedListener;

    public void setOnDateItemSelectedListener(IOnDateItemSelectedListener onDateItemSelectedListener) {
        this.onDateItemSelectedListener = onDateItemSelectedListener;
    }

    /**
     * selectedDate is the day's timestamp in milliseconds, and viewPagerItemIndex is the
     * item_index argument.
     */
    interface IOnDateItemSelectedListener {
        void onDateSelected(long selectedDate, int viewPagerItemIndex, boolean hasUpdate);
    }
}
