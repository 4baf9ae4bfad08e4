/*
 * Pairs a hospital ID with its name and carries them as a Parcelable. There is no no-argument
 * constructor, so instances come only from the two-value constructor or from a Parcel.
 * writeToParcel writes the ID before the name, and the Parcel constructor reads them back in that
 * order.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院
 */
public class Hospital implements Parcelable {
    /** 医院ID，手动输入的医院为0 */
    public int HospitalId;
    /** 医院名称 */
    public String HospitalName;

    public Hospital(int hospitalId, String hospitalName) {
        HospitalId = hospitalId;
        HospitalName = hospitalName;
    }

    protected Hospital(Parcel in) {
        HospitalId = in.readInt();
        HospitalName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(HospitalId);
        dest.writeString(HospitalName);
    }

    public static final Parcelable.Creator<Hospital> CREATOR = new Parcelable.Creator<Hospital>() {
        public Hospital createFromParcel(Parcel source) {
            return new Hospital(source);
        }

        public Hospital[] newArray(int size) {
            return new Hospital[size];
        }
    };
}
