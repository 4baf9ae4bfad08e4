/*
 * Identifies one offline treatment item of a prescription by ID and name and travels as a
 * Parcelable, including in PrescriptionData's typed lists. There is no empty constructor; the int
 * ID is written first and the name second, and the Parcel constructor reads them back in that
 * order.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 处方中的线下治疗项目
 */
public class PhysicalTreatment implements Parcelable {
    /** 治疗项目ID */
    public int TreatmentId;
    /** 治疗项目名称 */
    public String Name;

    public PhysicalTreatment(int treatmentId, String name) {
        TreatmentId = treatmentId;
        Name = name;
    }

    protected PhysicalTreatment(Parcel in) {
        TreatmentId = in.readInt();
        Name = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(TreatmentId);
        dest.writeString(Name);
    }

    public static final Parcelable.Creator<PhysicalTreatment> CREATOR = new Parcelable.Creator<PhysicalTreatment>() {
        public PhysicalTreatment createFromParcel(Parcel source) {
            return new PhysicalTreatment(source);
        }

        public PhysicalTreatment[] newArray(int size) {
            return new PhysicalTreatment[size];
        }
    };
}
