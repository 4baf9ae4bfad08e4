/*
 * Holds add-number settings: a switch flag, a price and a list of clinic-time items. Each
 * AddNumDataItem keeps three time-slot strings addressed by an index, and it can travel in a
 * Parcel; the outer class is not Parcelable itself.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 加号设置实体
 */
public class AddNumSettingData {
    /**
     * 允许加号开关
     */
    public int IsAddRegister;

    /**
     * 门诊时间数组
     */
    public ArrayList<AddNumDataItem> OfflineWeekAllocation;
    /**
     * 加号价格
     */
    public int AddRegisterPrice;
    public static class AddNumDataItem implements Parcelable{
        /**
        * 上午门诊时间
        */
        public String Morning;
        /**
         * 下午门诊时间
         */
        public String Middle;
        /**
         * 晚上门诊时间
         */
        public String Night;

        /**
         * 根据时段取出门诊时间字符串
         * @param index 时段 0上午 1下午 其他为晚上
         * @return 上午下午晚上的时间文本
         */
        public String getDateStr(int index) {
            // Index 0 gives Morning, 1 gives Middle, and every other value, negatives included
            // (for example -1 or 2), gives Night.
            if (index == 0)
                return Morning;
            else if (index == 1)
                return Middle;
            else
                return Night;
        }

        /**
         * Uses the same index rule as getDateStr, so setDateStr(i, s) followed by getDateStr(i)
         * returns s for any i.
         */
        public void setDateStr(int index, String data) {
            if (index == 0)
                Morning = data;
            else if (index == 1)
                Middle = data;
            else
                Night = data;
        }
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes the three strings in a fixed order that the Parcel constructor below must
            // read back in the same order; a null string comes back as null.
            dest.writeString(this.Morning);
            dest.writeString(this.Middle);
            dest.writeString(this.Night);
        }

        public AddNumDataItem() {
        }

        private AddNumDataItem(Parcel in) {
            this.Morning = in.readString();
            this.Middle = in.readString();
            this.Night = in.readString();
        }

        /**
         * Used by Parcel readers to recreate single items from a Parcel and to allocate arrays of
         * items.
         */
        public static final Creator<AddNumDataItem> CREATOR = new Creator<AddNumDataItem>() {
            @Override
            public AddNumDataItem createFromParcel(Parcel source) {
                return new AddNumDataItem(source);
            }

            @Override
            public AddNumDataItem[] newArray(int size) {
                return new AddNumDataItem[size];
            }
        };
    }
}
