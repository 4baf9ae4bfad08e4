/*
 * Holds one patient's request for an extra appointment slot with a doctor, with its status codes
 * grouped in nested interfaces, and can be passed between components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the eleven fields in the same order and with the
 * same types, so both must change together. getTime and getRealInfo format fields for display.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预约医生加号申请v2
 */
public class NumApplyV2 implements Parcelable {

    /**
     * 预约ID
     */
    public int DoctorSubscribeId;
    /**
     * 患者ID
     */
    public int UserId;
    /**
     * 患者姓名
     */
    public String PatientName;
    /**
     * 患者手机号
     */
    public String PatientMobile;
    /**
     * 预约日期
     */
    public int SubscribeDate;
    /**
     * 预约时间,1上午2下午3晚上
     */
    public int SubscribeTime;
    /** 预约地址 */
    public String SubscribeAddress;
    /** 是否超时,0正常,1超时 */
    public int TimeOutStatus;
    public int AuditStatus;
    /** 预约状态 */
    public int SubscribeStatus;
    public int Money;


    /** 预约时间类型 Status:上午/下午/晚上 */
    public interface SubscribeTimeType {
        /**
         * getTime switches on the literal values 1, 2 and 3, not on these constants, so
         * renumbering them here would not change its output.
         */
        int MORNING = 1;
        int MIDDLE = 2;
        int NIGHT = 3;
    }

    /** 超时状态 */
    public interface TimeOutStatusType {
        /** 未超时 */
        int TIME_NORMAL = 0;
        /** 超时 */
        int TIME_OUT = 1;
    }

    /** 审核状态 */
    public interface AuditStatusType{
        /** 医生申请状态 */
        int ast_apply_doctor = 0;
        /** 用户申请等待医生审核状态 */
        int ast_apply_patient = 1;
        /** 接受状态 */
        int ast_accept = 2;
        /** 拒绝状态 */
        int ast_refused = 3;
        /** 退出状态 */
        int ast_quit = 4;
    }

    /** 预约状态状态 */
    public interface SubscribeStatusType{
        /** 预约期间接受状态 */
        int sst_accept_expired_N = 20;
        /** 预约超时接受状态 */
        int sst_accept_expired_Y = 21;
        /** 预约期间退出状态 */
        int sst_quit_expired_N = 40;
        /** 预约超时退出状态 */
        int sst_quit_expired_Y = 41;
    }

    /**
     * Maps SubscribeTime to a label: 2 gives 下午 and 3 gives 晚上. 1 or any other value, including 0,
     * gives 上午, because the label starts as that default.
     */
    public String getTime() {
        String timeStr = "上午";
        switch (this.SubscribeTime) {
            case 1:
                timeStr="上午";
                break;
            case 2:
                timeStr="下午";
                break;
            case 3:
                timeStr="晚上";
                break;
        }
        return timeStr;
    }

    /**
     * Joins name and mobile with a comma and a space; name X and mobile Y give "X, Y".
     */
    public String getRealInfo(){
        return this.PatientName+", "+this.PatientMobile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in the Parcel constructor, field for field.
        dest.writeInt(this.DoctorSubscribeId);
        dest.writeInt(this.UserId);
        dest.writeString(this.PatientName);
        dest.writeString(this.PatientMobile);
        dest.writeInt(this.SubscribeDate);
        dest.writeInt(this.SubscribeTime);
        dest.writeString(this.SubscribeAddress);
        dest.writeInt(this.TimeOutStatus);
        dest.writeInt(this.AuditStatus);
        dest.writeInt(this.SubscribeStatus);
        dest.writeInt(this.Money);
    }

    /**
     * Leaves all fields at their defaults, so SubscribeTime 0 reads as 上午 in getTime.
     */
    public NumApplyV2() {
    }

    /**
     * Reads in the same order as writeToParcel. It is protected, so subclasses can call it from
     * their own Parcel constructors.
     */
    protected NumApplyV2(Parcel in) {
        this.DoctorSubscribeId = in.readInt();
        this.UserId = in.readInt();
        this.PatientName = in.readString();
        this.PatientMobile = in.readString();
        this.SubscribeDate = in.readInt();
        this.SubscribeTime = in.readInt();
        this.SubscribeAddress=in.readString();
        this.TimeOutStatus=in.readInt();
        this.AuditStatus=in.readInt();
        this.SubscribeStatus=in.readInt();
        this.Money=in.readInt();
    }

    /**
     * Rebuilds instances and arrays from a Parcel for the framework.
     */
    public static final Parcelable.Creator<NumApplyV2> CREATOR = new Parcelable.Creator<NumApplyV2>() {
        @Override
        public NumApplyV2 createFromParcel(Parcel source) {
            return new NumApplyV2(source);
        }

        @Override
        public NumApplyV2[] newArray(int size) {
            return new NumApplyV2[size];
        }
    };
}
