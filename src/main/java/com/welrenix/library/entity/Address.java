/*
 * Province, city and district names travel between components as a Parcelable. The Parcel
 * constructor reads the three strings in the same order writeToParcel writes them, so a new field
 * must go in at the same position in both methods; null strings survive the round trip.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省、市、区
 */
public class Address implements Parcelable {
    public String Province;
    public String City;
    public String District;

    public Address() {
    }

    public Address(String province, String city, String district) {
        Province = province;
        City = city;
        District = district;
    }

    protected Address(Parcel in) {
        Province = in.readString();
        City = in.readString();
        District = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Province);
        dest.writeString(City);
        dest.writeString(District);
    }

    public static final Parcelable.Creator<Address> CREATOR = new Parcelable.Creator<Address>() {
        public Address createFromParcel(Parcel source) {
            return new Address(source);
        }

        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
