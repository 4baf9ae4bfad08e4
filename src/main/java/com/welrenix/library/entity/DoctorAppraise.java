/*
 * Holds one patient review and carries it between components as a Parcelable. The Parcel
 * constructor reads nickname, content, trust value and time in exactly the order writeToParcel
 * writes them. Because an int sits among the strings, any mismatch would shift every later field,
 * so both methods must change together.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 患者对医生的点评
 */
public class DoctorAppraise implements Parcelable {
    /** 点评人昵称 */
    public String NickName;
    /** 点评内容 */
    public String Content;
    /** 信任值（评分） */
    public int TrustValue;
    /** 点评时间 */
    public String CreateTime;

    public DoctorAppraise() {
    }

    protected DoctorAppraise(Parcel in) {
        NickName = in.readString();
        Content = in.readString();
        TrustValue = in.readInt();
        CreateTime = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(NickName);
        dest.writeString(Content);
        dest.writeInt(TrustValue);
        dest.writeString(CreateTime);
    }

    public static final Parcelable.Creator<DoctorAppraise> CREATOR = new Parcelable.Creator<DoctorAppraise>() {
        public DoctorAppraise createFromParcel(Parcel source) {
            return new DoctorAppraise(source);
        }

        public DoctorAppraise[] newArray(int size) {
            return new DoctorAppraise[size];
        }
    };
}
