/*
 * Carries a doctor's weekly schedule as a Parcelable and as JSON, with a list of SetWeekInfo
 * entries that each hold three string slots. The outer parcel writes three ints and then the typed
 * list, and the Parcel constructor reads them back in the same order using SetWeekInfo.CREATOR.
 * toString uses Gson reflection, so the JSON keys are the field names exactly as written.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

public class SetOfflineTimeParamV2 implements Parcelable {
    public int DoctorId;
    public int AddRegisterPrice;
    public int IsAddRegister;
    public List<SetWeekInfo> WeekTime;

    public SetOfflineTimeParamV2(int doctorId, int addRegisterPrice, int isAddRegister, List<SetWeekInfo> weekTime) {
        DoctorId = doctorId;
        AddRegisterPrice = addRegisterPrice;
        IsAddRegister = isAddRegister;
        WeekTime = weekTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.DoctorId);
        dest.writeInt(this.AddRegisterPrice);
        dest.writeInt(this.IsAddRegister);
        // Each element is written through its own writeToParcel; a null WeekTime is written as a
        // length of -1, which createTypedArrayList reads back as null.
        dest.writeTypedList(this.WeekTime);
    }

    public SetOfflineTimeParamV2() {
    }

    /**
     * Protected rather than private, so subclasses can also unparcel through it.
     */
    protected SetOfflineTimeParamV2(Parcel in) {
        this.DoctorId = in.readInt();
        this.AddRegisterPrice = in.readInt();
        this.IsAddRegister = in.readInt();
        this.WeekTime = in.createTypedArrayList(SetWeekInfo.CREATOR);
    }

    public static final Creator<SetOfflineTimeParamV2> CREATOR = new Creator<SetOfflineTimeParamV2>() {
        @Override
        public SetOfflineTimeParamV2 createFromParcel(Parcel source) {
            return new SetOfflineTimeParamV2(source);
        }

        @Override
        public SetOfflineTimeParamV2[] newArray(int size) {
            return new SetOfflineTimeParamV2[size];
        }
    };

    /**
     * Gson skips static fields by default, so the CREATOR constants do not appear in the output.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    /**
     * Its Parcel constructor reads Morning, Middle and Night in the same order that writeToParcel
     * writes them.
     */
    public static class SetWeekInfo implements Parcelable {
        public String Morning;
        public String Middle;
        public String Night;

        public SetWeekInfo(String morning, String middle, String night) {
            Morning = morning;
            Middle = middle;
            Night = night;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.Morning);
            dest.writeString(this.Middle);
            dest.writeString(this.Night);
        }

        protected SetWeekInfo(Parcel in) {
            this.Morning = in.readString();
            this.Middle = in.readString();
            this.Night = in.readString();
        }

        public static final Creator<SetWeekInfo> CREATOR = new Creator<SetWeekInfo>() {
            @Override
            public SetWeekInfo createFromParcel(Parcel source) {
                return new SetWeekInfo(source);
            }

            @Override
            public SetWeekInfo[] newArray(int size) {
                return new SetWeekInfo[size];
            }
        };
    }
}
