/*
 * Lists hospital names from the local HospitalRecord database in a cursor-backed list under the
 * search box of SearchListFragment. init builds a cursor for the current search text and the
 * device city, then installs a new SimpleCursorAdapter over it. onTextChanged calls init again for
 * each new search text. The fragment owns the current cursor: init closes the replaced one and
 * onDestroyView closes the last one.
 */
package com.welrenix.doctor.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleCursorAdapter;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.adapter.BaseAdapter3;
import com.welrenix.doctor.database.HospitalRecord;

public class HospitalListFragment extends SearchListFragment{

    private HospitalRecord hospitalRecord;
    /**
     * Cursor behind the current adapter; null once the view is destroyed.
     */
    private Cursor cursor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        hospitalRecord = new HospitalRecord(getActivity());
        init(null);
        return view;
    }

    private void init(final String condition) {
        // When no location is known, city stays empty.
        BDLocation location = SkinApplication.getInstance().location;
        String city;
        if(location == null){
            city = "";
        } else {
            city = location.getCity();
        }
        // A non-empty search drops the city, so matches are not limited to the user's city.
        if(!TextUtils.isEmpty(condition)) {
            city = "";
        }
        // The old cursor is closed only after the new adapter is installed, so the list never
        // holds a closed cursor.
        Cursor oldCursor = cursor;
        cursor = hospitalRecord.getHospitalCursor(condition, city, -1);
        // Captured so that background filter queries use the same city as this cursor.
        final String queryCity = city;
        mListView.setAdapter(new SimpleCursorAdapter(getActivity(),
                R.layout.item_single_text_choose,
                cursor, new String[]{"HospitalName"}, new int[]{R.id.tv_hospital},
                0){

            //获取数据
            @Override
            public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
                final Cursor cursor;
                // An empty constraint falls back to the superclass query; any other text queries
                // the database with the trimmed text and queryCity.
                if (TextUtils.isEmpty(constraint)) {
                    cursor = super.runQueryOnBackgroundThread(constraint);
                } else {
                    HospitalRecord hospitalRecord = new HospitalRecord(getActivity());
                    cursor = hospitalRecord.getHospitalCursor(constraint.toString().trim(), queryCity, -1);
                }

                return cursor;
            }

            //获取列表项Entity
            @Override
            public BaseAdapter3.Entry getItem(int position) {
                // Builds an Entry whose two values are both the hospital name, with an empty
                // HospitalItem attached.
                Cursor cursor = (Cursor) super.getItem(position);
                cursor.moveToPosition(position);
                BaseAdapter3.Entry entry;
                String name = cursor.getString(cursor.getColumnIndex("HospitalName"));
                entry = new BaseAdapter3.Entry<>(name, name, new HospitalItem());

                return entry;
            }
        });
        if (oldCursor != null) {
            oldCursor.close();
        }
    }

    @Override
    protected void onTextChanged(String condition) {
        init(condition);
    }

    @Override
    public void onDestroyView() {
        ButterKnife.reset(this);
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        super.onDestroyView();
    }

    /**
     * Parcelable holder for a hospital name; writeToParcel and the Parcel constructor must keep
     * the same field order.
     */
    static class HospitalItem implements Parcelable {
        public String Name;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Name);
        }

        public HospitalItem() {
        }

        protected HospitalItem(Parcel in) {
            this.Name = in.readString();
        }

        public static final Parcelable.Creator<HospitalItem> CREATOR = new Parcelable.Creator<HospitalItem>() {
            public HospitalItem createFromParcel(Parcel source) {
                return new HospitalItem(source);
            }

            public HospitalItem[] newArray(int size) {
                return new HospitalItem[size];
            }
        };
    }
}
