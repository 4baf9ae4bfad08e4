/*
 * Describes one patient group and travels as a Parcelable. Two groups are equal when their GroupId
 * matches, whatever their other fields hold, and hashCode returns GroupId to stay consistent with
 * that. So a Group that holds only an ID finds the full group in lists, sets or maps. The Parcel
 * constructor reads the ten fields in the same order writeToParcel writes them.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 患者分组
 */
public class Group implements Parcelable {
    public int DoctorId;
    /** 分组ID */
    public int GroupId;
    /** 分组类型：1 条件筛选分组，2 手动分组 */
    public int Type;
    /** 分组名称 */
    public String GroupTitle;
    /** 患者来源，-1 不限 */
    public int Source = -1;
    /** 患者性别，-1 不限 */
    public int Gender = -1;
    /** 咨询时间 */
    public int AskTime;
    /** 年龄段 */
    public String Age;
    /** 诊断编号列表，如 15001,15002 */
    public String DiagnosisIdList;
    /** 组内患者人数 */
    public int CountUser;

    /**
     * A new Group starts with Source and Gender at -1 and every other int at 0.
     */
    public Group() {
    }

    protected Group(Parcel in) {
        DoctorId = in.readInt();
        GroupId = in.readInt();
        Type = in.readInt();
        GroupTitle = in.readString();
        Source = in.readInt();
        Gender = in.readInt();
        AskTime = in.readInt();
        Age = in.readString();
        DiagnosisIdList = in.readString();
        CountUser = in.readInt();
    }

    /**
     * 同一分组以 GroupId 判断，患者所属分组列表只带 GroupId 时也能匹配。
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Group)) {
            return false;
        }
        // Example: a Group with GroupId 7 and no title equals a full Group with GroupId 7, so
        // contains and indexOf find it.
        return GroupId == ((Group) o).GroupId;
    }

    @Override
    public int hashCode() {
        return GroupId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(DoctorId);
        dest.writeInt(GroupId);
        dest.writeInt(Type);
        dest.writeString(GroupTitle);
        dest.writeInt(Source);
        dest.writeInt(Gender);
        dest.writeInt(AskTime);
        dest.writeString(Age);
        dest.writeString(DiagnosisIdList);
        dest.writeInt(CountUser);
    }

    public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
        public Group createFromParcel(Parcel source) {
            return new Group(source);
        }

        public Group[] newArray(int size) {
            return new Group[size];
        }
    };
}
