/*
 * Carries no data: writeToParcel writes nothing and the Parcel constructor reads nothing, so an
 * instance round-trips as an empty object. Any field added must be both written and read here, in
 * the same order.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 值班信息。Doctor 只把它作为列表元素传递，不读取其中的字段。
 */
public class DoctorWeekAllocation implements Parcelable {

    public DoctorWeekAllocation() {
    }

    protected DoctorWeekAllocation(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<DoctorWeekAllocation> CREATOR = new Parcelable.Creator<DoctorWeekAllocation>() {
        public DoctorWeekAllocation createFromParcel(Parcel source) {
            return new DoctorWeekAllocation(source);
        }

        public DoctorWeekAllocation[] newArray(int size) {
            return new DoctorWeekAllocation[size];
        }
    };
}
