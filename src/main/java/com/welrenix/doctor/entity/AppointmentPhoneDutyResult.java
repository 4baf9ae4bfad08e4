/*
 * Holds a day value, a count and a list of time-slot entries, where each entry can be written to
 * and rebuilt from an Android Parcel.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AppointmentPhoneDutyResult {

    public int DoctorTimeNum = 0;
    public ArrayList<AllocationDatas> AllocationData;
    public long DayDate=0;
    /**
     * AllocationData
     */
    public static class AllocationDatas implements Parcelable {

        public int Time;
        public int TimeEnd;
        public int DoctorNum;
        public int State = 0;

        //扩展属性
        public long DayDateEmp =0;
        public int DoctorTimeNumEmp=0;

        /**
         * Values for State: NO is 0, the default, and YES is 1.
         */
        public interface StateType{
         int NO = 0;
         int YES = NO + 1;
        }


        public AllocationDatas() {
        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: an int for each slot
         * field, then the long, then the last int. Changing the order on only one side shifts
         * every later value.
         */
        protected AllocationDatas(Parcel in) {
            Time = in.readInt();
            TimeEnd = in.readInt();
            DoctorNum = in.readInt();
            State = in.readInt();
            DayDateEmp = in.readLong();
            DoctorTimeNumEmp = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(Time);
            dest.writeInt(TimeEnd);
            dest.writeInt(DoctorNum);
            dest.writeInt(State);
            dest.writeLong(DayDateEmp);
            dest.writeInt(DoctorTimeNumEmp);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild entries and arrays of entries when they
         * are unparcelled.
         */
        public static final Creator<AllocationDatas> CREATOR = new Creator<AllocationDatas>() {
            @Override
            public AllocationDatas createFromParcel(Parcel in) {
                return new AllocationDatas(in);
            }

            @Override
            public AllocationDatas[] newArray(int size) {
                return new AllocationDatas[size];
            }
        };
    }




}
