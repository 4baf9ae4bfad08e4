/*
 * Describes one clinic request from an organisation, with its location, department, pay, images,
 * and review and response state, and can be written to and rebuilt from a Parcel. writeToParcel
 * and the private Parcel constructor must handle all twenty fields in exactly the same order and
 * with matching types. CREATOR is the entry point through which Android calls that constructor.
 */
package com.welrenix.doctor.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ClinicRequestInfo implements Parcelable {
    /**
     * 机构ID
     */
    public int OrganiztionId;
    /**
     * 机构需求ID
     */
    public int OrgDemandId;
    /**
     * 阅读数量
     */
    public int ReadNum;
    /**
     * 创建时间
     */
    public String CreateTime;
    /**
     * 职称
     */
    public String OrgProfessionTitle;
    /**
     * 机构科室ID
     */
    public int OrgDepartmentId;
    /**
     * 机构等级
     */
    public String OrgHospitalLevel;
    /**
     * 机构简介
     */
    public String OrgBrief;
    /**
     * 机构支付金额
     */
    public int OrgPayMoney;
    /**
     * 是否安排车
     */
    public int IsSpecialCar;
    /**
     * 机构名称
     */
    public String OrganiztionName;
    /**
     * 机构地址
     */
    public String Address;
    /**
     * 机构经度
     */
    public String Longitude;
    /**
     * 机构纬度
     */
    public String Latitude;
    /**
     * 科室名称
     */
    public String DepartmentName;
    /**
     * 医生距离
     */
    public int Distance;
    /**
     * 需求描述
     */
    public String Description;
    /**
     * 机构图片
     */
    public String[] ImageUrlArr;
    /**
     * 审核状态
     */
    public int AuditStatus;
    /**
     * 该需求是否被回应
     */
    public int IsResponse;

    /**
     * Leaves every int field at 0 and every reference field at null.
     */
    public ClinicRequestInfo() {

    }

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read at the same position in the
        // Parcel constructor; otherwise every later field is read from the wrong place.
        dest.writeInt(this.OrganiztionId);
        dest.writeInt(this.OrgDemandId);
        dest.writeInt(this.ReadNum);
        dest.writeString(this.CreateTime);
        dest.writeString(this.OrgProfessionTitle);
        dest.writeInt(this.OrgDepartmentId);
        dest.writeString(this.OrgHospitalLevel);
        dest.writeString(this.OrgBrief);
        dest.writeInt(this.OrgPayMoney);
        dest.writeInt(this.IsSpecialCar);
        dest.writeString(this.OrganiztionName);
        dest.writeString(this.Address);
        // Coordinates are carried as strings, exactly as stored, with no numeric parsing.
        dest.writeString(this.Longitude);
        dest.writeString(this.Latitude);
        dest.writeString(this.DepartmentName);
        dest.writeInt(this.Distance);
        dest.writeString(this.Description);
        // writeStringArray records the length first, so createStringArray below gets the same
        // array back, and a null array comes back as null.
        dest.writeStringArray(this.ImageUrlArr);
        dest.writeInt(this.AuditStatus);
        dest.writeInt(this.IsResponse);
    }

    /**
     * Reads the fields in the write order above, and the types must match as well, because reading
     * a string where an int was written shifts every later read.
     */
    private ClinicRequestInfo(Parcel in) {
        this.OrganiztionId = in.readInt();
        this.OrgDemandId = in.readInt();
        this.ReadNum = in.readInt();
        this.CreateTime = in.readString();
        this.OrgProfessionTitle = in.readString();
        this.OrgDepartmentId = in.readInt();
        this.OrgHospitalLevel = in.readString();
        this.OrgBrief = in.readString();
        this.OrgPayMoney = in.readInt();
        this.IsSpecialCar = in.readInt();
        this.OrganiztionName = in.readString();
        this.Address = in.readString();
        this.Longitude = in.readString();
        this.Latitude = in.readString();
        this.DepartmentName = in.readString();
        this.Distance = in.readInt();
        this.Description = in.readString();
        this.ImageUrlArr = in.createStringArray();
        this.AuditStatus = in.readInt();
        this.IsResponse = in.readInt();
    }

    /**
     * Used by Parcel readers to rebuild single requests and to allocate arrays for lists of them.
     */
    public static final Parcelable.Creator<ClinicRequestInfo> CREATOR = new Parcelable.Creator<ClinicRequestInfo>() {
        @Override
        public ClinicRequestInfo createFromParcel(Parcel source) {
            return new ClinicRequestInfo(source);
        }

        @Override
        public ClinicRequestInfo[] newArray(int size) {
            return new ClinicRequestInfo[size];
        }
    };
}
