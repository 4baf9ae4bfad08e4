/*
 * Identifies one examination item of a prescription by ID and name and carries it as a Parcelable,
 * including inside the typed lists of PrescriptionData. Instances come only from the two-value
 * constructor or from a Parcel; the ID is written before the name and read back in that order.
 */
package com.welrenix.library.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 处方中的检查项目
 */
public class PhysicalExamination implements Parcelable {
    /** 检查项目ID */
    public int ExamId;
    /** 检查项目名称 */
    public String ExamName;

    public PhysicalExamination(int examId, String examName) {
        ExamId = examId;
        ExamName = examName;
    }

    protected PhysicalExamination(Parcel in) {
        ExamId = in.readInt();
        ExamName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ExamId);
        dest.writeString(ExamName);
    }

    public static final Parcelable.Creator<PhysicalExamination> CREATOR = new Parcelable.Creator<PhysicalExamination>() {
        public PhysicalExamination createFromParcel(Parcel source) {
            return new PhysicalExamination(source);
        }

        public PhysicalExamination[] newArray(int size) {
            return new PhysicalExamination[size];
        }
    };
}
