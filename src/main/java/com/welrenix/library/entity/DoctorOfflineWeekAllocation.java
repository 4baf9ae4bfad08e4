/*
 * Wraps one offline clinic time so that lists of them can be passed as Parcelables. The time stays
 * a string and is never converted here, so callers must parse it and tell seconds from
 * milliseconds themselves.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 线下门诊出诊时间
 */
public class DoctorOfflineWeekAllocation implements Parcelable {
    /** 出诊时间（时间戳，秒或毫秒） */
    public String Time;

    public DoctorOfflineWeekAllocation() {
    }

    protected DoctorOfflineWeekAllocation(Parcel in) {
        Time = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Time);
    }

    public static final Parcelable.Creator<DoctorOfflineWeekAllocation> CREATOR = new Parcelable.Creator<DoctorOfflineWeekAllocation>() {
        public DoctorOfflineWeekAllocation createFromParcel(Parcel source) {
            return new DoctorOfflineWeekAllocation(source);
        }

        public DoctorOfflineWeekAllocation[] newArray(int size) {
            return new DoctorOfflineWeekAllocation[size];
        }
    };
}
