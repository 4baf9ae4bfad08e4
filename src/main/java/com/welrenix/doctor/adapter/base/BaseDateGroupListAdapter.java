/*
 * Keeps two lists side by side: realDataList holds every item as given, and mInfoListList holds
 * the rows the list view shows. dealData is the only path that fills both. mLastDay carries the
 * day of the last header from one batch to the next, so a paged load that continues the same day
 * adds no second header. clearData resets all three. Positions passed to getItem and
 * getItemViewType index the Node list, not the items.
 */
package com.welrenix.doctor.adapter.base;

import android.content.Context;

import com.welrenix.doctor.adapter.BaseAdapter2;
import com.welrenix.doctor.adapter.NoticeListAdapter;
import com.welrenix.doctor.utils.DateFormatUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Turns items into a flat list of Nodes with a date header before each run of same-day items, the
 * same way NoticeListAdapter does for notices. An item whose time is -1 becomes a "no data" row.
 * Subclasses build the rows in getView from mInfoListList.
 */
public abstract class BaseDateGroupListAdapter<T extends BaseDateGroupListAdapter.Entity> extends BaseAdapter2<T> {

    /** Node types, also used as item view types. */
    public static final int T_DATE = 0;
    /**
     * These are the values getItemViewType returns, and getViewTypeCount returns 3 to match.
     */
    public static final int T_DATA = 1;
    public static final int T_NONE = 2;

    /**
     * T_DATE nodes hold the day (a Long, local midnight in milliseconds), the other nodes hold the
     * item.
     */
    public ArrayList<Node> mInfoListList = new ArrayList<Node>();

    protected Context mContext;

    /** Every item passed in, in order and without headers. getRealData returns this list. */
    private ArrayList<T> realDataList = new ArrayList<T>();

    /** Day of the last grouped item, so a following batch on the same day gets no new header. */
    private long mLastDay = -1;

    /**
     * resource is a row layout for subclasses that take one from the caller; -1 when the subclass
     * picks its row layouts itself, as DiagnosisListAdapter does.
     */
    public BaseDateGroupListAdapter(Context context, ArrayList<T> list, int resource) {
        mContext = context;
        // dealData also records the items in realDataList; a null list leaves both lists empty.
        mInfoListList.addAll(dealData(list));
    }

    @Override
    public void clearData() {
        mInfoListList.clear();
        realDataList.clear();
        // Resetting the day means the first item after a clear always gets a header, even if it
        // falls on the day shown last before the clear.
        mLastDay = -1;
    }

    @Override
    public void addDataOnly(List<T> addData) {
        mInfoListList.addAll(dealData(addData));
    }

    @Override
    public void addDataAfterClean(List<T> newData) {
        clearData();
        addDataOnly(newData);
    }

    @Override
    public List<T> getRealData() {
        return realDataList;
    }

    private ArrayList<Node> dealData(List<T> data) {
        ArrayList<Node> ll = new ArrayList<Node>();
        // Null or empty input adds nothing and leaves realDataList and mLastDay unchanged.
        if (data == null || data.isEmpty()) {
            return ll;
        }
        realDataList.addAll(data);
        // One Calendar serves the whole batch, and getDay clears it before each use.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        for (T item : data) {
            // A "no data" row gets no header and leaves mLastDay unchanged, so a dated item after
            // it on the previous item's day gets no new header.
            if (item.time == -1) {
                ll.add(new Node(T_NONE, item));
                continue;
            }
            long day = getDay(calendar, item.time);
            // Items on days A, A, B give DATE A, DATA, DATA, DATE B, DATA. Only neighbouring items
            // share a header, so the days A, B, A give three headers.
            if (day != mLastDay) {
                ll.add(new Node(T_DATE, Long.valueOf(day)));
                mLastDay = day;
            }
            ll.add(new Node(T_DATA, item));
        }
        return ll;
    }

    /**
     * Local midnight of time, in milliseconds. time may be in seconds or milliseconds.
     */
    private long getDay(Calendar calendar, long time) {
        calendar.clear();
        calendar.setTimeInMillis(Long.valueOf(DateFormatUtil.formatTo13(String.valueOf(time))));
        int y = calendar.get(Calendar.YEAR);
        int m = calendar.get(Calendar.MONTH);
        int d = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.clear();
        // Setting only the year, month and day after clear leaves hour, minutes, seconds and
        // milliseconds at zero, so the result is that day's local midnight.
        calendar.set(y, m, d);
        return calendar.getTimeInMillis();
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return mInfoListList.get(position).type;
    }

    @Override
    public int getCount() {
        return mInfoListList.size();
    }

    @Override
    public Node getItem(int position) {
        // Returns the Node, not the item, so callers take the item out of the Node.
        return mInfoListList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Base of the list items: time is the moment the item is grouped by, -1 for a "no data" row.
     */
    public static class Entity {
        public long time;
    }

    public static class Node extends NoticeListAdapter.Node {
        public Node(int type, Object object) {
            super(type, object);
        }
    }
}
