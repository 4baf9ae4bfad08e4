/*
 * Extra-registration availability and weekly offline visit addresses, parsed by Gson; the two
 * @SerializedName fields map the keys OfflineTime and AddRegQty.
 */
package com.welrenix.doctor.entity;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * 加号与线下出诊信息
 *
 */
public class NumBookInfo {
    @SerializedName("OfflineTime")
    public OfflineDateInfo offlineDateInfo;
    @SerializedName("AddRegQty")
    public ArrayList<NumBookDateInfo> bookDateInfos;
    /**
     * Unannotated, so Gson matches it by its field name; mCurrentWeekAddress works the same way.
     */
    public NumBookDateInfo mCurrentNumBookDateInfo;
    public static class NumBookDateInfo {
        public int Afternoon; //下午的剩余号数
        public int Morning;//上午的剩余号数
        public int Evening;//夜间的剩余号数
        public String BookDate;//日期

        /**
         * Returns BookDate unchanged, with no shortening.
         */
        public String getShortDate(){
            return BookDate;
        }
    }

    public static class OfflineDateInfo {
        public WeekAddress Mon;//周一
        public WeekAddress Tue;//周二
        public WeekAddress Wed;//周三
        public WeekAddress Thu;//周四
        public WeekAddress Fri;//周五
        public WeekAddress Sat;//周六
        public WeekAddress Sun;//周日
    }

    /**
     * Non-static inner class holding a morning, afternoon and evening address for one weekday.
     */
    public class WeekAddress{
        public String Morning;//上午地址
        public String Afternoon;//下午地址
        public String Evening;
    }

    public WeekAddress mCurrentWeekAddress;
}
